/*
 * Hosts the flash-sale pager. The activity inflates a shared container layout, sets its title, and
 * places one SecKillPagerFragment into the body view under the tag "fragment". The fragment is
 * added only on a fresh start; after recreation the fragment manager brings back the one it saved.
 * Each lifecycle override wraps the superclass call in NBS instrumentation calls, with the begin
 * call before super and the end call after, so the timed span includes base-class work.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.SecKillPagerFragment;
import com.ralvador.mall.utils.MallUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 秒杀
 */
@Router
@NBSInstrumented
public class SecKillPagerActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Builds an explicit intent with no extras. Callers start it themselves.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, SecKillPagerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so base-class setup counts toward this page's
        // create trace, which activityCreateEndIns closes at the end of the method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment_container);
        MallUtils.setupTitle(this, R.string.sec_pager_title);
        // A null bundle means a first launch. On recreation the saved fragment is restored
        // automatically, so adding one here again would put a second pager on top of it.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            Fragment fragment = SecKillPagerFragment.newInstance();

            ft.add(R.id.body, fragment, "fragment");

            // Allowing state loss avoids the exception a plain commit throws if state has already
            // been saved, but the transaction may then be dropped.
            ft.commitAllowingStateLoss();
        } else {
            SecKillPagerFragment fragment = (SecKillPagerFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean isFlingLeftEnable() {
        return false;
    }

    @Override
    public String getPageGenericName() {
        // Fixed page path returned to the base class. The cart page returns "/mall/cart" from the
        // same hook.
        return "/mall/sekillmain";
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
        // Reported before super.onStop, matching onStart, which reports before super.onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
