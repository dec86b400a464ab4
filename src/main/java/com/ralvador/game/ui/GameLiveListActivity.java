/*
 * Game live list screen: a title bar with a back button above a container that holds one
 * `GameTournamentFragment` created with argument 0L. The fragment is added only on first creation,
 * under the tag "fragment"; after a recreation the fragment manager restores it itself. The
 * lifecycle overrides only wrap the superclass calls with instrumentation hooks.
 */
package com.ralvador.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.game.R;
import com.ralvador.game.ui.fragment.GameTournamentFragment;
import com.ralvador.news.BaseActivity;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 游戏直播列表页
 *
 */
@Router
@NBSInstrumented
public class GameLiveListActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Title bar found in `onCreate`; its left button closes the screen and its right button does
     * nothing.
     */
    DeprecatedTitleView mTitleView;

    /**
     * Unlike an intent factory, this starts the screen immediately from the given activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GameLiveListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_fragment_container);

        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(CoreUtils.getString(R.string.game_live_title));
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

        // Adding only when there is no saved state keeps a restored activity from stacking a
        // second fragment on top of the one the fragment manager brings back.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // The argument 0L is passed unchanged to the fragment factory.
            final GameTournamentFragment fragment = GameTournamentFragment.newInstance(0L);
            transaction.add(R.id.body, fragment, "fragment");
            // Allowing state loss lets the commit run even after state has been saved instead of
            // throwing; such a transaction may then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            final GameTournamentFragment fragment = (GameTournamentFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Returns a fixed page name to the base activity, independent of intent data.
     */
    @Override
    public String getPageGenericName() {
        return "/game/live";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The restart, resume, start and stop overrides call the matching instrumentation hooks around
     * the superclass call and add no behaviour of their own.
     */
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
