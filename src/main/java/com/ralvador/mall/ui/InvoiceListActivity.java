/*
 * Shows the invoice list by putting an InvoiceListFragment into the shared fragment-container
 * layout under a fixed title. onCreate builds the view and adds the fragment only on a fresh
 * launch; after recreation it leaves the fragment to the FragmentManager. Each lifecycle override
 * wraps its super call in NBS tracing and state hooks.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.InvoiceListFragment;
import com.ralvador.mall.utils.MallUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class InvoiceListActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * Builds an explicit intent with no extras, and the caller starts it.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, InvoiceListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment_container);
        MallUtils.setupTitle(this, R.string.receipt_invocie_list_title);

        // Only a fresh launch adds the fragment. After recreation the FragmentManager has already
        // re-attached the one added before, so adding again would stack a second copy in
        // R.id.body.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            InvoiceListFragment fragment = InvoiceListFragment.newInstance();
            ft.add(R.id.body, fragment, "fragment");
            // Commits without throwing even if the activity's state was already saved, at the cost
            // that this add may be missing from that saved state.
            ft.commitAllowingStateLoss();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Reads the fragment reference the saved bundle holds under the same "fragment" key
            // used as the tag above.
            InvoiceListFragment fragment = (InvoiceListFragment) fragmentManager.getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks sit around super.onRestart so the traced span covers the base
        // class's work. onResume follows the same pattern, and onCreate starts tracing before
        // super and ends after the fragment is set up.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // onStart and onStop report to the NBS state monitor before delegating, so it sees this
        // activity enter and leave the started state.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
