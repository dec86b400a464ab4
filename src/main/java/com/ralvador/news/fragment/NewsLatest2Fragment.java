/*
 * Runs one news tab of the home feed: it loads a paged article list, merges pinned articles,
 * question rows, a question set and ads into it, and opens the right screen when a row is tapped.
 * A pull-down refresh sends three requests at once: the list request in request(), which is
 * answered through handleNewsRequest(); the ads request in requestAds(); and the fixed-data
 * request in requestFixedData(). All of them edit the single list returned by mAdapter.getData().
 * Index 0 of that list is a null placeholder, and every insert offsets its position by one to step
 * over it. The prev, next and top-next URLs decide where the next refresh or page comes from. The
 * AtomicBoolean mRequestRunning keeps a refresh and a page load from running at the same time.
 * Lifecycle callbacks and EventBus events start and stop a 30-second match poll and an hourly
 * stale-data refresh.
 */
package com.ralvador.news.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.event.HideMainBadgeEvent;
import com.ralvador.event.MallEvent;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.AppCore;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.lib.LibConfig;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.NewsDbHelper;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.adapter.LatestNews2Adapter;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.twolevel.OnTwoLevelRefreshListener;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListEntity;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NewsReadRecorder;
import com.ralvador.news.util.NewsCacheUtils;
import com.ralvador.news.util.ReportUtils;
import com.ralvador.news.util.RequestErrors;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.StatBuilder;
import com.ralvador.news.util.stat.EventStatUtils;
import com.ralvador.news.util.ActivityClasses;
import com.ralvador.news.util.SearchPrefs;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.TranslateSwipeRefreshLayout;
import com.ralvador.news.view.XListView;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's item-click and pull/load listener, so taps, refreshes and page loads from the
 * XListView all come back to this fragment.
 */
@NBSInstrumented
public class NewsLatest2Fragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnXListViewListener {

    /**
     * Index where content starts after the null placeholder row at 0. Top articles and a newly
     * published post are inserted here, and reportPosShowAndClear starts its loop here because
     * element 0 is already in the builder.
     */
    public static final int START_POS = 1;

    private XListView mXListView;
    private EmptyView mEmptyView;
    private LatestNews2Adapter mAdapter;
    private TabsDbModel mModel;
    /**
     * URL for a pull-down refresh, taken from the server's "prev" field. When it is empty and this
     * is not the first request, a refresh fetches nothing.
     */
    private String mPrevUrl;
    /**
     * URL of the next page, taken from the server's "next" field. When it is empty, load-more
     * stops and the footer is set to state 3.
     */
    private String mNextUrl;
    /**
     * Next URL returned by the fixed-data request. While it is empty, requestFixedData uses the
     * default fixed/getList endpoint.
     */
    private String mTopNextUrl;

    private int mPosition;
    private TranslateSwipeRefreshLayout mSwipeRefreshLayout;
    private View mSearchView;
    /**
     * Lets whichever of the list response and the fixed-data response arrives second call
     * notifyDataSetChanged. Each sets the flag after checking it, so the first one to arrive only
     * arms it.
     */
    private boolean mNeedRefresh;
    private TextView mSearchHintTextView;
    private TextView mRefreshTipView;
    /**
     * Set before every list request and cleared by each response path, so a second refresh or
     * load-more is ignored while one is in flight.
     */
    private AtomicBoolean mRequestRunning = new AtomicBoolean(false);
    /**
     * Set on every row tap, so that onResume redraws the list once the opened screen returns.
     */
    private AtomicBoolean mNeedNotify = new AtomicBoolean(false);
    private List<AdsModel> mAds;
    /**
     * Question rows waiting for a slot. They are taken out of the list and re-inserted at their
     * own position + 1 by joinQuestion; any whose slot lies past the list end stay here for a
     * later page.
     */
    private List<NewsGsonModel> mQuestions;
    /**
     * Question-set row waiting to be placed. It is cleared to null once joinQuestionSet inserts
     * it, so it is placed only once.
     */
    private NewsGsonModel mQuestionSet;
    private List<NewsGsonModel> mTopArticles;
    /**
     * True until the first refresh response after creation or after the hourly reset. While true,
     * a refresh with no prev URL falls back to the tab's own API and skips the match-info request.
     */
    private boolean mIsFirstRequest = false;
    /**
     * Marks that the list holds only rows from the cached response, so the next network response
     * clears them before adding its own.
     */
    private boolean mHasCacheData = false;
    /**
     * True once joinAds has placed at least one ad. setUserVisibleHint uses it to redraw the list
     * when the tab becomes visible.
     */
    private boolean mHasAds;
    /**
     * Tag unique to this instance (class name plus creation time), used to cancel only this
     * fragment's pending ad requests.
     */
    private String mAdsTag = getClass().getName() + System.currentTimeMillis();
    /**
     * Article ids collected from each network page, handed to NewsCacheUtils so the details of
     * visible rows can be cached ahead of time.
     */
    private ArrayList<String> mNewsDetailIds = new ArrayList<>();
    /**
     * False while the hosting page is hidden (BaseNewsHiddenEvent). Visibility changes and match
     * polling are ignored until it is true again.
     */
    private boolean mParentFragmentShowing = true;
    private String mHotKeyword;
    /**
     * Polls match info every 30 seconds. It removes its own pending copy before reposting, so
     * posting it from several callbacks still leaves a single chain. The chain ends once the
     * activity is gone, or when onPause or a hide event removes it.
     */
    private Runnable mMatchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMainHandler != null && getActivity() != null) {
                mMainHandler.removeCallbacks(mMatchRunnable);
                requestMatchInfo();
                mMainHandler.postDelayed(mMatchRunnable, 30 * 1000);
            }
        }
    };
    /**
     * Time of the last show or hide of the tab, and at first the creation time.
     * onFragmentStateChanged compares against it to decide whether the data is an hour old.
     */
    private long mOnPauseTimeStamp;
    private TextView mRemindView;
    /**
     * Sends the tab-change tracking event after LibConfig.POINT_DELAY. Becoming invisible removes
     * it first, so passing quickly through a tab does not count.
     */
    private Runnable mPointRunnable = new Runnable() {
        @Override
        public void run() {
            if (mModel != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("module", "index");
                    json.put("level", "1");
                    json.put("tab_id", String.valueOf(mModel.id));
                    json.put("value", 1);
                    SensorsDataAPI.sharedInstance().track("change_tab", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * False only when the tab was filled from cache while off screen. setUserVisibleHint then does
     * one real network refresh the first time the tab is shown.
     */
    private boolean mRefreshedAfterCreate = true;
    /**
     * Set by the bottom-tab double click, so the next refresh is labelled "double_click" instead
     * of "refresh".
     */
    private boolean mIsDoubleClick = false;
    /**
     * Skips the stat action for the very first refresh, because entering the tab also sends a
     * request.
     */
    private boolean mIsFirstStatRequest = true;
    private OnTwoLevelRefreshListener mTwoLevelRefreshListener;
    private SuperTopicScrollChangeListener mSuperTopicScrollChangeListener;


    /**
     * Stores the tab model and its pager index under "model" and "position", which onCreate reads
     * back.
     */
    public static NewsLatest2Fragment newInstance(TabsDbModel model, int position) {
        NewsLatest2Fragment f = new NewsLatest2Fragment();

        Bundle args = new Bundle();
        args.putParcelable("model", model);
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }

    /**
     * A home tab page (NewsAdapter) whose list starts paddingTop pixels down; newsPageType tells a
     * first-level tab from a tab inside another tab's page.
     */
    public static NewsLatest2Fragment newInstance(TabsDbModel model, int position, int paddingTop, String newsPageType) {
        // Builds the fragment with the two-argument factory and then adds the page arguments to
        // it.
        return withPage(newInstance(model, position), paddingTop, newsPageType);
    }

    /**
     * The fragment must already have an arguments Bundle, as newInstance gives it, because
     * getArguments() is dereferenced without a check. onCreateView reads "paddingTop" back.
     */
    protected static <T extends NewsLatest2Fragment> T withPage(T f, int paddingTop, String newsPageType) {
        f.getArguments().putInt("paddingTop", paddingTop);
        f.getArguments().putString("newsPageType", newsPageType);
        return f;
    }

    /** The parent page that hosts the two-level header, handed on by the tab adapter. */
    public void setTwoLevelRefreshListener(OnTwoLevelRefreshListener listener) {
        mTwoLevelRefreshListener = listener;
    }

    /**
     * The listener is only stored. No method here calls it.
     */
    public void setSuperTopicScrollChangeListener(SuperTopicScrollChangeListener listener) {
        mSuperTopicScrollChangeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the original arguments, so the tab restored after process death
        // is the one that was saved.
        if (savedInstanceState != null) {
            mModel = savedInstanceState.getParcelable("model");
            mPosition = savedInstanceState.getInt("position");
        } else {
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                mModel = bundle.getParcelable("model");
                mPosition = bundle.getInt("position");
            }
        }
        // mModel must be non-null at this point. It is dereferenced here and by the adapter setup,
        // so a fragment created without the "model" argument fails in onCreate.
        TAG += mModel.label;
        mAdapter = new LatestNews2Adapter(getActivity(), getScheme());
        mAdapter.setTabId(NumberUtils.toLong(mModel.id));
        // Registered here and unregistered in onDestroy, so the onEvent handlers keep receiving
        // events while the view is being destroyed and recreated.
        EventBus.getDefault().register(this);
        // Starts the one-hour staleness clock at creation.
        mOnPauseTimeStamp = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The top padding from the arguments, 0 when none were given,
        // then shifts the whole layout below the host's header.
        View view = inflater.inflate(R.layout.news_latest_layout, null);
        view.setPadding(0, getArguments() == null ? 0 : getArguments().getInt("paddingTop"), 0, 0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        mIsFirstRequest = true;
        // Posted so that the first load runs after the view is laid out and the visibility hint
        // has settled. An off-screen tab shows its cached list (parsed as a cached refresh) and
        // defers the network load to setUserVisibleHint; a visible tab, or one with no usable
        // cache, shows the spinner and refreshes now.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!getUserVisibleHint()) {
                    byte[] cache = GsonRequest.getCache(mModel.api);
                    if (cache != null) {
                        try {
                            NewsListGsonModel model = JSON.parseObject(cache, NewsListGsonModel.class);
                            if (model != null) {
                                handleNewsRequest(model, true, true);
                                // Marks the network load as still owed, so that the tab's first
                                // time on screen triggers it.
                                mRefreshedAfterCreate = false;
                                return;
                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                mSwipeRefreshLayout.setRefreshing(true);
                mRefreshedAfterCreate = true;
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // Restarts match polling only while both the host page and this tab are visible.
        if (mParentFragmentShowing && getUserVisibleHint()) {
            mMainHandler.post(mMatchRunnable);
        }
        // Redraws once if a row was tapped before leaving. Clearing the flag keeps later resumes
        // from repeating it.
        if (mAdapter != null && mNeedNotify.get()) {
            mAdapter.notifyDataSetChanged();
            mNeedNotify.set(false);
        }
        if (mParentFragmentShowing && getUserVisibleHint()) {
            onFragmentStateChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        // Polling stops whenever the fragment leaves the foreground and resumes in onResume or on
        // a visibility event.
        mMainHandler.removeCallbacks(mMatchRunnable);
        onFragmentStateChanged(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        reportPosShowAndClear();
    }

    /**
     * Joins the adapter's shown positions into a comma list and reports it with the tab id, for
     * example [2, 5, 9] becomes "2,5,9". Clearing the list afterwards keeps the next report, made
     * from onStop or onRefresh, from sending the same positions again.
     */
    private void reportPosShowAndClear() {
        if (mAdapter != null) {
            List<Integer> reportShow = mAdapter.getReportShow();
            if (reportShow.size() > 0) {
                StringBuilder builder = new StringBuilder(reportShow.get(0) + "");
                for (int i = START_POS; i < reportShow.size(); i++) {
                    Integer integer = reportShow.get(i);
                    builder.append(",").append(integer);
                }
                ReportUtils.reportShow(builder.toString(), mModel.id);
                reportShow.clear();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mXListView is set together with mSwipeRefreshLayout in setupViews, so its check also
        // covers the swipe layout. Both spinners are stopped so none stays running on a view that
        // is gone.
        if (mXListView != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mXListView.stopLoadMore();
        }
        if (mAds != null) {
            mAds.clear();
            mAds = null;
        }
        if (mQuestions != null) {
            mQuestions.clear();
            mQuestions = null;
        }
        if (mQuestionSet != null) {
            mQuestionSet = null;
        }
        if (mTopArticles != null) {
            mTopArticles.clear();
            mTopArticles = null;
        }
        // Cancels any pending ad request for this instance, so its callback cannot write mAds
        // after the view is gone. Ads are requested again on the next refresh.
        DQDAds.cancel(mAdsTag);
        mMainHandler.removeCallbacks(mPointRunnable);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("model", mModel);
        outState.putInt("position", mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Bottom-tab tap on the home tab: hides the "back to top" reminder, scrolls up and refreshes
     * this tab if it is the selected one, and marks the refresh as a double click for
     * processStatAction.
     */
    public void onEvent(BaseNewsFragment.BaseNewsBottomEvent event) {
        mRemindView.setVisibility(View.GONE);
        onRefreshAtClick(event.index);
        mIsDoubleClick = true;
        ReportUtils.reportTrigger("icon");
    }

    /**
     * mHide true hides the reminder view and false shows it.
     */
    public void onEvent(HideRemindEvent event) {
        mRemindView.setVisibility(event.mHide ? View.GONE : View.VISIBLE);
    }

    /**
     * Acts only for the selected tab, when no refresh is already showing and no refresh tip is on
     * screen. It scrolls to the top, starts the refresh 800 ms later through refreshDelay, and
     * shows the spinner with the search bar slid open. refreshDelay is called before
     * setRefreshing(true) because it skips its post while the spinner is already showing.
     */
    private void onRefreshAtClick(int index) {
        if (index == mPosition && !mSwipeRefreshLayout.isRefreshing() && mRefreshTipView != null && mRefreshTipView.getVisibility() == View.GONE) {
            mXListView.post(new Runnable() {
                @Override
                public void run() {
                    mXListView.setSelection(0);
                }
            });
            refreshDelay();
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.animationTranslate(true);
        }
    }

    /**
     * Pager switched tabs. The selected tab starts match polling and refreshes when asked to or
     * when it is empty: after a delay if it has rows, at once if it is empty. Every other tab
     * stops polling.
     */
    public void onEvent(BaseNewsFragment.BaseNewsPagerEvent event) {
        if (event.index == mPosition) {
            mMainHandler.post(mMatchRunnable);
            if (event.needRefresh || mAdapter.getCount() <= 0) {
                if (mAdapter.getCount() > 0) {
                    refreshDelay();
                } else {
                    onRefresh();
                }
                mSwipeRefreshLayout.setRefreshing(true);
            }
        } else {
            if (mAdapter != null) {
                mMainHandler.removeCallbacks(mMatchRunnable);
            }
        }

    }

    /**
     * The host page was hidden or shown. The flag is updated first, and polling and the hour check
     * change only when this tab is the visible one in the pager.
     */
    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        if (event != null && event.hidden) {
            mParentFragmentShowing = false;
            if (getUserVisibleHint()) {
                mMainHandler.removeCallbacks(mMatchRunnable);
                onFragmentStateChanged(false);
            }
        } else {
            mParentFragmentShowing = true;
            if (getUserVisibleHint()) {
                mMainHandler.post(mMatchRunnable);
                onFragmentStateChanged(true);
            }
        }
    }

    /**
     * When shown again an hour or more after the last show or hide, it scrolls up, drops the prev
     * URL and sets mIsFirstRequest, so the refresh reloads from the tab's own API. For example, 1
     * h 59 min gives hour = 1 and reloads, while 59 min gives 0 and does nothing. The timestamp is
     * updated on every show and hide while the tab is visible.
     */
    private void onFragmentStateChanged(boolean show) {
        if (mModel != null && getUserVisibleHint()) {
            long time = System.currentTimeMillis();
            if (show) {
                long hour = (time - mOnPauseTimeStamp) / 1000 / 60 / 60;
                if (hour >= 1) {
                    mXListView.smoothScrollToPosition(0);
                    mRefreshedAfterCreate = true;
                    mPrevUrl = null;
                    mIsFirstRequest = true;
                    mRefreshTipView.setVisibility(View.GONE);
                    onRefreshAtClick(mPosition);
                }
            }
            mOnPauseTimeStamp = time;
        }
    }

    //设置 组件的属性
    private void setupViews() {
        View view = getView();
        if (view != null) {
            mRemindView = view.findViewById(R.id.remind_view);

            // The list gets the adapter as its recycler listener. Its own pull-to-refresh is
            // turned off because SwipeRefreshLayout handles it, and the footer starts in state 2
            // when the adapter is empty and in state 1 otherwise.
            mXListView = view.findViewById(R.id.latest_news_listdata);
            mEmptyView = view.findViewById(R.id.view_list_empty_layout);

            mXListView.setRecyclerListener(mAdapter);
            mXListView.setEmptyView(mEmptyView);
            mXListView.setXListViewListener(this);
            mXListView.setOnItemClickListener(this);
            mXListView.setPullRefreshEnable(false);
            mXListView.setPullLoadEnable(mAdapter.getCount() == 0 ? 2 : 1);
            mXListView.setFooterReady(true);
            mXListView.setAdapter(mAdapter);

            mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            // A manual pull: marks the trigger as "manual", runs the same refresh path as every
            // other trigger, and sends a refresh_tab tracking event with the tab id.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ReportUtils.reportTrigger("manual");
                    NewsLatest2Fragment.this.onRefresh();
                    if (mModel != null) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("module", "index");
                            json.put("level", "1");
                            json.put("tab_id", String.valueOf(mModel.id));
                            json.put("value", 1);
                            SensorsDataAPI.sharedInstance().track("refresh_tab", json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Hides the reminder whenever the header slides open.
            mSwipeRefreshLayout.setExpandListener(new TranslateSwipeRefreshLayout.ExpandListener() {
                @Override
                public void onExpand(boolean expand) {
                    if (expand) {
                        mRemindView.setVisibility(View.GONE);
                    }
                }
            });

            mRemindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportUtils.reportTrigger("manual");
                    hideTipAndRefresh();
                }
            });

            // The search bar is inflated from its stub once. The refresh-tip text shown by showTip
            // lives inside it.
            mSearchView = ((ViewStub) view.findViewById(R.id.search_view_stub)).inflate();
            mSearchHintTextView = mSearchView.findViewById(R.id.tv_search_hint);
            mRefreshTipView = mSearchView.findViewById(R.id.refresh_tip);
            mSearchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the last hot keyword to the search screen as its hint when there is
                    // one; otherwise the screen opens with no hint.
                    if (!TextUtils.isEmpty(mHotKeyword)) {
                        ARouter.getInstance().build("/app/Search")
                                .withString("hint_keyword", mHotKeyword)
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/app/Search").navigation();
                    }
                    //add stats
                    EventStatUtils.report(StatBuilder
                            .create(getMyself())
                            .view()
                            .page("main_search")
                            .element(null)
                            .position(-1)
                            .extra(null)
                    );
                }
            });

            // Pushes the swipe layout down by the search bar's height once the bar has been
            // measured.
            mSearchView.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener(this));

            mXListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    int first = absListView.getFirstVisiblePosition();
                    int last = absListView.getLastVisiblePosition();
                    // Past row 60 the "back to top" reminder is shown.
                    if (first > 60) {
                        mRemindView.setVisibility(View.VISIBLE);
                    }

                    // Type 16 is the type given to "tip" rows in addItemsForCommonData. The main
                    // badge is hidden once that row lies inside the visible range or has been
                    // scrolled past, or once the list is past row 60.
                    int position = getItemPositionByType(16);
                    if ((position > first && position < last) || (position < first && position > -1) || first > 60) {
                        hideMainBadge();
                    }

                    switch (i) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 滚动结束
                            // When scrolling stops, it caches the details of the visible rows and
                            // reports the visible article ids as exposed.
                            startCacheNewsDetail();
                            // 曝光数据上报
                            ReportUtils.reportExposure(true, getArticleIds(first, last, mAdapter.getData()), "article", mModel.id + "");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                }
            });
        }
    }

    /**
     * If the tip is hidden or the header is not open, it makes the tip visible, disables the
     * search tap and slides the header open. The text is then set and the tip slides in.
     */
    private void showTip(boolean search, String text) {
        if (!mSwipeRefreshLayout.isTranslateShow() || mRefreshTipView.getVisibility() == View.GONE) {
            if (mRefreshTipView != null && mSearchHintTextView != null) {
                mRefreshTipView.setVisibility(View.VISIBLE);
                mSearchView.setClickable(false);
            }
            mSwipeRefreshLayout.animationTranslate(true);
        }
        mRefreshTipView.setText(text);
        createTranslationYAnimator(search).start();
    }

    /**
     * Slides the tip 44 dp over 500 ms: down from -44 dp to 0 when search is true, up from 0 to
     * -44 dp when it is false.
     */
    private ObjectAnimator createTranslationYAnimator(boolean search) {
        ObjectAnimator animator;
        int height = Lang.dpToPx(44.0F);
        if (search) {
            animator = ObjectAnimator.ofFloat(mRefreshTipView, "translationY", -height, 0);
            animator.setDuration(500);
        } else {
            animator = ObjectAnimator.ofFloat(mRefreshTipView, "translationY", 0, -height);
            animator.setDuration(500);
        }
        return animator;
    }

    private void hideTipAndRefresh() {
        mRemindView.setVisibility(View.GONE);
        onRefreshAtClick(mPosition);
    }

    /**
     * Returns the first index in the adapter's list whose item type equals type, or -1 when none
     * matches or the list is empty.
     */
    private int getItemPositionByType(int type) {
        List<NewsGsonModel> data = mAdapter.getData();
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                NewsGsonModel model = data.get(i);
                if (model != null && type == model.getItemType()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns ids from index from up to but not including to, for example (0, 3) over ids a, b, c,
     * d gives "a,b,c". Null rows and rows without an id are skipped. It returns null unless to >=
     * from and the list has more than to items.
     */
    public String getArticleIds(int from, int to, List<NewsGsonModel> data) {
        if (data != null && data.size() > to && to >= from) {
            StringBuilder builder = new StringBuilder();
            List<NewsGsonModel> sub = data.subList(from, to);
            int size = sub.size();
            for (int i = 0; i < size; i++) {
                NewsGsonModel model = sub.get(i);
                if (model == null || TextUtils.isEmpty(sub.get(i).getId())) {
                    continue;
                }
                if (i == size - 1) {
                    builder.append(sub.get(i).id);
                } else {
                    builder.append(sub.get(i).id).append(",");
                }
            }
            return builder.toString();
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mParentFragmentShowing) {
            if (isVisibleToUser) {
                MobclickAgent.onPageStart(TAG);
                mMainHandler.postDelayed(mPointRunnable, LibConfig.POINT_DELAY);
                if (!mRefreshedAfterCreate) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    mRefreshedAfterCreate = true;
                    refresh();
                    return;
                } else {
                    if (mAdapter != null && mHasAds) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                MobclickAgent.onPageEnd(TAG);
                mMainHandler.removeCallbacks(mPointRunnable);
            }
            onFragmentStateChanged(isVisibleToUser);
        }
    }

    public void refresh() {
        // Delegates the refresh to the list view, passing this fragment as its listener.
        mXListView.refresh(this);
    }

    /**
     * A post the user just published from the home page (the publish answer; its "data" is the
     * article) shows at the top of the list, before the server lists it.
     */
    public void setTempShowData(String article) {
        if (TextUtils.isEmpty(article) || mAdapter == null) {
            return;
        }
        NewsGsonModel model;
        try {
            // The publish answer is a JSON object whose "data" field holds the article. Any parse
            // failure just leaves the list unchanged.
            model = JSON.parseObject(JSON.parseObject(article).getString("data"), NewsGsonModel.class);
        } catch (RuntimeException e) {
            return;
        }
        List<NewsGsonModel> data = mAdapter.getData();
        if (model == null || data == null) {
            return;
        }
        // Inserted at index 1, right after the placeholder. An empty list gets the post at index
        // 0.
        data.add(Math.min(START_POS, data.size()), model);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    /**
     * List positions count one row ahead of the adapter, so list position 1 is adapter item 0. On
     * the first home page, items 0 to 3 send an indexed headline event and use the adapter index
     * as pos; all later rows keep the list position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mNeedNotify.set(true);
        NewsGsonModel item = mAdapter.getItem(position - 1);
        if (item != null) {
            int pos = position;
            //add stat headline
            if (BaseNewsFragment.pagePosition == 0) {
                if (position - 1 <= 3) {
                    pos = position - 1;
                    MobclickAgent.onEvent(AppCore.getContext(), "main_headline_article_click_" + (position - 1));
                } else {
                    MobclickAgent.onEvent(AppCore.getContext(), "main_headline_article_click_other");
                }
            }

            String type = "article";
            if ("ask".equals(item.channel)) {
                type = "question";
            }
            if (item.getId() != null)
                ReportUtils.reportArticleClick(item.id + "", mModel.getId() + "", type, item.channel);
            Intent intent = null;
            String url1 = item.url1;
            // The row chooses its target in this order: an H5 redirect, a question with a scheme,
            // a tip row (which just refreshes), a video not in "player" mode, and then the url1
            // rules. The url1 rules are: http(s) links go to the feed or news detail screen; other
            // links go through SchemeRouter; special, scover and ccover rows without a url1 go to
            // their own screens. Anything still unmatched goes to the news detail screen.
            if (item.redirect) {
                //跳转H5
                intent = new Intent(getActivity(), ActivityClasses.getWebActivityClass());
                intent.putExtra("url", url1);
                intent.putExtra("title", item.title);
                intent.putExtra("newsId", item.id);
                intent.putExtra("scheme_msg_read", true);
                EventStatUtils.report(StatBuilder
                        .create(getMyself())
                        .view()
                        .page("articleitem")
                        .element(item.id + "")
                        .position(position)
                        .extra(null)
                );
            } else if ("ask".equals(item.type) && !TextUtils.isEmpty(item.getScheme())) {
                // 问答，使用scheme跳转
                intent = SchemeRouter.getInstance().route(getActivity(), item.getScheme());
            } else if ("tip".equals(item.getChannel())) {
                hideTipAndRefresh();
                ReportUtils.reportTrigger("hint");
                return;
            } else if ("video".equals(item.channel) && item.getVideo_info() != null && !"player".equals(item.getVideo_info().getVideo_mode())) {
                NewsVideoEntity video_info = item.getVideo_info();
                if ("h5".equals(video_info.getVideo_mode())) {
                    intent = new Intent(getActivity(), ActivityClasses.getWebActivityClass());
                    intent.putExtra("url", video_info.getVideo_src());
                    intent.putExtra("title", item.title);
                } else {
                    if (!TextUtils.isEmpty(video_info.getVideo_src())) {
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(AppUtils.parseUri(video_info.getVideo_src()));
                    }
                }
            } else {
                if (!TextUtils.isEmpty(url1)) {
                    if (url1.startsWith("http://") || url1.startsWith("https://")) {
                        if ("feed".equals(item.channel)) {
                            //布局是订阅号的, 跳转到订阅号详情页
                            FeedExtraModel model = new FeedExtraModel.Builder()
                                    .feedId(item.id)
                                    .url(url1)
                                    .template(item.template)
                                    .redirect(item.is_redirect_h5)
                                    .navigationStartTime(System.currentTimeMillis())
                                    .build();
                            intent = SubscriptionDetailActivity.getIntent(getActivity(), model);
                        } else {
                            NewsExtraModel model = new NewsExtraModel.Builder()
                                    .newsId(item.id).url(url1)
                                    .template(item.template)
                                    .title(item.title)
                                    .redirect(item.is_redirect_h5)
                                    .navigationStartTime(System.currentTimeMillis())
                                    .build();
                            intent = NewsDetailActivity.getIntent(getActivity(), model);
                            intent.putExtra("scheme_msg_read", true);
                        }
                    } else {
                        //其他，先在route中找
                        intent = SchemeRouter.getInstance().route(getActivity(), url1);
                        if (intent != null) {
                            intent.putExtra("newsId", item.id);
                            if (intent.getComponent() != null) {
                                if (intent.getComponent().compareTo(new ComponentName(getActivity(), ThreadInfoActivity.class)) == 0) {
                                    intent.putExtra("type", 0);
                                    MobclickAgent.onEvent(AppCore.getContext(), "main_circle_post_click");
                                }
                            }
                        }
                    }
                } else if ("special".equals(item.channel) || "scover".equals(item.channel)) {
                    intent = new Intent(getActivity(), SpecialActivity.class);
                    intent.putExtra("NEWS_ID_KEY", item.id);
                } else if ("ccover".equalsIgnoreCase(item.channel)) {
                    //专栏首页
                    intent = new Intent(getActivity(), ColumnActivity.class);
                    intent.putExtra("NEWS_ID_KEY", item.id);
                }

                if (intent == null) {
                    NewsExtraModel model = new NewsExtraModel.Builder()
                            .newsId(item.id).url(url1)
                            .title(item.title)
                            .template(item.template)
                            .redirect(item.is_redirect_h5)
                            .navigationStartTime(System.currentTimeMillis())
                            .build();
                    intent = NewsDetailActivity.getIntent(getActivity(), model);
                    intent.putExtra("scheme_msg_read", true);
                }
                intent.putExtra("NEWSDATA_TITLE_KEY", item.title);
                intent.putExtra("IS_LOCAL_MESSAGE", true);
            }

            // Intents can still be null here, for example a question with an empty scheme or a
            // video without a source, and then the tap does nothing.
            if (intent == null) {
                return;
            }

            //add stat headline
            if (BaseNewsFragment.pagePosition == 0) {
                intent.putExtra("intent_news_headline", true);
            }

            //add stats
            intent.putExtra("intent_news_position", pos);
            // A target flagged goToMall is not started. A MallEvent is posted instead and the
            // article is recorded as read.
            if (intent.getBooleanExtra("goToMall", false)) {
                //跳转商城
                EventBus.getDefault().post(new MallEvent());
                NewsReadRecorder.record(getContext(), item.id);
                return;
            }
            SchemeRouter.jump(getContext(), intent, getScheme());
            // Only intents without scheme_msg_read are recorded as read here. The detail and web
            // screens opened above carry that flag.
            if (!intent.getBooleanExtra("scheme_msg_read", false)) {
                NewsReadRecorder.record(getContext(), item.id);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Shown positions are flushed before the list changes under them.
        reportPosShowAndClear();
        // 头条下拉刷新统计
        MobclickAgent.onEvent(AppCore.getContext(), "main_headline_article_loadmore");
        EventStatUtils.reportClick(null, "community_click", "news_home_page", "head_refresh", null);
        // A refresh while a request is running only sends its stats. The running flag is set
        // before request() so later triggers are ignored until a response path clears it.
        if (!mRequestRunning.get()) {
            mRemindView.setVisibility(View.GONE);
            mRequestRunning.set(true);
            request(this, true);
            //add stats
            EventStatUtils.report(StatBuilder
                    .create(getMyself())
                    .click()
                    .page("head_refresh")
                    .element(null)
                    .position(-1)
                    .extra(null)
            );
        }
    }

    /**
     * Animates the header closed. Only when the animation ends are the tip hidden and emptied and
     * the search bar made tappable again.
     */
    private void hideSearchView() {
        // 反动画，隐藏搜索框
        mSwipeRefreshLayout.resetTranslate(true, new TranslateSwipeRefreshLayout.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mRefreshTipView.setVisibility(View.GONE);
                mRefreshTipView.setText("");
                mSearchView.setClickable(true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // While another request runs, the footer is only stopped. The load-more stat below is
        // still sent in both cases.
        if (mRequestRunning.get()) {
            mXListView.stopLoadMore();
        } else {
            // 头条上拉看更多统计
            MobclickAgent.onEvent(AppCore.getContext(), "main_headline_new");
            EventStatUtils.reportClick(null, "community_click", "news_home_page", "footer_refresh", null);

            // 上报数据
            ReportUtils.reportLoadMore();

            mRequestRunning.set(true);
            request(this, false);
        }
        //add stats
        EventStatUtils.report(StatBuilder
                .create(getMyself())
                .loadMore()
                .page("footer_refresh")
                .element(null)
                .position(-1)
                .extra(null)
        );
    }

    /**
     * Maps the request to one stat action: a double-click refresh, a silent first refresh, a plain
     * refresh, or "pagedown" for load-more.
     */
    private void processStatAction(boolean isRefresh) {
        if (isRefresh && mIsDoubleClick) {
            getPose().action("double_click");
            mIsDoubleClick = false;
        } else if (isRefresh && mIsFirstStatRequest) {
            //由于第一次进入时也请求了网络， 为了不打point, 区分第一次请求
            mIsFirstStatRequest = false;
        } else if (isRefresh) {
            getPose().action("refresh");
        } else if (!isRefresh) {
            getPose().action("pagedown");
        }
    }

    /**
     * A refresh uses the prev URL, or the tab API on the first request. With neither it ends at
     * once: it shows the empty view or redraws, and releases the running flag. Load-more uses the
     * next URL; with none it sets the footer to state 3 and releases the flag. Each return path
     * must clear mRequestRunning or later refreshes are blocked.
     */
    private void request(final NewsLatest2Fragment fragment, final boolean isRefresh) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        processStatAction(isRefresh);
        String api = "";

        // 下拉刷新时，使用prev接口
        if (isRefresh) {
            if (!TextUtils.isEmpty(mPrevUrl)) {
                api = mPrevUrl;
            } else if (mIsFirstRequest && mModel != null) {
                api = mModel.getApi();
            } else {
                if (mAdapter.getCount() == 0) {
                    mEmptyView.onEmpty();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mRequestRunning.set(false);
                return;
            }
        } else { // 上拉加载时，使用next接口
            if (!TextUtils.isEmpty(mNextUrl)) {
                api = mNextUrl;
            } else {
                // 没有更多新闻了
                mXListView.setPullLoadEnable(3);
                mAdapter.notifyDataSetChanged();
                mXListView.stopLoadMore();
                mRequestRunning.set(false);
                return;
            }
        }
        Logger.d(TAG, "request:" + api);
        Class<NewsListEntity> clazz = NewsListEntity.class;
        // Set when a cached copy was delivered for this request. The error listener reads it to
        // decide whether to show a toast on a failed load-more.
        final AtomicBoolean hasCache = new AtomicBoolean(false);
        // The three callbacks handle a fresh response, a cached copy and a not-modified answer.
        // Each returns early if the fragment has lost its activity.
        GsonRequest<NewsListEntity> request = new GsonRequest<NewsListEntity>(api, clazz, getHeader(), new Response.Listener<NewsListEntity>() {
            @Override
            public void onResponse(NewsListEntity response) {
                if (fragment.getActivity() == null) {
                    //Fragment已被销毁, 直接取消该接口回调
                    return;
                }
                if (response != null) {
                    handleNewsRequest(response.getData(), isRefresh, false);
                }
            }
        }, new Response.OnCacheListener<NewsListEntity>() {
            @Override
            public void onResponse(NewsListEntity response) {
                if (fragment.getActivity() == null) {
                    //Fragment已被销毁, 直接取消该接口回调
                    return;
                }
                hasCache.set(true);
                if (response != null) {
                    handleNewsRequest(response.getData(), isRefresh, true);
                }
            }
        }, new Response.OnNotModifyListener() {
            @Override
            public void onResponse() {
                if (fragment.getActivity() == null) {
                    //Fragment已被销毁, 直接取消该接口回调
                    return;
                }
                // Not modified on refresh: the list stays as it is, the spinner stops, and the ads
                // just requested are cancelled and dropped. Match info is refetched except on the
                // first request.
                if (isRefresh) {
                    if (!mIsFirstRequest) {
                        requestMatchInfo();
                    }
                    mIsFirstRequest = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    DQDAds.cancel(mAdsTag);
                    mAds = null;
                } else {
                    mXListView.stopLoadMore();
                }

                mRequestRunning.set(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (fragment.getActivity() == null) {
                    //Fragment已被销毁, 直接取消该接口回调
                    return;
                }
                if (!isRefresh) {
                    if (!hasCache.get()) {
                        ToastUtils.show(fragment.getActivity(), RequestErrors.message(error, fragment.getActivity()));
                    }
                }
                // A failed refresh closes the header and stops the spinner. It keeps the existing
                // rows with the footer in state 1, or shows the empty view when there are none,
                // and drops the pending ads.
                if (isRefresh) {
                    hideSearchView();

                    fragment.mSwipeRefreshLayout.setRefreshing(false);
                    if (fragment.mAdapter.getCount() > 0) {
                        fragment.mXListView.setPullLoadEnable(1);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mEmptyView.onEmpty();
                    }
                    ToastUtils.show(getActivity(), getString(R.string.request_failed_retrynodata));
                    DQDAds.cancel(mAdsTag);
                    mAds = null;
                } else {
                    fragment.mXListView.stopLoadMore();
                }
                fragment.mRequestRunning.set(false);
            }
        });

        // Only refresh responses are cached. A page loaded with the next URL is never stored or
        // served from cache.
        if (isRefresh) {
            request.setShouldCache(true);
        } else {
            request.setShouldCache(false);
        }
        addRequest(request);
        // Ads and fixed data are fetched alongside each refresh. Their callbacks check
        // isRefreshing() so they can merge into the list whether they arrive before or after it.
        if (isRefresh) {
            requestAds();
            requestFixedData();
        }
    }

    private void requestAds() {
        // Drops earlier ads and cancels their request, so only this request's results are used.
        mAds = null;
        DQDAds.cancel(mAdsTag);
        DQDAds.request(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> list) {
                if (getActivity() == null) {
                    return;
                }

                mAds = new ArrayList<>();
                if (list != null) {
                    for (AdsModel model : list) {
                        // Keeps only the ad types from isSupportedAdsType, then sorts them using
                        // AdsModel's own ordering.
                        if (model != null && isSupportedAdsType(model.ad_type)) {
                            mAds.add(model);
                        }
                    }
                }
                Collections.sort(mAds);

                // While the list refresh is still running, the ads are only stored.
                // handleNewsRequest places them later through insertData.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return;
                }

                joinAds(mAdapter.getData());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
            }
        }, mAdsTag, new AdsRequestModel("tab", "2", String.valueOf("1")));
    }

    private boolean isSupportedAdsType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return "banner".equals(type)
                || "three_picture_txt".equals(type)
                || "big_picture_txt".equals(type)
                || "picture_txt".equals(type)
                || "picture_txt_download".equals(type)
                || "big_picture_txt_download".equals(type);

    }

    /**
     * 隐藏主界面底部的Badge
     */
    private void hideMainBadge() {
        // Posts only when the host is exactly MainActivity, not a subclass or another screen.
        if (getActivity() != null && getActivity().getClass() == com.ralvador.news.MainActivity.class) {
            EventBus.getDefault().post(new HideMainBadgeEvent());
        }
    }

    /**
     * Merges one list response, either fresh or cached and for a refresh or a page, into the
     * adapter list. A cached response is ignored on refresh once the list has rows, so it never
     * replaces live data. It then updates the prev and next URLs, inserts the extra rows, saves
     * the page to the local database, sets the footer and spinners, and finally releases the
     * running flag.
     */
    private void handleNewsRequest(NewsListGsonModel model, final boolean isRefresh, final boolean isCache) {
        if (getActivity() == null) {
            return;
        }
        if (model == null) {
            mEmptyView.onEmpty();
            return;
        }
        Logger.d("TAG", "this is one request");
        if (isCache) {
            if (isRefresh && mAdapter.getCount() > 0) {
                return;
            }
        }

        mNextUrl = model.getNext();
        mPrevUrl = model.getPrev();
        List<NewsIdTemplateModel> cacheContent = new ArrayList<>();

        // An empty page removes any tip row. On refresh it rejoins ads and hides the badge. The
        // footer is set to state 3, though the next-URL check below can set it again.
        if (model.getArticles() == null || model.getArticles().isEmpty()) {
            if (mAdapter.getCount() == 0 && !isCache) {
                mEmptyView.onEmpty();
            }
            removeItemByType(16);
            if (isRefresh) {
                hideMainBadge();
                joinAds(mAdapter.getData());
            }
            mXListView.setPullLoadEnable(3);
        } else {
            List<NewsGsonModel> list = model.getArticles();
            // A fresh refresh first removes existing rows whose ids reappear in the new list, so
            // prepending cannot show them twice.
            if (isRefresh && !isCache) {
                removeDuplicateNews(list);
            }
            if (isCache) {
                addItemsForCommonData(list, isRefresh);
                mHasCacheData = true;
            } else {
                // The first network answer replaces rows that came only from cache. A refresh also
                // removes rows that duplicate the stored top articles, since joinTopArticle
                // inserts those again.
                if (mHasCacheData) {
                    mAdapter.clearData();
                }
                addItemsForCommonData(list, isRefresh);
                mHasCacheData = false;
                if (isRefresh) {
                    removeDuplicateNews(mTopArticles);
                }
            }
            if (isRefresh) {
                hideMainBadge();
                // On refresh the rows were prepended at index 0. fillEmptyData moves the null
                // placeholder back to index 0, and the extra rows are then placed relative to it:
                // questions are pulled out and re-inserted, with ads only for fresh data.
                fillEmptyData();

                mHasAds = false;
                readyInsertData();
                insertData(isCache);

                if (!isCache || !list.isEmpty()) {
                    for (NewsGsonModel news : list) {
                        NewsCacheUtils.addDetailId(mNewsDetailIds, news); // 添加资讯详情缓存id
                        NewsCacheUtils.addToList(cacheContent, news); // 添加列表缓存内容
                    }
                    if (!cacheContent.isEmpty()) {
                        NewsDbHelper.saveNews(AppCore.getContext(), cacheContent);
                    }
                }

            } else {
                // For a new page only the waiting questions, the question set and the ads are
                // placed. Questions can find their slot now that the list is longer.
                joinQuestion(mAdapter.getData());
                joinQuestionSet(mAdapter.getData());
                joinAds(mAdapter.getData());

                if (!isCache && list != null && !list.isEmpty()) {
                    for (NewsGsonModel news : list) {
                        NewsCacheUtils.addDetailId(mNewsDetailIds, news); // 添加资讯详情缓存id
                        NewsCacheUtils.addToList(cacheContent, news); // 添加列表缓存内容
                    }
                }
            }
        }

        if (mRefreshTipView != null) {
            // The head tip is shown only for a fresh refresh that returns one, and the header is
            // then closed again.
            if (!isCache && isRefresh && !TextUtils.isEmpty(model.getHead_tip())) {
                showTip(true, model.getHead_tip());
            } else {
                mRefreshTipView.setVisibility(View.GONE);
            }
            hideSearchView();
        }

        if (!TextUtils.isEmpty(mNextUrl)) {
            mXListView.setPullLoadEnable(1);
        } else {
            mXListView.setPullLoadEnable(3);
        }

        // On refresh, the redraw waits for the second of the list and fixed-data answers. A cached
        // answer neither redraws unless the flag is already set, nor arms it.
        if (isRefresh) {
            if (mNeedRefresh) {
                mAdapter.notifyDataSetChanged();
                mNeedRefresh = false;
            }

            if (!isCache) {
                mNeedRefresh = true;
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // 曝光数据上报
        if (isCache) {
            // A cached list reports the first rows as exposed, using getArticleIds(0, 3), which
            // covers indexes 0 to 2.
            ReportUtils.reportExposure(true, getArticleIds(0, 3, mAdapter.getData()), "article", mModel.id + "");
        } else {

            // 添加列表缓存
            if (!cacheContent.isEmpty()) {
                NewsDbHelper.saveNews(AppCore.getContext(), cacheContent);
            }

            if (isRefresh) {
                if (!mIsFirstRequest) {
                    requestMatchInfo();
                }
                mIsFirstRequest = false;
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mXListView.stopLoadMore();
            }
            mRequestRunning.set(false);

            // Detail caching runs 100 ms later, after the list has had a chance to lay out its
            // visible range.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    startCacheNewsDetail();
                }
            }, 100);
        }
    }

    /**
     * Removes from the adapter's list every row whose id equals the id of any entry in list. Null
     * entries on either side are skipped, and a null or empty list does nothing.
     */
    private void removeDuplicateNews(List<NewsGsonModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<NewsGsonModel> data = mAdapter.getData();
        if (data != null && !data.isEmpty()) {
            for (Iterator<NewsGsonModel> iterator = data.iterator(); iterator.hasNext(); ) {
                NewsGsonModel removeData = iterator.next();
                if (removeData != null) {
                    for (NewsGsonModel compare : list) {
                        if (compare != null && TextUtils.equals(compare.getId(), removeData.getId())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * The order matters because each step counts positions in the list as the earlier steps left
     * it: top articles after the placeholder, then questions, then the question set, then ads.
     */
    private void insertData(boolean isCache) {
        joinTopArticle(mAdapter.getData());
        joinQuestion(mAdapter.getData());
        joinQuestionSet(mAdapter.getData());
        if (!isCache) {
            joinAds(mAdapter.getData());
        }
    }

    private void readyInsertData() {
        clearAndSetQuestions(mAdapter.getData());
    }


    /**
     * Removes all null rows and rows of type 0, then puts a single null at index 0. This is the
     * placeholder that the +1 offsets in the join methods assume.
     */
    private void fillEmptyData() {
        removeItemByType(0, true);
        mAdapter.getData().add(0, null);
    }


    /**
     * Article and video rows get type 2. Tip rows get type 16 and the refresh-split flag, and any
     * old tip rows are removed first so the new one replaces them. With top set, the rows are
     * prepended; otherwise they are appended.
     */
    private void addItemsForCommonData(List<NewsGsonModel> list, boolean top) {
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean hasTipData = false;
        for (NewsGsonModel item : list) {
            if (item != null) {
                if ("article".equals(item.getChannel()) || "video".equals(item.getChannel())) {
                    item.setItemType(2);
                } else if ("tip".equals(item.getChannel())) {
                    item.setRefreshSplit(true);
                    item.setItemType(16);
                    hasTipData = true;
                }
            }
        }
        if (hasTipData) {
            removeItemByType(16);
        }
        if (top) {
            mAdapter.getData().addAll(0, list);
        } else {
            mAdapter.getData().addAll(list);
        }
    }


    private void removeItemByType(int type) {
        removeItemByType(type, false);
    }

    /**
     * Nulls are removed only when removeEmptyData is true. Otherwise only non-null rows of the
     * given type are removed.
     */
    private void removeItemByType(int type, boolean removeEmptyData) {
        List<NewsGsonModel> list = mAdapter.getData();
        if (list != null && !list.isEmpty()) {
            for (Iterator<NewsGsonModel> iterator = list.iterator(); iterator.hasNext(); ) {
                NewsGsonModel item = iterator.next();
                if (item == null && removeEmptyData) {
                    iterator.remove();
                }else if(item!=null){
                    if (item.getItemType() == type) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    private void removeTopItem() {
        List<NewsGsonModel> data = mAdapter.getData();
        if (data != null && !data.isEmpty()) {
            for (Iterator<NewsGsonModel> iterator = data.iterator(); iterator.hasNext(); ) {
                NewsGsonModel model = iterator.next();
                if (model != null && model.isTop()) {
                    iterator.remove();
                }
            }
        }
    }

    private void removeAdsItem() {
        List<NewsGsonModel> data = mAdapter.getData();
        if (data != null && !data.isEmpty()) {
            for (Iterator<NewsGsonModel> iterator = data.iterator(); iterator.hasNext(); ) {
                NewsGsonModel model = iterator.next();
                if (model != null && model.isAd()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The search hint and the stored keyword change only when hotwords is non-empty. The previous
     * keyword, possibly null, is saved otherwise.
     */
    private void dealSearchData(NewsListGsonModel data) {
        if (mSearchHintTextView != null && !TextUtils.isEmpty(data.hotwords)) {
            mSearchHintTextView.setHint(TextUtils.isEmpty(data.hotwords) ? getString(R.string.news_search_hint) : getResources().getString(R.string.news_search_hot_hint, data.hotwords));
        }
        if (!TextUtils.isEmpty(data.hotwords)) {
            mHotKeyword = data.hotwords;
        }
        SearchPrefs.saveHotKeyword(getContext(), mHotKeyword);
    }

    /**
     * 缓存资讯详情
     */
    private void startCacheNewsDetail() {
        // Needs collected ids and a laid-out list. NewsCacheUtils receives the whole list and the
        // visible range.
        if (mXListView == null || mAdapter == null || mAdapter.getCount() < 0
                || mNewsDetailIds == null || mNewsDetailIds.isEmpty()) {
            return;
        }
        int firstVisiblePosition = mXListView.getFirstVisiblePosition();
        int lastVisiblePosition = mXListView.getLastVisiblePosition();
        NewsCacheUtils.cacheDetails(mAdapter.getData(), mNewsDetailIds, firstVisiblePosition, lastVisiblePosition);
    }

    /**
     * Both a cached and a fresh match list replace the adapter's match map. An empty or null list
     * clears it.
     */
    private void requestMatchInfo() {
        addRequest(new GsonRequest<List<MatchEntity>>(ApiConfig.ApiUrls.BASE_URL + "/data/index", new TypeReference<List<MatchEntity>>() {
        }, getHeader(),
                new Response.Listener<List<MatchEntity>>() {
                    @Override
                    public void onResponse(List<MatchEntity> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (response == null || response.isEmpty()) {
                            mAdapter.setMatchMap(null);
                        } else {
                            mAdapter.setMatchMap(response);
                        }
                    }
                }, new Response.OnCacheListener<List<MatchEntity>>() {
            @Override
            public void onResponse(List<MatchEntity> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response == null || response.isEmpty()) {
                    mAdapter.setMatchMap(null);
                } else {
                    mAdapter.setMatchMap(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                Logger.d(TAG, error);
            }
        }));
    }


    /**
     * Clears the old top articles and question set, then fetches pinned articles, the question
     * set, the next top URL and the search hot word.
     */
    private void requestFixedData() {
        clearFixedData();
        String api = TextUtils.isEmpty(mTopNextUrl) ? ApiConfig.ApiUrls.NEWS_BASE_URL + "fixed/getList" : mTopNextUrl;

        addRequest(new GsonRequest<NewsListEntity>(api, new TypeReference<NewsListEntity>() {
        }, getHeader(),
                new Response.Listener<NewsListEntity>() {
                    @Override
                    public void onResponse(NewsListEntity response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (response != null && response.getData() != null) {
                            dealSearchData(response.getData());

                            mTopNextUrl = response.getData().getNext();
                            mQuestionSet = response.getData().getQuora_set();
                            mTopArticles = response.getData().getTop_article();
                            // Removes list rows that duplicate the new top articles before they
                            // are joined.
                            removeDuplicateNews(mTopArticles);
                        } else {
                            mTopArticles = null;
                            mQuestionSet = null;
                        }
                        // If the list refresh has already finished, the list is rebuilt around the
                        // placeholder with the new fixed data and ads. If it is still running, the
                        // list response does the rebuild, so the fixed data is merged only once.
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            fillEmptyData();
                            clearAndSetQuestions(mAdapter.getData());
                            joinTopArticle(mAdapter.getData());
                            joinQuestion(mAdapter.getData());
                            joinQuestionSet(mAdapter.getData());
                            joinAds(mAdapter.getData());
                            if (mNeedRefresh) {
                                mAdapter.notifyDataSetChanged();
                                mNeedRefresh = false;
                            }
                        }
                        mNeedRefresh = true;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                // On failure, once the list refresh has finished, questions and ads are placed
                // again without top articles.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    return;
                }
                clearAndSetQuestions(mAdapter.getData());
                joinQuestion(mAdapter.getData());
                joinQuestionSet(mAdapter.getData());
                joinAds(mAdapter.getData());
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    private void clearFixedData() {
        if (mTopArticles != null) {
            mTopArticles.clear();
        }
        mTopArticles = null;
        mQuestionSet = null;
    }

    /**
     * Rows of type 8 and 7 are removed first. Remaining rows flagged as a question or as the
     * question set are then moved out of the list into mQuestions and mQuestionSet, to be
     * re-inserted at their own positions.
     */
    private void clearAndSetQuestions(List<NewsGsonModel> data) {
        if (data != null && !data.isEmpty()) {
            removeItemByType(8);
            removeItemByType(7);
            for (Iterator<NewsGsonModel> iterator = data.iterator(); iterator.hasNext(); ) {
                NewsGsonModel model = iterator.next();
                if (model != null) {
                    if (model.isQuestion()) {
                        iterator.remove();
                        if (mQuestions == null) {
                            mQuestions = new ArrayList<>();
                        }
                        mQuestions.add(model);
                    }

                    if (model.isQuestionSet()) {
                        iterator.remove();
                        mQuestionSet = model;
                    }
                }
            }
        }
    }

    /**
     * Removes rows flagged as top and collects them into mTopArticles, keeping their order.
     */
    private void clearAndSetTopData(List<NewsGsonModel> data) {
        if (data != null && !data.isEmpty()) {
            removeTopItem();
            for (Iterator<NewsGsonModel> iterator = data.iterator(); iterator.hasNext(); ) {
                NewsGsonModel model = iterator.next();
                if (model != null) {
                    if (model.isTop()) {
                        iterator.remove();
                        if (mTopArticles == null) {
                            mTopArticles = new ArrayList<>();
                        }
                        mTopArticles.add(model);
                    }
                }
            }
        }
    }

    /**
     * Old ad rows are always removed first, even when there is nothing new to place. Each ad goes
     * to its position + 1 to step over the placeholder, or + 2 when a tip row sits at or before
     * that position. For example, position 3 goes to index 4, or to index 5 with a tip at index 2.
     * Ads whose index would pass the list end are skipped.
     */
    private void joinAds(List<NewsGsonModel> list) {
        removeAdsItem();
        if (mAds == null || mAds.isEmpty() || list == null || list.isEmpty()) {
            return;
        }
        for (AdsModel ads : mAds) {
            if (ads == null || (ads.position + 1) < 0) {
                continue;
            }
            int pos = getItemPositionByType(16);
            // 下标0处为占位项，提示项在广告之前时再后移一位
            int positon = (pos > -1 && pos <= ads.position) ? ads.position + 2 : ads.position + 1;
            if (positon <= list.size()) {
                NewsGsonModel model = new NewsGsonModel();
                model.setAd(true);
                model.setAdsModel(ads);
                list.add(positon, model);
                mHasAds = true;
            }
        }
    }

    /**
     * Inserted after the placeholder, as type 2 rows, only when the list has more than just the
     * placeholder.
     */
    private void joinTopArticle(List<NewsGsonModel> list) {
        if (list == null || list.isEmpty() || mTopArticles == null || mTopArticles.isEmpty()) {
            return;
        }
        for (NewsGsonModel item : mTopArticles) {
            item.setItemType(2);
        }
        if (list.size() > START_POS) {
            list.addAll(START_POS, mTopArticles);
        }
    }

    /**
     * Each question goes to its position + 1 and leaves the waiting list once placed. Null rows
     * and rows with a position below -1 are dropped. Rows whose slot is not yet before the list
     * end stay for a later page.
     */
    private void joinQuestion(List<NewsGsonModel> list) {
        if (mQuestions == null || mQuestions.isEmpty() || list == null || list.isEmpty()) {
            return;
        }
        for (Iterator<NewsGsonModel> iterator = mQuestions.iterator(); iterator.hasNext(); ) {
            NewsGsonModel item = iterator.next();
            if (item != null && ((item.position + 1) >= 0)) {
                item.setItemType(7);
                if (item.getPosition() + 1 < list.size()) {
                    list.add(item.getPosition() + 1, item);
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * The question set goes to index_pos + 1, or + 2 when a tip row sits at or before it. Any
     * older type 8 row is removed before inserting. If the slot is past the list end, the set
     * waits for a later call.
     */
    private void joinQuestionSet(List<NewsGsonModel> list) {
        if (mQuestionSet == null || list == null || list.isEmpty()) {
            return;
        }

        int pos = NumberUtils.parseInt(mQuestionSet.getIndex_pos());
        if (pos + 1 < 0) {
            return;
        }
        int index = getItemPositionByType(16);
        int increase = (index > -1 && index <= pos) ? 2 : 1;
        mQuestionSet.setItemType(8);
        mQuestionSet.setQuestionSet(true);

        if (pos + increase < list.size()) {
            removeItemByType(8);
            list.add(pos + increase, mQuestionSet);
            mQuestionSet = null;
        }
    }

    /**
     * Starts a refresh 800 ms later unless the spinner is already showing.
     */
    private void refreshDelay() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 800);
        }
    }

    @Override
    public String getScheme() {
        // The scheme is built from the tab id, or an empty id when there is no model.
        return super.getScheme("main/home/tablist", mModel != null ? mModel.getId() + "" : "");
    }

    @Override
    public String getPageGenericName() {
        return "/home/head";
    }

    /** A parent page that follows the super-topic row's scrolling in the tab's list. */
    public interface SuperTopicScrollChangeListener {
    }

    /**
     * Posted to show or hide this tab's "back to top" reminder.
     */
    public static class HideRemindEvent {
        boolean mHide;

        public HideRemindEvent(boolean hide) {
            mHide = hide;
        }
    }

    /**
     * Holds the fragment only through a SoftReference, so this layout listener does not keep the
     * fragment in memory.
     */
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private SoftReference<NewsLatest2Fragment> mRef;

        public MyOnGlobalLayoutListener(NewsLatest2Fragment fragment) {
            this.mRef = new SoftReference<>(fragment);
        }

        @Override
        public void onGlobalLayout() {
            if (mRef == null || mRef.get() == null) {
                return;
            }

            // Waits for a layout in which the search bar has a non-zero height.
            if (mRef.get().mSearchView == null || mRef.get().mSwipeRefreshLayout == null || mRef.get().mSearchView.getHeight() == 0) {
                return;
            }

            // Offsets the swipe layout by the bar's height, then removes itself so this runs once.
            mRef.get().mSwipeRefreshLayout.setLayoutTranslateY(mRef.get().mSearchView.getHeight());
            mRef.get().mSearchView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
