/*
 * Lets the user pick orders usable for an invoice of a given type. The int "invoiceType" extra,
 * defaulting to 1, chooses between two titles. On a fresh launch the same value is passed,
 * together with true, to a new InvoiceOrderUsableFragment. The page reports a fixed generic name,
 * opts out of left fling, and brackets lifecycle calls with NBS hooks.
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
import com.ralvador.mall.ui.fragment.InvoiceOrderUsableFragment;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class InvoiceOrderSelectActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * Stores the type under "invoiceType". onCreate reads it with 1 as the default, so leaving the
     * extra out behaves like passing 1.
     */
    public static Intent getIntent(Activity activity, int invoiceType) {
        Intent intent = new Intent(activity, InvoiceOrderSelectActivity.class);
        intent.putExtra("invoiceType", invoiceType);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice_order_select);
        // The shared layout's intro line is hidden here, as on the order-list screen.
        findViewById(R.id.tv_simple_intro).setVisibility(View.GONE);
        // Keeps a reference to the title bar; the title itself is set through MallUtils.setupTitle
        // below.
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);

        // Only type 1 gets the common title, and any other value, such as 2 or 0, falls to the tax
        // title. A missing extra reads as 1, so it gets the common title.
        if (CoreUtils.getIntExtra(getIntent(), "invoiceType", 1) == 1) {
            MallUtils.setupTitle(this, R.string.receipt_invocie_order_list_common_title);
        } else {
            MallUtils.setupTitle(this, R.string.receipt_invocie_order_list_tax_title);
        }

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The type is read again with the same default of 1, so the title and the fragment
            // agree on it. The boolean true is passed straight through to the fragment.
            InvoiceOrderUsableFragment fragment = InvoiceOrderUsableFragment.newInstance(CoreUtils.getIntExtra(getIntent(), "invoiceType", 1), true);
            ft.add(R.id.body, fragment, "fragment");
            // Commits without throwing if state was already saved.
            ft.commitAllowingStateLoss();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // On recreation the FragmentManager has re-attached the earlier fragment, so the
            // intent is not read again for it.
            InvoiceOrderUsableFragment fragment = (InvoiceOrderUsableFragment) fragmentManager.getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean isFlingLeftEnable() {
        // Opts this page out of the base activity's left-fling check.
        return false;
    }

    @Override
    public String getPageGenericName() {
        // A fixed page path returned to the base activity, the same whatever the invoice type.
        return "/mall/receipt_goods_list";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start each bracket super with NBS begin and end hooks, and onStop
        // reports to the state monitor before delegating.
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
