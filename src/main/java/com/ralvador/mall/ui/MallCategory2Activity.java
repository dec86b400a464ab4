/*
 * Shows all categories by hosting a MallCategory2Fragment in the shared fragment container. The
 * title bar is configured directly, with the all-category string and a return button that finishes
 * the activity, and right clicks are ignored. start() opens it with no extras. The fragment is
 * created only on a fresh launch, the page reports "/mall/category", and lifecycle overrides wrap
 * super in NBS hooks.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.MallCategory2Fragment;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@Router
@NBSInstrumented
public class MallCategory2Activity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * Starts the screen with no extras, because the fragment takes no arguments.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MallCategory2Activity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment_container);
        // The title bar is set up directly on the view here, rather than through MallUtils as on
        // the invoice screens.
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(CoreUtils.getString(R.string.all_category));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        // Only the back button does anything: it finishes the activity.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {

            @Override
            public void onLeftClick() {
                finish();
            }

            // No right button is set here, and this handler is empty.
            @Override
            public void onRightClick() {
            }

        });

        // A fresh launch adds the fragment; after recreation the FragmentManager has already
        // restored it.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            MallCategory2Fragment fragment = MallCategory2Fragment.newInstance();
            ft.add(R.id.body, fragment, "fragment");
            // Commits even if state was already saved, rather than throwing.
            ft.commitAllowingStateLoss();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Reads the fragment reference the saved bundle holds under "fragment", the same key
            // used as the tag.
            MallCategory2Fragment fragment = (MallCategory2Fragment) fragmentManager.getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getPageGenericName() {
        // A fixed page path reported to the base activity.
        return "/mall/category";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks wrap the super call; onResume and onStart follow the same order.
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
        // Tells the NBS state monitor that this activity stopped before delegating to the base
        // class.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
