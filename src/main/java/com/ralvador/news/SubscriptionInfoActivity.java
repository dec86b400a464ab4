/*
 * Shows one subscription account's column: a header item holding the account, followed by that
 * account's feed items, in a RecyclerView with pull-to-refresh and paging triggered by scrolling.
 * Each load goes through request, which posts a GsonRequest whose network or cached answer is
 * handed to handleNewsRequest; that method rebuilds or extends mList, the list shared with the
 * adapter, and keeps the next-page cursor in next. The type argument selects the load: 0 is a full
 * refresh that may use the cache, 1 follows the cursor, and 2 reloads only the header. Scrolling
 * fades the title bar from transparent to green and shows the account name once the header has
 * scrolled past. EventBus SubscriptionEvents change the header's follow state or trigger a header
 * reload, and isLoading keeps load-more requests from overlapping.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.Listeners.CacheResponseListener;
import com.ralvador.library.perseus.compat.Listeners.ErrorListener;
import com.ralvador.library.perseus.compat.Listeners.ResponseListener;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SubscriptionInfoAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.manager.SubscriptionListenerHelper;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.model.NewsSubscriptionDataAcountModel;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.DimenUtil;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.XListView;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.alvoro.core.ColorUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reachable by path through two routers; it implements the list's refresh and load-more callbacks,
 * which the swipe layout and the scroll listener also call directly.
 */
@NBSInstrumented
@Route(path = "/news/SubscriptionInfo")
@Router
public class SubscriptionInfoActivity extends BaseActivity implements XListView.OnXListViewListener {

    private DeprecatedTitleView mTitleView;
    private MyRecyclerView mLv;
    private List<NewsGsonModel> mList;
    private SwipeRefreshLayout mRefresh;
    /**
     * Paging cursor taken from the last response that carried feeds and used as the whole URL of
     * the next type 1 request; a refresh resets it to null, and an empty value makes load-more
     * stop at the end-of-list state.
     */
    private String next;
    private EmptyView mEmptyView;
    private String mId;
    private NewsSubscriptionDataAcountModel mAccountModel;
    /**
     * Column endpoint without a query; onCreate appends the account_id parameter once, and every
     * refresh and header reload reuses the result.
     */
    private String mUrl = ApiEndpoints.BASE_URL + "/feed/column";

    /**
     * Observer of the root parent view, used on Lollipop and later to size the parent once layout
     * is known.
     */
    private ViewTreeObserver mVto;
    private View mParent;

    private SubscriptionInfoAdapter adapter;
    /**
     * Set when scrolling to the end starts a load-more; cleared by a network response, by an
     * error, or by the empty-cursor path, so another load-more can start only after the previous
     * one ends.
     */
    private boolean isLoading;
    private CommonLinearLayoutManager layoutManager;

    /**
     * Makes the type 0 SubscriptionEvent go out only once per activity, on the first refresh that
     * returns data, even if that data came from the cache.
     */
    private boolean mHasInit = false;
    /**
     * Set when an item is opened so that the next onResume redraws the list once and clears the
     * flag.
     */
    private AtomicBoolean toNotify = new AtomicBoolean(false);

    /**
     * The left button closes the screen; the right button shares the account, and it does nothing
     * until a response has set mAccountModel.
     */
    private DeprecatedTitleView.TitleViewListener mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

        @Override
        public void onLeftClick() {
            super.onLeftClick();
            finish();
        }

        @Override
        public void onRightClick() {
            super.onRightClick();
            // The description uses the intro, or the name when the intro is empty; the icon is
            // passed as null when it is empty.
            if (mAccountModel != null) {
                String shareUrl = mAccountModel.getShare_url();
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(mAccountModel.getIntro())) {
                    builder.append(mAccountModel.getIntro());
                } else {
                    builder.append(mAccountModel.getName());
                }
                // The share title is the recommend text plus the account name, with the intro (or
                // the name when the intro is empty) as description. An empty icon is passed as null.
                ShareHelper.share(SubscriptionInfoActivity.this, getString(R.string.recommend_feed) + mAccountModel.getName(),
                        builder.toString(), shareUrl, TextUtils.isEmpty(mAccountModel.getIcon()) ? null : mAccountModel.getIcon(),
                        "article_sub", mAccountModel.getUser_id(), null);
            }
        }
    };

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            NewsGsonModel item = adapter.getItem(mLv.getChildAdapterPosition(v));
            if (item == null || TextUtils.isEmpty(item.getUser_id())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            toNotify.set(true);
            String url = item.getUrl();
            if (url.startsWith("ralvador:///")) {
                Intent intent = SchemeRouter.getInstance().route(context, item.getUrl());
                SchemeRouter.open(context, intent, getPreRefer());
            } else {
                Intent intent;
                // Items of channel "feed" open the subscription detail screen; all others open the
                // news detail screen, which alone receives the scheme_msg_read extra.
                if ("feed".equals(item.channel)) {
                    intent = SubscriptionDetailActivity.getIntent(getActivity(),
                            new FeedExtraModel.Builder()
                                    .feedId(item.id)
                                    .url(url)
                                    .template(item.template)
                                    .redirect(item.is_redirect_h5)
                                    .navigationStartTime(System.currentTimeMillis())
                                    .build());
                } else {
                    intent = NewsDetailActivity.getIntent(getActivity(),
                            new NewsExtraModel.Builder()
                                    .newsId(item.id)
                                    .url(url)
                                    .title(item.title)
                                    .redirect(item.is_redirect_h5)
                                    .navigationStartTime(System.currentTimeMillis())
                                    .build());
                    intent.putExtra("scheme_msg_read", true);
                }
                SchemeRouter.open(SubscriptionInfoActivity.this, intent, mPreRefer);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    private GlobalLayoutListener mOnGlobalLayoutListener = new GlobalLayoutListener(this);

    /**
     * Builds the launch intent; onCreate reads the "id" extra as the account id for the URL and
     * the business id.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, SubscriptionInfoActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // init looks views up, so it must run after setContentView; EventBus registration here is
        // undone in onDestroy.
        setContentView(R.layout.activity_subscription_info);
        DimenUtil.adjustStatusBar(this, 0);
        init();
        EventBus.getDefault().register(this);

        mId = getIntent().getStringExtra("id");
        setBusinessId(mId);
        // For an id of 42 the request URL becomes the column endpoint followed by
        // "?account_id=42".
        mUrl = mUrl + "?account_id=" + mId;

        mTitleView.setLeftButton(R.drawable.lib_icon_title_back);
        mTitleView.setRightButton(R.drawable.lib_icon_share_top);
        mTitleView.setTitleViewListener(mTitleViewListener);
        mTitleView.showLine(false);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                SubscriptionInfoActivity.this.onRefresh();
            }
        });

        // Start and end offsets of the refresh spinner, given in dp and converted to pixels.
        mRefresh.setProgressViewOffset(false, DensityUtil.dipToPx(this, 44.0F),
                DensityUtil.dipToPx(this, 80.0F));

        // The adapter is handed the same mList instance that handleNewsRequest later changes, so
        // init must have created the list before this line.
        adapter = new SubscriptionInfoAdapter(this, mList, mOnItemClick, this, mLv);

        // The helper builds the header and footer listeners from this page's scheme and the
        // adapter.
        SubscriptionListenerHelper helper = new SubscriptionListenerHelper(getActivity(), getScheme(), adapter, this);
        adapter.setHeaderListener(helper.getHeaderListener());
        adapter.setFooterListener(helper.getFooterListener());

        layoutManager = new CommonLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLv.setLayoutManager(layoutManager);

        mLv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more starts only when the scroll comes to rest, nothing is loading, and the
                // last item is visible: with 21 items and last visible position 20, 21 equals 20 +
                // 1 and the footer switches to state 2 before the request.
                if (!isLoading &&
                        adapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {
                            isLoading = true;
                            adapter.setLoadMoreEnable(true);
                            adapter.setLoadMoreState(2);
                            adapter.notifyDataSetChanged();
                            onLoadMore();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first item is fully visible, so an
                // upward swipe in mid-list scrolls instead of refreshing.
                mRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                View firstView = mLv.getChildAt(0);
                int scollY = Math.abs(getScollYDistance());

                if (mLv.getAdapter() != null && firstView != null) {
                    // The fade spans the first child's height minus the title bar height; if that
                    // is zero or less, scollY can never be below it and the bar stays solid green.
                    float height = firstView.getMeasuredHeight() - mTitleView.getHeight();
                    if (scollY < height) {
                        //scollY=0时,透明度0;当滑到最大高度时,透明度1
                        float percentage = scollY / height;
                        float alpha = percentage * (Integer.parseInt("ff", 16) * percentage);//透明的百分比*要变化的点
                        String hexString = Integer.toHexString((int) alpha);//转化为16进制字符串
                        // A one-digit value such as 9 becomes "09", so the color string always has
                        // eight hex digits, alpha first.
                        hexString = hexString.length() < 2 ? "0" + hexString : hexString;

                        //动态变色
                        String mColor = "#" + hexString + "16ac3a";
                        try {
                            SubscriptionInfoActivity.this.mTitleView.setBackgroundColor(ColorUtils.parseColor(mColor));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //透明时,没标题
                        SubscriptionInfoActivity.this.mTitleView.setTitle(" ");

                    } else {
                        // Past the fade range the bar takes the same green at full alpha, and the
                        // account name appears once the account is loaded.
                        SubscriptionInfoActivity.this.mTitleView.setBackgroundColor(0xff16ac3a);
                        if (mAccountModel != null) {
                            SubscriptionInfoActivity.this.mTitleView.setTitle(mAccountModel.getName());
                        }
                    }
                }

            }
        });
        // The layout listener that sizes the parent view is registered only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mVto.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        mLv.setAdapter(adapter);
        // The first load is a type 0 refresh, so cached data can fill the list before the network
        // answers.
        request(mUrl, 0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Redraws the list once after an item was opened, then clears the flag so later resumes
        // skip the redraw.
        if (adapter != null && toNotify.get()) {
            adapter.notifyDataSetChanged();
            toNotify.set(false);
        }
        if (adapter != null) {
            // Resumes the shared player and lets the adapter's autoplay start whatever video is in
            // view.
            VideoPlayerManager.getInstance().resume();
            adapter.getAutoPlay().scrollInPlay();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // The player is registered with this activity on every start.
        VideoPlayerManager.getInstance().register(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses both the shared player and the adapter's autoplay.
        VideoPlayerManager.getInstance().pause();
        if (adapter != null) {
            adapter.getAutoPlay().reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按第一个可见item的高度估算RecyclerView的滚动距离
     */
    public int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mLv.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * mRefresh and mEmptyView are looked up here as well, and mList is created so the adapter
     * built later in onCreate receives a non-null list.
     */
    private void init() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mLv = (MyRecyclerView) findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mParent = findViewById(R.id.parent);
        mVto = mParent.getViewTreeObserver();
        mList = new ArrayList<>();

    }

    // type: 0 刷新, 1 加载更多, 2 只刷新头部
    public void request(String url, final int type) {
        if (TextUtils.isEmpty(url) && type == 1) {
            mRefresh.setRefreshing(false);
            adapter.setLoadMoreState(3);
            adapter.notifyDataSetChanged();
            isLoading = false;
            mEmptyView.show(false);
            return;
        }
        final AtomicBoolean ab = new AtomicBoolean(false);
        GsonRequest<NewsSubscriptionModel> request = new GsonRequest<>(
                url,
                NewsSubscriptionModel.class,
                getHeader(),
                new ResponseListener<NewsSubscriptionModel>() {
                    @Override
                    public void onResponse(NewsSubscriptionModel response) {
                        // Only the network response stops the refresh spinner and clears
                        // isLoading; the cache response goes straight to handleNewsRequest.
                        mRefresh.setRefreshing(false);
                        mEmptyView.show(false);
                        isLoading = false;
                        handleNewsRequest(response, type, false);
                    }
                },
                new CacheResponseListener<NewsSubscriptionModel>() {
                    @Override
                    public void onResponse(NewsSubscriptionModel response) {
                        ab.set(true);
                        handleNewsRequest(response, type, true);
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are dropped once the activity is finishing or destroyed, and header-only
                // reloads fail silently without touching the list state.
                if (isFinishing() || isDestroyed()) return;
                if (type == 2) return;
                mRefresh.setRefreshing(false);
                adapter.setLoadMoreState(0);
                isLoading = false;
                mEmptyView.show(false);
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // Shows the server's error message when the error carries one, otherwise the
                // generic request failure text.
                String message = entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : getString(R.string.request_fail);
                ToastUtil.show(getApplicationContext(), message);
            }
        });
        // Only a refresh writes to and reads from the cache; pages and header reloads always go to
        // the network.
        if (type == 0) {
            request.setCacheEnabled(true);
            request.setCacheReadEnabled(true);
        } else {
            request.setCacheEnabled(false);
            request.setCacheReadEnabled(false);
        }
        addRequest(request);
    }

    private void handleNewsRequest(NewsSubscriptionModel response, int type, boolean fromCache) {
        // A cached refresh is ignored once the adapter already holds items, so cache data only
        // fills an empty list and the network response replaces it later.
        if (fromCache && type == 0 && adapter.getCount() > 0) {
            mEmptyView.show(false);
            return;
        }
        // With no data, a refresh replaces the list with a type 3 item and sets state 6.
        // Load-more and header reloads only set state 3.
        if (response == null || response.getData() == null) {
            if (type == 0) {
                mList.clear();
                next = null;
                NewsGsonModel newsGsonModel = new NewsGsonModel();
                newsGsonModel.itemType = 3;
                mList.add(newsGsonModel);
                adapter.setLoadMoreState(6);
                adapter.setData(mList);
            } else {
                adapter.setLoadMoreState(3);
            }
            adapter.notifyDataSetChanged();
            return;
        }

        mEmptyView.show(false);
        // A refresh starts over: the list is cleared, the cursor reset, and a type 2 header
        // carrying the account goes in first; mAccountModel is also what sharing and the title
        // text read.
        if (type == 0) {
            mList.clear();
            next = null;
            NewsGsonModel header = new NewsGsonModel();
            mAccountModel = header.account = response.getData().getAccount();
            header.setItemType(2);
            mList.add(header);

            // The event carries the account's follow data plus the first feed's title and publish
            // time as its latest report.
            NewsSubscriptionListModel model = new NewsSubscriptionListModel();
            model.setUser_id(mAccountModel.getUser_id());
            model.setHas_follow(mAccountModel.getHas_follow());
            model.setName(mAccountModel.getName());
            model.setUpdated_at(mAccountModel.getUpdated_at());
            model.setIcon(mAccountModel.getIcon());
            if (response.getData().getFeeds() != null && response.getData().getFeeds().size() > 0) {
                NewsGsonModel report = new NewsGsonModel();
                report.setTitle(response.getData().getFeeds().get(0).getTitle());
                report.setPublished_at(response.getData().getFeeds().get(0).getPublished_at());
                model.setReport(report);
            }
            if (!mHasInit) {
                mHasInit = true;
                EventBus.getDefault().post(new SubscriptionEvent(model, mId, 0, false));
            }
        } else if (type == 2) {
            NewsGsonModel header = new NewsGsonModel();
            mAccountModel = header.account = response.getData().getAccount();
            header.setItemType(2);
            if (mList.size() > 0 && mList.get(0) != null && mList.get(0).getItemType() == 2) {
                mList.set(0, header);
                adapter.notifyDataSetChanged();
                return;
            }
        }

        if (TextUtils.isEmpty(next)) {
            adapter.setLoadMoreState(0);
        } else {
            adapter.setLoadMoreState(0);
        }
        // Feeds present: the cursor advances, the feeds are appended and the adapter rebinds. No
        // feeds: a refresh adds a type 3 placeholder with state 6, while the other types show end
        // state 3.
        if (response.getData().getFeeds() != null && response.getData().getFeeds().size() > 0) {
            next = response.getData().getNext();
            mList.addAll(response.getData().getFeeds());
            adapter.setData(mList);
        } else {
            if (type == 0) {
                NewsGsonModel newsGsonModel = new NewsGsonModel();
                newsGsonModel.itemType = 3;
                mList.add(newsGsonModel);
                adapter.setLoadMoreState(6);
                adapter.setData(mList);
            } else {
                adapter.setLoadMoreState(3);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called by EventBus for each posted SubscriptionEvent. Type 3 reloads the header; types 1 and
     * 2 with flag set mark the header account as followed or unfollowed when its user id matches;
     * the adapter is redrawn for every non-type-3 event, matching or not.
     */
    public void onEvent(SubscriptionEvent event) {
        if (event == null || event.account == null) {
            return;
        }
        if (event.type == 3) {
            request(mUrl, 2);
        } else {
            if (mList != null && mList.size() > 0 && mList.get(0) != null
                    && mList.get(0).account != null
                    && mList.get(0).account.getUser_id() != null && mList.get(0).account.getUser_id().equals(event.account.getUser_id())) {
                if (event.type == 1) {
                    if (event.flag) {
                        if (mList.get(0) != null && mList.get(0).account != null) {
                            mList.get(0).account.setHas_follow(true);
                        }
                    }

                } else if (event.type == 2) {
                    if (event.flag) {
                        if (mList.get(0) != null && mList.get(0).account != null) {
                            mList.get(0).account.setHas_follow(false);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        // The cursor is cleared once the refresh returns. If the refresh brings no feeds, a later
        // load-more takes the empty-url path.
        request(mUrl, 0);
    }

    @Override
    public void onLoadMore() {
        // The stored cursor serves as the URL; when it is null or empty, request ends paging
        // without a network call.
        request(next, 1);
    }


    @Override
    public String getPageGenericName() {
        return "/dhq/column";
    }

    @Override
    public String getScheme() {
        // The scheme is built by the base class from the column path and the account id.
        return super.getScheme("dqh/column", mId);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the activity only weakly, so the registered observer does not keep a finished activity
     * in memory.
     */
    private static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<SubscriptionInfoActivity> activityRef;

        GlobalLayoutListener(SubscriptionInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (activityRef == null || activityRef.get() == null) return;
            Rect r = new Rect();
            activityRef.get().mParent.getWindowVisibleDisplayFrame(r);
            int screenHeight = activityRef.get().mParent.getRootView().getHeight();
            // Example: root height 1920 and visible frame 1776 give a difference of 144; with a 72
            // px status bar the parent is set to 72 + 1776 = 1848 px tall, and with no difference
            // it keeps the full root height.
            int heightDifference = screenHeight - (r.bottom - r.top);
            if (heightDifference > 0) {
                int statusBarHeight = AppUtils.getStatusBarHeight(activityRef.get().getApplicationContext());
                screenHeight = statusBarHeight + (screenHeight - heightDifference);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            activityRef.get().mParent.setLayoutParams(layoutParams);
            // While the computed height is 0 the listener stays registered and tries again on the
            // next layout pass.
            if (screenHeight > 0 && activityRef.get().mParent.getViewTreeObserver().isAlive()) {//保证只进行取消操作一次
                activityRef.get().mParent.getViewTreeObserver().removeGlobalOnLayoutListener(this);//取消监听
            }
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop()
    {
        // The stop is reported to the state monitor before the base class handles onStop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
