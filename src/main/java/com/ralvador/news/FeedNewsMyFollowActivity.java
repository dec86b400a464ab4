/*
 * Shows a paged list of the subscriptions the user follows, with pull-to-refresh, load-more on
 * scroll and a tap that opens a subscription's detail screen. Swipe refresh, the list-listener
 * callbacks and a posted SubscriptionEvent all call request(true) to fetch the first page, while
 * reaching the bottom of the list calls request(false) to fetch the next page. Responses go
 * through handleNewsRequest, which updates the list it shares with the adapter, the stored
 * next-page link and the adapter's footer state. The isLoading flag and nextUrl are the state that
 * ties these paths together. The lifecycle overrides only add instrumentation calls around the
 * superclass behaviour.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.MyFollowFeedNewsAdapter;
import com.ralvador.news.event.SubscriptionEvent;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.NewsSubscriptionModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.XListView;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The refresh and load-more callbacks from the list-listener interface both lead to request, and a
 * flag chooses between the first page and the stored next link.
 */
@Router
@NBSInstrumented
public class FeedNewsMyFollowActivity extends BaseActivity implements
        XListView.OnXListViewListener {

    private static final String TAG = "FeedNewsMyFollowActivity";

    public NBSTraceUnit _nbs_trace;

    private DeprecatedTitleView mTitleView;
    private MyRecyclerView mRecyclerView;
    private CommonLinearLayoutManager layoutManager;
    private MyFollowFeedNewsAdapter mAdapter;
    /**
     * The backing list is shared with the adapter, which gets the same instance at construction
     * and again through setData; a refresh clears and refills it, and a load-more appends to it.
     */
    private List<NewsSubscriptionListModel> mList;

    private SwipeRefreshLayout mRefresh;
    /**
     * Guards the scroll listener against starting a second page request. It is set to true only
     * there and is cleared on each response, on each error and on the early exit when there is no
     * next page.
     */
    private boolean isLoading;

    private EmptyView mEmptyView;
    /**
     * Holds the next-page link from the last response that had a list. When it is null or empty,
     * load-more stops without making a network call.
     */
    private String nextUrl;

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The clicked row view is mapped back to its adapter position to find the model. Rows
            // without a user id do nothing; other rows open SubscriptionInfoActivity with the id
            // under the "id" extra.
            NewsSubscriptionListModel model = mAdapter.getItem(mRecyclerView.getChildAdapterPosition(v));
            if (model != null && !TextUtils.isEmpty(model.getUser_id())) {
                Intent intent = new Intent(FeedNewsMyFollowActivity.this, SubscriptionInfoActivity.class);
                intent.putExtra("id", model.getUser_id());
                startActivity(intent);
            }
            // Pairs with the enter call above, so any early return added to this handler must
            // still reach this line.
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Launches this screen without extras, since the first-page URL is fixed in request.
     */
    public static void start(Context c) {
        Intent intent = new Intent(c, FeedNewsMyFollowActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_news_my_follow);
        // Once registered, any posted SubscriptionEvent reaches onEvent. onDestroy unregisters so
        // the bus no longer refers to this activity.
        EventBus.getDefault().register(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.feed_news_my_follow));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });

        // The list is created before the adapter so that both hold the same instance.
        mList = new ArrayList<>();
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);

        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.list);
        layoutManager = new CommonLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MyFollowFeedNewsAdapter(this, mList, mOnItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedNewsMyFollowActivity.this.onRefresh();
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the last item is visible and scrolling has stopped
                if (!isLoading && mAdapter.getItemCount() == layoutManager.findLastVisibleItemPosition() + 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The flag is set before the request is sent, so further idle events at
                        // the bottom do nothing until a response or error clears it. Meanwhile the
                        // adapter footer is put into state 2.
                        isLoading = true;
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                        mAdapter.notifyDataSetChanged();
                        onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first item is fully visible, so a
                // downward swipe in the middle of the list scrolls instead of refreshing.
                mRefresh.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        // The first page is requested as soon as the views are wired up.
        request(true);
    }

    /**
     * A refresh always starts from the fixed my_follow endpoint and resets isLoading. A load-more
     * uses nextUrl, and when there is none it only settles the UI (footer state 3, spinner off)
     * and returns without a request.
     */
    private void request(final boolean isRefresh) {
        String uri;
        if (isRefresh) {
            uri = ApiConfig.ApiEndpoints.API_BASE_URL + "account/my_follow";
            isLoading = false;
        } else {
            if (!TextUtils.isEmpty(nextUrl)) {
                uri = nextUrl;
            } else {
                mRefresh.setRefreshing(false);
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                isLoading = false;
                mEmptyView.show(false);
                return;
            }
        }
        // Both listeners capture isRefresh, so each reply is handled according to the kind of
        // request that produced it.
        GsonRequest<NewsSubscriptionModel> request = new GsonRequest<>(
                uri,
                NewsSubscriptionModel.class,
                getHeader(),
                new Listeners.ResponseListener<NewsSubscriptionModel>() {
                    @Override
                    public void onResponse(NewsSubscriptionModel response) {
                        handleResponse(response);
                    }

                    public void handleResponse(NewsSubscriptionModel response) {
                        mEmptyView.show(false);
                        mRefresh.setRefreshing(false);
                        isLoading = false;
                        handleNewsRequest(response, isRefresh);
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // UI work is skipped once the activity is finishing or destroyed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        mRefresh.setRefreshing(false);
                        mAdapter.setLoadMoreState(0);
                        mAdapter.notifyDataSetChanged();
                        isLoading = false;
                        mEmptyView.show(false);
                        // A failed refresh is reported through the empty view, whose retry
                        // reissues the first-page request. A failed load-more only shows a toast
                        // with the parsed server message, or request_fail if there is none, and
                        // keeps the rows already loaded.
                        if (isRefresh) {
                            AppUtils.handleError(FeedNewsMyFollowActivity.this, error, new EmptyViewErrorManager(mEmptyView) {

                                @Override
                                public void onRefresh() {
                                    request(true);
                                }
                            });
                        } else {
                            ErrorEntity errorEntity = AppUtils.parseError(error);
                            String errorMessage;
                            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                                errorMessage = errorEntity.getMessage();
                            } else {
                                errorMessage = getString(R.string.request_fail);
                            }
                            ToastUtil.show(getApplicationContext(), errorMessage);
                        }
                    }
                });
        addRequest(request);
    }

    /**
     * Merges one page into the list and sets the footer state. For example, a first page of 20
     * items with a next link gives 20 rows and state 0; a following page of 10 items with an empty
     * next link appends to make 30 rows and state 3.
     */
    private void handleNewsRequest(NewsSubscriptionModel model, boolean isRefresh) {
        // A missing body, data or list counts as no content: a refresh shows the empty view and a
        // load-more ends the footer in state 3. In both cases nextUrl keeps its previous value.
        if (model == null || model.data == null || model.data.list == null) {
            if (isRefresh) {
                mEmptyView.onEmpty();
            } else {
                isLoading = false;
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        // nextUrl is replaced before the branch, so it is recorded even when the first page is
        // empty.
        nextUrl = model.data.next;
        if (isRefresh) {
            // An empty first page shows the empty view but leaves mList untouched.
            if (model.data.list.isEmpty()) {
                mEmptyView.onEmpty();
            } else {
                mList.clear();
                mList.addAll(model.data.list);
                // Every item in the list, old and new, has isShowTime set to true.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).isShowTime = true;
                }
                mAdapter.setData(mList);
            }
        } else {
            mList.addAll(model.data.list);
            // As with a refresh, the flag is set on every item in the list, including those
            // appended by earlier pages.
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).isShowTime = true;
            }
            mAdapter.setData(mList);
        }
        isLoading = false;
        // The footer state follows nextUrl: state 3 when there is no link, state 0 when there is
        // one.
        if (TextUtils.isEmpty(nextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Invoked by the event bus for a posted SubscriptionEvent; it reloads the first page and
     * replaces the current list.
     */
    public void onEvent(SubscriptionEvent event) {
        request(true);
    }

    @Override
    public void onRefresh() {
        request(true);
    }

    @Override
    public void onLoadMore() {
        request(false);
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
