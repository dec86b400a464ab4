/*
 * Loads the list of sec-kill activities from the mall API and shows one SecKillListFragment page
 * per activity, with a tab indicator and a header image. requestTabs stores the response in mTabs,
 * and getFragments and findAndSetupIndicator build the pages and tabs from that list.
 * mCurrentActivityId records the selected activity, so a refetch reopens the same tab when it
 * still exists. An app-bar listener lets pull-to-refresh work on the pages only while the header
 * is fully expanded. A countdown is registered for each activity, and the first one to finish
 * triggers a fresh requestTabs.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.ImageLoader;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.model.SecKillActivityListModel;
import com.ralvador.mall.model.SecKillActivityModel;
import com.ralvador.mall.ui.base.BaseSecKillViewPagerFragment;
import com.ralvador.mall.ui.view.SecKillTabIndicator;
import com.ralvador.mall.utils.CountDownManager;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppBarStateChangeListener;
import com.ralvador.news.util.anim.HeaderAnimator;
import com.ralvador.news.util.anim.HeaderImageAnimation;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SecKillPagerFragment extends BaseSecKillViewPagerFragment<SecKillActivityModel> {

    public NBSTraceUnit _nbs_trace;
    /**
     * Activity list from the latest successful response, in page order, so a pager position
     * indexes straight into it.
     */
    private List<SecKillActivityModel> mTabs;
    private HeaderAnimator mHeaderAnimator;
    private UnifyImageView mHeadIv;
    private View mIndicator;
    /**
     * Activity id of the selected page, written on page selection and after each load, and read by
     * requestTabs to restore the selection after a refetch.
     */
    private String mCurrentActivityId;
    /**
     * Pages created by the last getFragments call, in the same order as mTabs, kept typed so the
     * app-bar listener can switch their pull-to-refresh.
     */
    private SecKillListFragment[] secFragments;

    public static SecKillPagerFragment newInstance() {
        SecKillPagerFragment fragment = new SecKillPagerFragment();

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sec_kill_pager;
    }

    public SecKillPagerFragment() {
    }

    private boolean mShouldDisableSwipe = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tracing begin/end calls bracket the whole view setup, so the end call has to stay
        // just before the return.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.ralvador.mall.ui.fragment.SecKillPagerFragment", container);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        mHeadIv = (UnifyImageView) findViewById(R.id.iv_header);

        // All list pages share this animator through setTabAnimator, so it must exist before
        // getFragments runs.
        mHeaderAnimator = new HeaderAnimator(getActivity(), mHeadIv);
        mHeaderAnimator.addAnimation(new HeaderImageAnimation(mHeadIv));

        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Position indexes mTabs directly, which holds because the pages were built from
                // mTabs in the same order.
                final SecKillActivityModel item = mTabs.get(position);
                ImageLoader.load(mHeadIv, item.pic);
                mCurrentActivityId = item.activity_id;
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The first load starts here, after mHeadIv and mHeaderAnimator are ready, because the
        // response handler uses both.
        requestTabs();
        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appbar);
        // The fragment and index found at the top of this callback do not affect what it does;
        // only the collapsed or expanded state matters.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override public void onStateChanged(AppBarLayout appBarLayout, State state) {
                int index = getViewPager().getCurrentItem();
                SecKillListFragment fragment = null;
                if (index >= 0 && CoreUtils.length(secFragments) > index) {
                    fragment = secFragments[getViewPager().getCurrentItem()];
                }
                if (state == State.COLLAPSED) {
                    //折叠状态
                    if (secFragments != null) {
                        for (SecKillListFragment secFragment : secFragments) {
                            // While the app bar is collapsed, pull-to-refresh is turned off on
                            // every page, so a downward drag expands the header instead of
                            // refreshing a list.
                            secFragment.setPullRefreshEnable(false);
                        }
                    }
                } else if (state == State.EXPANDED) {
                    //展开状态
                    if (secFragments != null) {
                        for (SecKillListFragment secFragment : secFragments) {
                            secFragment.setPullRefreshEnable(true);
                        }
                    }
                } else {
                    //中间状态
                    Logger.debug("app_bar", "scrolling");
                }
            }
        });

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.ralvador.mall.ui.fragment.SecKillPagerFragment");
        return view;
    }

    private void requestTabs() {
        String url = ApiConfig.ApiEndpoints.mallApiUrl + "limited";
        // The loading state shows until the response handler switches to content or empty, or
        // until the error handler reports a failure.
        mStatusDelegate.showLoading();
        GsonRequest request = new GsonRequest(0, url, SecKillActivityListModel.class,
                getHeader(), new HashMap<>(), new Listeners.ResponseListener<SecKillActivityListModel>() {
            @Override public void onResponse(SecKillActivityListModel response) {
                mTabs = response.data;
                if (CoreUtils.isNotEmpty(mTabs)) {
                    mStatusDelegate.showContent();
                    int currentIndex = 0;
                    // Example: if activity "b" was selected and the new list is [a, b, c],
                    // currentIndex becomes 1; if "b" is gone, it stays 0 and the first tab opens.
                    if (!TextUtils.isEmpty(mCurrentActivityId)) {
                        //挑选出刷新前选中的面板数据
                        for (int i = 0; i < CoreUtils.size(mTabs); i++) {
                            if (TextUtils.equals(mCurrentActivityId, mTabs.get(i).activity_id)) {
                                currentIndex = i;
                                break;
                            }
                        }
                    }
                    //有多少面板就提前缓存多少
                    getViewPager().setOffscreenPageLimit(CoreUtils.size(mTabs));
                    // Rebuilds pages and indicator from mTabs, so mTabs must be assigned before
                    // this call.
                    refreshPages(mTabs, currentIndex);
                    SecKillActivityModel item = mTabs.get(currentIndex);
                    ImageLoader.load(mHeadIv, item.pic);
                    // Saving the id again makes the fallback to index 0 the new remembered
                    // selection.
                    mCurrentActivityId = item.activity_id;

                    if (CoreUtils.size(mTabs) == 1) {
                        // mIndicator is assigned only in findAndSetupIndicator, so that method
                        // must have run by this point or this call throws.
                        mIndicator.setVisibility(View.GONE);
                    } else {
                        mIndicator.setVisibility(View.VISIBLE);
                    }
                    // Called on every successful load, which also covers the reload made after a
                    // countdown finishes.
                    startCountDown(mTabs);
                } else {
                    mStatusDelegate.showEmpty();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                // A response that arrives after the fragment is detached is dropped, so no status
                // view is touched.
                if (!isFragmentDetached()) {
                    MallUtils.handleError(error, CoreUtils.getString(R.string.request_fail),
                            mStatusDelegate, null, null);
                }
            }
        });
        // The request is tagged with getRequestTag, so it is queued under the same tag as this
        // fragment's other requests.
        addRequest(request, getRequestTag());
    }

    @Override
    protected SecKillTabIndicator findAndSetupIndicator(List<SecKillActivityModel> tabs) {
        SecKillTabIndicator indicator = (SecKillTabIndicator) findViewById(R.id.tab_layout);
        //不超过四个使用 fixwidth,超过四个使用scrollwidth,均分屏幕展示4个tab
        if (CoreUtils.size(tabs) <= 4) {
            // With four tabs or fewer they share the full screen width.
            indicator.setFixWidth(CoreUtils.getScreenWidth());
        } else {
            // Example: on a 1080 px screen with 6 tabs each tab is 270 px wide, so four show at
            // once and the rest scroll.
            indicator.setScrollWidth(CoreUtils.getScreenWidth() / 4);
        }
        indicator.setViewPager(getViewPager());
        indicator.notifyDataSetChanged(tabs);
        mIndicator = indicator;
        return indicator;
    }

    @Override
    protected Fragment[] getFragments() {
        // Both arrays are sized from mTabs and filled in the same order, so an index in one
        // matches the other and the pager position.
        Fragment[] fragments = new Fragment[CoreUtils.size(mTabs)];
        secFragments = new SecKillListFragment[CoreUtils.size(mTabs)];
        for (int i = 0; i < CoreUtils.size(mTabs); i++) {
            SecKillActivityModel activityModel = mTabs.get(i);
            SecKillListFragment fragment = SecKillListFragment.newInstance(activityModel.activity_id,
                    activityModel.isRunning(), activityModel.getRemainSeconds());
            fragment.setTabAnimator(mHeaderAnimator);
            fragments[i] = fragment;
            secFragments[i] = fragment;
        }
        return fragments;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops a finishing countdown from calling
        // requestTabs after the view is gone.
        CountDownManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void startCountDown(List<SecKillActivityModel> tabs) {
        for (int i = 0; i < CoreUtils.size(tabs); i++) {
            // One countdown per activity, keyed by activity_id and started from that activity's
            // remaining seconds.
            CountDownManager.getInstance().addCountDown(tabs.get(i).activity_id, tabs.get(i).getRemainSeconds());
        }
        CountDownManager.getInstance().register(this, new CountDownManager.CountDownListener() {
            @Override public void onCountDown(String tag, boolean countDownFinish, int diffSecond) {
                // The first finished countdown refetches the list and unregisters this fragment;
                // the new response calls startCountDown again, which registers a fresh listener.
                if (countDownFinish) {
                    requestTabs();
                    CountDownManager.getInstance().unregister(SecKillPagerFragment.this);
                }
            }
        });
    }

    @Override public String getPageGenericName() {
        return "/mall/sekillmain";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below wrap the super call in tracing hooks, and the hooks run in
        // the order shown.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.ralvador.mall.ui.fragment.SecKillPagerFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.ralvador.mall.ui.fragment.SecKillPagerFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.ralvador.mall.ui.fragment.SecKillPagerFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.ralvador.mall.ui.fragment.SecKillPagerFragment");
    }

}
