/*
 * Hosts a landing page and acts as the LandingPageHost of the MallHomeFragment it adds. The
 * fragment is built from 2 and the "page_id" extra, then pushes its title through setTitle and its
 * share data through setShareInfo. A share with a redirect URL shows a share button, and clicking
 * it logs an analytics event and opens GoodsShareActivity with the stored model. The title starts
 * blank, back finishes the activity, and onDestroy unregisters from CountDownManager.
 */
package com.ralvador.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.model.LandingModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.fragment.MallHomeFragment;
import com.ralvador.mall.utils.AnalyticsEvents.MallAnalytics;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.UserHelper.StatBuilder;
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
public class LandingV2Activity extends BaseMallActivity implements MallHomeFragment.LandingPageHost {
    public NBSTraceUnit _nbs_trace;
    DeprecatedTitleView mTitleView;
    /**
     * Share data last accepted by setShareInfo. It is null when the fragment gave none or gave an
     * empty redirect URL, and then share() does nothing.
     */
    private LandingModel.LandingShareModel mShareModel;
    /**
     * Page id from the "page_id" extra, empty if absent. It is passed to the fragment and sent
     * with the share analytics event.
     */
    private String mId;

    /**
     * Starts the activity directly with no extras, so mId is empty for pages opened this way.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LandingV2Activity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Read before the fragment is built, because the fragment receives it as an argument.
        mId = CoreUtils.getStringExtra(getIntent(), "page_id", "");
        setContentView(R.layout.activity_base_fragment_container);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        // The title stays blank until the fragment calls setTitle.
        MallUtils.setTitleText(this, "");
        // The first listener only finishes on a back click, and right clicks do nothing.
        // setShareInfo later replaces this whole listener.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
            }

            @Override
            public void onRightClick() {
            }
        });

        // Only a fresh launch builds a fragment. After recreation the FragmentManager re-attaches
        // the earlier one, which keeps its original page id.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            MallHomeFragment fragment = MallHomeFragment.newInstance(2, mId);
            ft.add(R.id.body, fragment, "fragment");
            // Commits without throwing if state was already saved.
            ft.commitAllowingStateLoss();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            MallHomeFragment fragment = (MallHomeFragment) fragmentManager.getFragment(savedInstanceState, "fragment");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean isFlingLeftEnable() {
        return false;
    }

    @Override
    public void setTitle(String title) {
        // Called by the fragment through LandingPageHost, and routed to the title bar via
        // MallUtils rather than the Activity title.
        MallUtils.setTitleText(this, title);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from the shared CountDownManager before the base teardown
        // runs.
        CountDownManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setShareInfo(LandingModel.LandingShareModel share) {
        // mTitleView must already be set, so this depends on onCreate having run. For example, a
        // share whose share_redirect_url is empty clears mShareModel and passes 0 to
        // setRightButton in place of a drawable.
        if (share == null || TextUtils.isEmpty(share.share_redirect_url)) {
            mShareModel = null;
            mTitleView.setRightButton(0);
            return;
        }

        mShareModel = share;
        mTitleView.setRightButton(R.drawable.lib_icon_share_top);
        // The whole listener is replaced, so the back-to-finish handling is repeated here. Each
        // accepted share installs a new listener that reads the current mShareModel.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
            }

            @Override
            public void onRightClick() {
                // Logs the "landpage_share" event under "mall_landing" with -1 and the page id
                // before starting the share.
                MallAnalytics.onEvent(StatBuilder.of(getMyself()).build(), "mall_landing", "landpage_share", -1, mId, null);
                share();
            }
        });
    }

    private void share() {
        // Guards against the model having been cleared by a later setShareInfo call with no usable
        // share.
        if (mShareModel != null) {
            GoodsShareActivity.startShareProduct(this, mShareModel.share_title, mShareModel.share_desc, mShareModel.share_redirect_url, mShareModel.share_img_url, null, CoreUtils.getString(R.string.mall_share_page));
        }
    }

    @Override
    public String getPageGenericName() {
        // A fixed page path reported to the base activity, the same for every page id.
        return "/mall/landingpage";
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
