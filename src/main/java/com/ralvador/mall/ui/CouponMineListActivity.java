/*
 * Shows the user's own coupons. onCreate sets up the title bar by hand with a back button that
 * finishes the screen, then places a MyCouponFragment in the body container on a fresh start. The
 * fragment's arguments are fixed constants and no intent extras are read, so every launch builds
 * the same fragment.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.MyCouponFragment;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 优惠券列表
 */
@Router
@NBSInstrumented
@SuppressWarnings("unused")
public class CouponMineListActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * 启动页
     *
     * @param activity activity
     */
    public static void start(Activity activity) {
        // Starts the screen with no extras and no result, since onCreate reads nothing from the
        // intent.
        activity.startActivity(new Intent(activity, CouponMineListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_tag_filter);
        // The title bar is configured directly: title text, back icon and a listener whose left
        // click finishes the screen.
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(CoreUtils.getString(R.string.tab_coupon2));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // On a fresh start the fragment is added; after recreation the restored fragment stays and
        // no duplicate is added.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Fixed arguments false, an empty string, -1 and 0; what each means is decided inside
            // MyCouponFragment, not here.
            MyCouponFragment fragment = MyCouponFragment.newInstance(false, "", -1, 0);
            ft.add(R.id.body, fragment, "fragment");
            // commitAllowingStateLoss lets the add proceed even after state was saved, though it
            // may then be missing on restore.
            ft.commitAllowingStateLoss();
        } else {
            MyCouponFragment fragment = (MyCouponFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getPageGenericName() {
        return "/mall/usercoupon";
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
