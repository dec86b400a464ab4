/*
 * Shows the coupon-grant list inside the activity_mall_invoice_order_select layout, with that
 * layout's intro text hidden. onCreate adds a CouponListFragment to the body container on a fresh
 * start only. isFlingLeftEnable returns false, turning off the base activity's left-fling
 * behaviour for this screen. The other lifecycle overrides only add tracing marks around the
 * superclass calls.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.CouponListFragment;
import com.ralvador.mall.utils.MallUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 优惠券发放
 */
@Router
@NBSInstrumented
@SuppressWarnings("unused")
public class CouponGrantListActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * 优惠券发放
     *
     * @param context context
     * @return intent
     */
    public static Intent getIntent(Activity context) {
        // Takes no extras, and the fragment is created with no arguments.
        return new Intent(context, CouponGrantListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice_order_select);
        // The layout has an intro text view that this screen does not show, so it is hidden right
        // after inflation.
        findViewById(R.id.tv_simple_intro).setVisibility(View.GONE);
        MallUtils.setupTitle(this, R.string.coupon_title);
        // Only a fresh start adds the fragment; after recreation the restored one stays, so
        // R.id.body never holds two.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            CouponListFragment fragment = CouponListFragment.newInstance();
            ft.add(R.id.body, fragment, "fragment");
            // The add goes through even if state was already saved, but in that case it may be
            // lost on a later restore.
            ft.commitAllowingStateLoss();
        } else {
            CouponListFragment fragment = (CouponListFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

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
