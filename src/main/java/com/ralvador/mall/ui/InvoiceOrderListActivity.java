/*
 * Lists the orders belonging to one invoice. The caller's invoice id travels as the "invoiceId"
 * extra into an InvoiceOrderListFragment hosted in the invoice-order-select layout. The layout's
 * intro text is hidden and the title is fixed. The fragment is created only on a fresh launch, and
 * each lifecycle override wraps its super call in NBS hooks.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.InvoiceOrderListFragment;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class InvoiceOrderListActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * Puts the id under "invoiceId", the same key onCreate reads back when building the fragment.
     */
    public static Intent getIntent(Activity activity, String invoiceId) {
        Intent intent = new Intent(activity, InvoiceOrderListActivity.class);
        intent.putExtra("invoiceId", invoiceId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The order-select layout is shared with the select and unusable screens, and each of them
        // sets the intro line's visibility itself.
        setContentView(R.layout.activity_mall_invoice_order_select); // 可复用
        // This screen does not use the intro line, so it is hidden before the title is set.
        findViewById(R.id.tv_simple_intro).setVisibility(View.GONE);
        MallUtils.setupTitle(this, R.string.receipt_invocie_order_list_detail_title);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // getIntent() here is Activity's no-argument method, not the static factory above. An
            // intent without the extra hands the fragment the empty-string fallback instead of an
            // id.
            InvoiceOrderListFragment fragment = InvoiceOrderListFragment.newInstance(CoreUtils.getStringExtra(getIntent(), "invoiceId", ""));
            ft.add(R.id.body, fragment, "fragment");
            // Commits even if state has already been saved, rather than throwing.
            ft.commitAllowingStateLoss();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // On recreation the FragmentManager re-adds the earlier fragment with its original
            // arguments, so no new one is built from the intent.
            InvoiceOrderListFragment fragment = (InvoiceOrderListFragment) fragmentManager.getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reports false to the base activity's left-fling check, opting this page out.
     */
    @Override
    public boolean isFlingLeftEnable() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart and resume bracket their super calls with begin and end hooks, while onStart and
        // onStop notify the NBS state monitor first.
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
