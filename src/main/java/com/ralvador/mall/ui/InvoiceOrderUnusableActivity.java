/*
 * Shows orders that cannot be used for an invoice by hosting an InvoiceOrderUnusableFragment in
 * the same order-select layout as the selection screens. Unlike those screens, it makes the
 * layout's intro text visible. No extras are passed or read. The fragment is created only on a
 * fresh launch, and each lifecycle override wraps its super call in NBS hooks.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.InvoiceOrderUnusableFragment;
import com.ralvador.mall.utils.MallUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class InvoiceOrderUnusableActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Builds an explicit intent with no extras, since the fragment is created without arguments.
     */
    public static Intent getIntent(Activity activity) {
        Intent intent = new Intent(activity, InvoiceOrderUnusableActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice_order_select);
        // The list and select screens hide this intro line. This page sets VISIBLE explicitly
        // instead of relying on the layout's default.
        findViewById(R.id.tv_simple_intro).setVisibility(View.VISIBLE);
        MallUtils.setupTitle(this, R.string.receipt_invocie_order_list_unusable_title);

        // A fresh launch adds the fragment; after recreation the FragmentManager has already
        // re-added it.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            InvoiceOrderUnusableFragment fragment = InvoiceOrderUnusableFragment.newInstance();
            ft.add(R.id.body, fragment, "fragment");
            // Commits even if state was already saved, instead of throwing.
            ft.commitAllowingStateLoss();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Reads the fragment reference the saved bundle holds under "fragment", the same key
            // used as the tag.
            InvoiceOrderUnusableFragment fragment = (InvoiceOrderUnusableFragment) fragmentManager.getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean isFlingLeftEnable() {
        // Reports false to the base activity's left-fling check.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks wrap super.onRestart; onResume and onStart follow the same
        // pattern.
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
        // Tells the NBS state monitor that this activity stopped before the base class handles
        // onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
