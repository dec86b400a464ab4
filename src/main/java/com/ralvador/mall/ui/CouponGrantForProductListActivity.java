/*
 * Shows a list of coupons for a product as a panel pinned to the bottom of the window at full
 * screen width. The caller passes the coupons under "coupons", and onCreate hands them to a
 * CouponListForProductFragment in the body container. Tapping the close icon or the root view
 * calls finish, which plays a slide-down exit animation.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.ui.fragment.CouponListForProductFragment;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;

@NBSInstrumented
@SuppressWarnings("unused")
public class CouponGrantForProductListActivity extends FragmentActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * The list is stored under "coupons", the key onCreate reads back with getSerializableExtra.
     */
    public static Intent getIntent(Activity context, ArrayList<CouponItemModel> coupons) {
        Intent intent = new Intent(context, CouponGrantForProductListActivity.class);
        intent.putExtra("coupons", coupons);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_coupon_for_product);
        ArrayList<CouponItemModel> coupons = (ArrayList<CouponItemModel>) CoreUtils.getSerializableExtra(getIntent(), "coupons");
        // Only a fresh start creates the fragment from the coupons; on recreation the fragment
        // manager's restored copy stays in place.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            CouponListForProductFragment fragment = CouponListForProductFragment.newInstance(coupons);
            ft.add(R.id.body, fragment, "fragment");
            ft.commitAllowingStateLoss();
        } else {
            CouponListForProductFragment fragment = (CouponListForProductFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Taps that land on the root view itself also close the screen, the same as the close
        // icon.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The window is anchored to the bottom and widened to the screen width, so the content
        // shows as a bottom panel rather than centred.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = CoreUtils.getScreenWidth();
        getWindow().setAttributes(p);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Gravity and width are applied again on every start, so they hold when the activity comes
        // back from the background, not only after onCreate.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = CoreUtils.getScreenWidth();
        getWindow().setAttributes(p);
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Both click handlers call finish, so both get the exit animation; overridePendingTransition
     * is called right after super.finish, as the platform requires for it to apply to this close.
     */
    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means none for the screen underneath; only the slide-down exit
        // is played.
        overridePendingTransition(0, R.anim.translate_down);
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
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
