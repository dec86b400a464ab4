/*
 * Welcome screen for a race that shows a logo image and fixed time and bonus texts; its enter
 * button opens RaceDetailActivity with a cid extra. Lifecycle callbacks and the key handler report
 * to NetworkBench around the base calls. The button's click runs between the applog Tracker,
 * NetworkBench and Sensors Data instrumentation.
 */
package com.ralvador.race;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class RaceWelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        // The layout must be set before findViewById below and in setData, or those lookups return
        // null.
        setContentView(R.layout.race_activity_welcome);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            // Held per listener instance and filled by the initializer block before any click can
            // arrive.
            private JoinPoint.StaticPart ajc$tjp_0;

            // Join point metadata of this listener's onClick
            {
                // getClass() here is the anonymous listener class, not the activity.
                Factory factory = new Factory("RaceWelcomeActivity.java", getClass());
                ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ralvador.race.RaceWelcomeActivity$1", "android.view.View", "view", "", "void"), 30);
            }

            @Override
            public void onClick(View v) {
                try {
                    // Tracker is notified first, then NetworkBench enter; starting the detail
                    // screen happens inside the inner try.
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
                    try {
                        Intent intent = new Intent(getActivity(), RaceDetailActivity.class);
                        // The detail screen receives cid as a string extra.
                        intent.putExtra("cid", "681");
                        startActivity(intent);
                    } finally {
                        // Finally keeps the aspect and the NetworkBench exit running even if
                        // startActivity throws.
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            // Rethrows any throwable without declaring it
            private <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        // Runs after setContentView so its view lookups succeed; the create-end marker is recorded
        // last.
        setData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setData() {
        // Ids come from two R classes, so race_activity_welcome must contain views with all three
        // ids.
        UnifyImageView unifyImageView = findViewById(com.ralvador.data.R.id.iv_logo);
        ImageLoader.load(unifyImageView, "http://img.example/imgd/heizi2.jpg");
        TextView tvTime = findViewById(com.ralvador.data.R.id.tv_time);
        tvTime.setText("今晚18:00");
        TextView tvBonus = findViewById(R.id.tv_bonus);
        tvBonus.setText("单场200万");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded, then the base handler decides whether it is consumed.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Begin and end markers bracket the base call, the same pattern onResume follows below.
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
        // Start and stop go to the application state monitor before the base call; only onStart
        // records an end marker.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
