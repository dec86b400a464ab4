/*
 * Hosts a single goods filter fragment under a title bar whose left button closes the screen. The
 * fragment is built from four intent extras (type_id, category_id, tag_id, source_type) and added
 * to R.id.body only on first creation; after recreation the fragment manager restores it. The
 * title starts empty, and setTitle lets callers replace it later. The lifecycle overrides wrap
 * their super calls with the tracing agent's begin and end hooks.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.MallGoodsPlayerFilterFragment;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MallTagFilterActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * Starts the screen with no extras, so every extra lookup made when the fragment is created
     * falls back to its default.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MallTagFilterActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_tag_filter);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle("");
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

        // The fragment is added only when there is no saved state, so a recreated activity does
        // not stack a second copy on top of the one the fragment manager restores under the tag
        // "fragment".
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Missing extras fall back to "0" for the three ids and to an empty string for
            // source_type.
            Fragment fragment = MallGoodsPlayerFilterFragment.newInstance(CoreUtils.getStringExtra(getIntent(), "type_id", "0")
                    , CoreUtils.getStringExtra(getIntent(), "category_id", "0")
                    , CoreUtils.getStringExtra(getIntent(), "tag_id", "0")
                    , CoreUtils.getStringExtra(getIntent(), "source_type", ""));
            transaction.add(R.id.body, fragment, "fragment");
            // commitAllowingStateLoss does not throw if state has already been saved, but the
            // transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            MallGoodsPlayerFilterFragment fragment = (MallGoodsPlayerFilterFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Replaces the title bar text; mTitleView is only assigned in onCreate, so this must be called
     * after onCreate has run.
     */
    public void setTitle(String title) {
        mTitleView.setTitle(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The agent's begin and end calls wrap super.onRestart so that the time spent in it is
        // measured; onResume and onStart follow the same pattern.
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
