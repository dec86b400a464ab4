/*
 * Runs a coupon selection screen that a caller opens for a result and reads back with static
 * helpers. startForResult sends the conditions string and the current selection with REQ_CODE, and
 * onCreate passes both to a CouponChooseFragment in the body container. The caller checks
 * isResultFromMe in its onActivityResult, then calls getResult for the chosen list under
 * "selected". The title's right button opens mQaUrl, which stays unset until setQaUrl is called.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralvador.core.AppContextHolder;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.CouponChooseFragment;
import com.ralvador.mall.utils.MallUtils;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@SuppressWarnings("unused")
public class CouponChooseActivity extends BaseMallActivity {
    /**
     * Request code shared by startForResult and isResultFromMe; it must not collide with other
     * request codes the calling activity uses.
     */
    private static final int REQ_CODE = 81;
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;

    /**
     * Decides by the request code alone: 81 gives true and any other code false, whatever the
     * result code or intent.
     */
    public static boolean isResultFromMe(int requestCode, Intent intent) {
        return requestCode == REQ_CODE;
    }

    public static List<CouponItemModel> getResult(Intent intent) {
        // Returns null when there is no intent or no "selected" extra, so callers must handle null
        // separately from an empty list.
        return intent != null && intent.hasExtra("selected") ? (List<CouponItemModel>) intent.getSerializableExtra("selected") : null;
    }

    public static void startForResult(Activity activity, String conditions, ArrayList<CouponItemModel> selected) {
        Intent starter = new Intent(activity, CouponChooseActivity.class);
        starter.putExtra("conditions", conditions);
        // The current selection goes in under "selected", the same key onCreate reads to seed the
        // fragment and getResult reads from the reply.
        starter.putExtra("selected", selected);
        activity.startActivityForResult(starter, REQ_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_tag_filter);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        DeprecatedTitleView titleView = MallUtils.setupTitle(this, R.string.title_choose_coupon);
        // The right button does nothing until setQaUrl supplies a non-empty link.
        titleView.setRightButton(CoreUtils.getString(R.string.coupon_manual));
        titleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                if (!TextUtils.isEmpty(mQaUrl)) {
                    AppContextHolder.getInstance().getRouter().tryToOpenScheme(getActivity(), mQaUrl, "");
                }
            }

        });
        // On a fresh start the fragment is built from the launch extras; after recreation the
        // restored fragment stays and no second one is added.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            CouponChooseFragment fragment = CouponChooseFragment.newInstance(CoreUtils.getStringExtra(getIntent(), "conditions"),
                    (ArrayList<CouponItemModel>) CoreUtils.getSerializableExtra(getIntent(), "selected"));
            ft.add(R.id.body, fragment, "fragment");
            ft.commitAllowingStateLoss();
        } else {
            CouponChooseFragment fragment = (CouponChooseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public String getPageGenericName() {
        return "/mall/couponselect";
    }

    /**
     * Link for the title's right button; null or empty means a press is ignored.
     */
    private String mQaUrl;

    public void setQaUrl(String url) {
        mQaUrl = url;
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
