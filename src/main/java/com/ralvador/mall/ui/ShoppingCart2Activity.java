/*
 * Shows the shopping cart. The activity builds a title bar with a back button and the cart title,
 * and hosts a MallCartFragment in the shared container layout. The title bar's right button
 * switches the cart between normal and edit mode: the activity keeps the isEdit flag and the
 * button label, and tells the fragment to switch through toggleMode. As a CartTitleHost it lets
 * the fragment set the right button's text, and its other title hooks do nothing. Lifecycle
 * overrides wrap the super calls in NBS instrumentation, as the flash-sale page does.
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
import com.ralvador.mall.ui.fragment.CartTitleHost;
import com.ralvador.mall.ui.fragment.MallCartFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 购物车
 */
@NBSInstrumented
public class ShoppingCart2Activity extends BaseMallActivity implements CartTitleHost {
    public NBSTraceUnit _nbs_trace;
    /**
     * Found in onCreate. The title-listener callbacks and setTitleRightButton use it, so they
     * depend on onCreate having run.
     */
    DeprecatedTitleView mTitle;

    /**
     * Created on a fresh start or fetched by tag after recreation. The right-button handler calls
     * into it.
     */
    MallCartFragment myFragment;
    /**
     * Starts the cart from the given activity with an explicit intent and no extras.
     */
    public static void start(Activity activity) {
        final Intent intent = new Intent(activity, ShoppingCart2Activity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment_container);
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setLeftButton(R.drawable.return_btn_style);
        mTitle.setTitle(getString(com.ralvador.mall.R.string.my_shoppingcar));
        // The listener is a field initializer, so it already exists when this line runs.
        mTitle.setTitleViewListener(mTitleViewListener);
        // Same restore rule as the fragment tag: add on a fresh start only. On recreation the
        // reference is looked up from the fragment manager under the same tag.
        if (savedInstanceState == null){
            FragmentManager mFmr = getSupportFragmentManager();
            FragmentTransaction ft = mFmr.beginTransaction();
            myFragment = MallCartFragment.newInstance();
            ft.add(R.id.body, myFragment, "fragment");
            ft.commitAllowingStateLoss();
        } else {
            myFragment = (MallCartFragment) getSupportFragmentManager().findFragmentByTag("fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }
    /**
     * Starts false, so the first tap on the right button enters edit mode and shows the "complete"
     * label.
     */
    private boolean isEdit = false;
    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
            // Each tap flips the flag and swaps the label to the opposite action, edit or
            // complete. Both branches call toggleMode exactly once, so two taps return the label,
            // the flag and the fragment to where they started.
            if (isEdit) {
                mTitle.setRightButton(getString(R.string.edit));
                isEdit = false;
                myFragment.toggleMode();
            } else {
                mTitle.setRightButton(getString(R.string.complete));
                isEdit = true;
                myFragment.toggleMode();
            }
        }
    };

    /**
     * The title is set once in onCreate, so these CartTitleHost hooks are empty in this activity.
     */
    @Override
    public void showTitleForCenter() {
    }

    @Override
    public void showTitleForMallHome() {

    }

    @Override
    public void showTitleForMallCategory() {

    }

    @Override
    public void showTitleForMallCart() {

    }

    /**
     * Lets the hosted fragment replace the right button's text. It does not change isEdit, so the
     * label and the flag can differ after this call.
     */
    @Override
    public void setTitleRightButton(String text) {
        mTitle.setRightButton(text);
    }

    @Override
    public String getPageGenericName() {
        return "/mall/cart";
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
