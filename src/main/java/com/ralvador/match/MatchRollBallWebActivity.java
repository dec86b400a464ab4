/*
 * Hosts MatchRollBallFragment full-screen for a URL passed in through the launch intent, with no
 * enter or exit animation. The networkbench agent's calls wrap each lifecycle method, begin hooks
 * before super and end hooks after it, so its timings cover the framework work.
 */
package com.ralvador.match;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;

import com.ralvador.news.util.StatusBarUtils;
import com.ralvador.match.fragment.MatchRollBallFragment;
import com.alvoro.core.Lang;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class MatchRollBallWebActivity extends AppCompatActivity {
    /**
     * Public field for the NBS instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * The URL travels as the "url" extra that onCreate reads back. Overriding the transition right
     * after startActivity makes the launch use no_anim.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, MatchRollBallWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_roll_ball);
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
        StatusBarUtils.setStatusBarMode(getWindow(), true);
        // On recreation the fragment manager restores the existing fragment. Adding another one
        // here would stack a duplicate under R.id.root.
        if (savedInstanceState == null) {
            MatchRollBallFragment f = MatchRollBallFragment.newInstance(Lang.getStringExtra(getIntent(), "url"), "");
            getSupportFragmentManager().beginTransaction().add(R.id.root, f).commit();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The transition is overridden after super.finish() so that closing also skips the default
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode,event);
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
