/*
 * Shows the user's discount list by hosting one discount fragment under a title bar whose back
 * button closes the screen. The fragment is added only on a fresh start; after recreation the
 * fragment manager brings it back from saved state under the tag "fragment". Each lifecycle and
 * key callback wraps its superclass call in tracing hooks, starting with the trace opened at the
 * top of onCreate.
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
import com.ralvador.mall.ui.fragment.My5DiscountFragment;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 *  我的优惠券activity
 */
@NBSInstrumented
public class AccountDiscountActivity extends BaseMallActivity{
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * Launches the screen from the given activity with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AccountDiscountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        // The layout must provide titlebar_layout and the body container the fragment goes into.
        setContentView(R.layout.activity_mall_tag_filter);
        mTitleView = (DeprecatedTitleView)findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(CoreUtils.getString(R.string.tab_discount));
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
        // A null bundle means a first creation; adding here after recreation would put a second
        // fragment on top of the restored one.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            My5DiscountFragment fragment = My5DiscountFragment.newInstance();
            transaction.add(R.id.body, fragment, "fragment");
            // Commits even after state has been saved, accepting that the add may be lost instead
            // of throwing.
            transaction.commitAllowingStateLoss();
        } else {
            My5DiscountFragment fragment = (My5DiscountFragment) getSupportFragmentManager().getFragment(bundle, "fragment");
        }
        // Closes the create trace opened at the top of onCreate, so it stays the last step.
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getPageGenericName() {
        // Fixed page path returned for this screen.
        return "/mall/userdiscount";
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
