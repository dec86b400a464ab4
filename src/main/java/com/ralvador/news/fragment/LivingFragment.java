/*
 * Shows live matches in a two-column grid with pull-to-refresh and paging. The first page comes
 * from the tab model's API URL, later pages from the "next" URL in each response, and every
 * response passes through handleData into the adapter. The last response is saved in instance
 * state and restored on recreation, so setupView can draw without a request. Automatic refresh
 * happens when the tab becomes visible, on resume or on a hidden-state event, but only when at
 * least a minute has passed since the shared last-refresh time or nothing has loaded yet. Opening
 * an item sets a flag that suppresses the visibility-triggered refresh until an event or onResume
 * clears it.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.view.recyclerview.SpaceItemDecoration;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.MatchAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.MatchListEntity;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AnalyticsHelper;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper.AnalyticsTracker;
import com.ralvador.news.util.UserHelper.StatBuilder;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LivingFragment extends NewsFragment implements View.OnClickListener, XListView.OnXListViewListener {

    /**
     * Bundle key for the Parcelable MatchListEntity written in onSaveInstanceState and read in
     * onCreate.
     */
    private static final String BUNDLE_ID_PARENT_STATE = "BUNDLE_ID_PARENT_STATE_LIVING";
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private TextView mEnteringIcon;
    private MatchAdapter mAdapter;
    private EmptyView mEmptyView;
    private View mView;
    /**
     * Set when a refresh or load-more starts and cleared only in hideLoading, which runs at the
     * start of each response and most error callbacks; it blocks overlapping pull or scroll
     * requests.
     */
    private boolean isLoading = false;
    /**
     * True once an item click has launched an activity, so setUserVisibleHint does not refresh on
     * return; the pager and hidden events and onResume clear it.
     */
    private boolean mItemClicked;
    private boolean mNeedRefresh;
    private MatchListEntity mResponse;
    /**
     * Next-page URL from the latest response; empty or null means no further pages, which stops
     * load-more.
     */
    private String mNextUrl;
    private String mFloatScheme;
    private List<MatchEntity> mEntities;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onClick(View view) {
        // The refresh button only gets this listener after an error or empty response shows the
        // empty view.
        if (view.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        } else if (view.getId() == R.id.icon_start_living) {
            // mFloatScheme comes from the response's settled scheme; nothing starts if the router
            // cannot resolve it.
            Intent intent = SchemeRouter.getInstance().resolve(getContext(), mFloatScheme);
            if (intent != null)
                startActivity(intent);
        }
    }

    public static LivingFragment newInstance(TabsDbModel fragmentModel, int position) {
        LivingFragment fragment = new LivingFragment();
        Bundle bundle = getBundle(fragmentModel, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored response makes setupView draw the saved list instead of starting a request.
        if (savedInstanceState != null) {
            mResponse = savedInstanceState.getParcelable(BUNDLE_ID_PARENT_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && mResponse != null) {
            // mResponse holds only the last page received, so the adapter's full list is copied
            // into it; a restore then shows every loaded page together with that page's next URL.
            mResponse.setList(mAdapter.getList());
            outState.putParcelable(BUNDLE_ID_PARENT_STATE, mResponse);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.living_fragment;
    }

    @Override
    public void initView(View view) {
        mView = view;
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mEnteringIcon = (TextView) view.findViewById(R.id.icon_start_living);
        mEnteringIcon.setOnClickListener(this);
        mEntities = new ArrayList<>();
        // The adapter is given the same list object that handleData later appends to via getList.
        mAdapter = new MatchAdapter(getContext(), mEntities, mTabId, mOnItemClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 8, 2));
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view's adapter position picks the entity; a null item ends the handler
            // before any tracking.
            int position = mRecyclerView.getChildAdapterPosition(v);
            MatchEntity article = mAdapter.getItem(position);
            if (article == null) return;
            AnalyticsHelper.trackClick(article.getMatch_id() + "", mModel.getId() + "", "question", "common");
            AnalyticsTracker.track(StatBuilder.create(getMyself()).build().setPosition(position),
                    "community_click", "living_tab_page", mTabId, "item_living", article.getRelate_id() + "", position);
            Intent intent = SchemeRouter.getInstance().resolve(getContext(), article.getAnchor_scheme());
            if (intent != null) {
                startActivity(intent);
                // The flag is set only when the scheme resolves and the activity is started.
                mItemClicked = true;
            }
        }
    };

    @Override
    public void setListener() {
        // The grid has two columns. Entities with view type 1 take one column, and positions past
        // the list, such as a footer, take both. With 4 items, positions 0 to 3 return 1 and
        // position 4 returns 2. With an empty list every position returns 1.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                List<MatchEntity> list = mAdapter.getList();
                if (list != null && list.size() > 0) {
                    if (list.size() > position && list.get(position).getViewType() == 1) {
                        return 1;
                    }
                    return 2;
                }
                return 1;
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more fires when the last item is visible, for example 10 items with last
                // visible position 9. The scroll must also be idle, no request may be running and
                // a next URL must exist.
                if (!isLoading && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !TextUtils.isEmpty(mNextUrl)) {
                        isLoading = true;
                        mAdapter.setLoadMoreEnable(true);
                        mAdapter.setLoadMoreState(2);
                        mAdapter.notifyDataSetChanged();
                        onLoadMore();
                    }
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Visible positions are sent as exposures on every idle state; getArticleIds
                    // excludes the last visible item and returns null for an out-of-range span.
                    int mStart = mLayoutManager.findFirstVisibleItemPosition();
                    int mEnd = mLayoutManager.findLastVisibleItemPosition();
                    AnalyticsHelper.trackExposure(getArticleIds(mStart, mEnd, mAdapter.getList()), "article", mModel.id + "");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first item is fully visible, so
                // pulling down mid-list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running request is ignored, leaving that request to finish and
                // clear the spinner.
                if (!isLoading) {
                    LivingFragment.this.onRefresh();
                    isLoading = true;
                    reportRefresh();
                }
            }        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupView runs here, after initView, because it needs the adapter, the layout manager
        // and the swipe layout.
        setupView();
    }

    @Override
    public void onDestroy() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views or mModel exist; then the refresh is deferred to
        // onResume through mNeedRefresh.
        if (needRefresh() && isVisibleToUser && !mItemClicked) {
            if (mModel != null && mSwipeRefreshLayout != null) {
                autoRefresh();
            } else {
                mNeedRefresh = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            // A deferred refresh also clears mItemClicked so later visibility changes can refresh
            // again.
            autoRefresh();
            mNeedRefresh = false;
            mItemClicked = false;
        }
    }

    private void autoRefresh() {
        // The refresh runs when the data is a minute old or nothing has loaded yet, so a first
        // display always requests.
        if (needRefresh() || mResponse == null) {
            // Posting the call puts setRefreshing on the swipe layout's message queue instead of
            // running it during the current call.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
            // The shared timestamp is updated when the request starts, not when it succeeds, so a
            // failed refresh still waits a minute.
            ApiConfig.lastRefreshTime = System.currentTimeMillis();
        }

    }

    private boolean needRefresh() {
        // A zero time is seeded with now, so the very first check returns false.
        if (ApiConfig.lastRefreshTime == 0) {
            ApiConfig.lastRefreshTime = System.currentTimeMillis();
        }
        // Integer division rounds down to whole minutes: 90,000 ms gives 1 and returns true, while
        // 59,999 ms gives 0 and returns false.
        boolean b = (System.currentTimeMillis() - ApiConfig.lastRefreshTime) / 1000 / 60 >= 1;// 距离上次刷新已经超过1分钟
        Logger.d("TAG", "*** b = " + b + ", time = " + (System.currentTimeMillis() - ApiConfig.lastRefreshTime) + ", min = " + (System.currentTimeMillis() - ApiConfig.lastRefreshTime) / 1000 / 60);
        return b;
    }

    public void setupView() {
        if (mResponse != null) {
            hideLoading();
            // The restored response's next URL and floating scheme are reapplied before its list
            // is drawn.
            mNextUrl = mResponse.getNext(); // set next url
            mFloatScheme = mResponse.getSettled_scheme();
            if (mResponse.getList() == null || mResponse.getList().isEmpty()) {
                showEmptyView();
                return;
            }
            handleData(mResponse, false);
        } else {
            autoRefresh();
        }
    }

    /**
     * Returns null unless 0 <= mStart <= mEnd < list size. subList excludes mEnd, so mStart 2 and
     * mEnd 5 join the ids of items 2, 3 and 4 as "a,b,c".
     */
    public String getArticleIds(int mStart, int mEnd, List<MatchEntity> list) {
        String article_ids = null;
        if (list != null && list.size() > mEnd && mEnd >= mStart && mStart >= 0) {
            StringBuilder builder = new StringBuilder();
            List<MatchEntity> entities = list.subList(mStart, mEnd);
            for (int i = 0, size = entities.size(); i < size; i++) {
                // Null entries are skipped, and the final position gets no trailing comma.
                if (entities.get(i) == null) continue;
                if (i == size - 1) {
                    builder.append(entities.get(i).getMatch_id());
                    continue;
                }
                builder.append(entities.get(i).getMatch_id()).append(",");
            }
            article_ids = builder.toString();
        }
        return article_ids;
    }

    private void requestLivingData(final boolean loadMore) {
        String api;
        if (loadMore) {
            // With no next URL, load-more ends here without a request and sets the adapter's
            // load-more state to 3.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            api = mNextUrl;
        } else {
            api = mModel.getApi();
        }
        // The response is parsed into MatchListEntity and sent with the headers from getHeader.
        addRequest(new GsonRequest<>(api, MatchListEntity.class, getHeader(), new Listeners.ResponseListener<MatchListEntity>() {
            @Override
            public void onResponse(MatchListEntity response) {
                hideLoading();
                // mResponse is replaced by every response, including load-more pages and a null
                // response.
                mResponse = response;
                if (response != null) {
                    mNextUrl = response.getNext();
                    mFloatScheme = response.getSettled_scheme();
                    // An empty list shows the empty view, whether it came from a refresh or a
                    // load-more.
                    if (response.getList() == null || response.getList().isEmpty()) {
                        showEmptyView();
                        return;
                    }
                    handleData(response, loadMore);
                } else {
                    // A null body only shows a toast during load-more, keeping the items already
                    // on screen; on refresh it shows the empty view.
                    if (loadMore) {
                        ToastUtil.show(getString(R.string.request_wrong));
                    } else {
                        showEmptyView();
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing touches the views once the fragment is detached.
                if (isFragmentDetached()) return;
                hideLoading();
                // A network error on a refresh shows the network status view with a working
                // refresh button. Any other error, or any load-more error, shows the server's
                // message or a generic failure and resets the load-more state to 0.
                if (NetworkUtils.isNetworkError(error) && !loadMore) {
                    mEmptyView.showNetworkNotGoodStatus(true);
                    mView.findViewById(R.id.refresh).setOnClickListener(LivingFragment.this);
                } else {
                    ErrorEntity errorEntity = AppUtils.parseError(error);
                    ToastUtil.show(getContext(), errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage()) ? getString(R.string.request_fail) : errorEntity.getMessage());
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }));
    }

    private void showEmptyView() {
        mEmptyView.showNetworkNotGoodStatus(CoreUtils.getString(R.string.empty_living), R.drawable.img_living_blank);
        // Links the empty view's refresh button to onClick, which hides the status view and calls
        // onRefresh.
        mView.findViewById(R.id.refresh).setOnClickListener(LivingFragment.this);
    }

    private void hideLoading() {
        // Each response path calls this before handling data, which also clears isLoading so new
        // requests can start.
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        mEnteringIcon.setVisibility(View.VISIBLE);
    }

    private void handleData(MatchListEntity response, boolean loadMore) {
        List<MatchEntity> list = mAdapter.getList();
        // A refresh clears the adapter before this page's entities are appended to the list from
        // getList; load-more keeps the existing items.
        if (!loadMore) mAdapter.clear();
        List<MatchEntity> articleList = response.getList();
        if (articleList != null && articleList.size() > 0) {
            for (MatchEntity articleEntity : articleList) {
                // View type 1 gives each entity one grid column in the span lookup.
                articleEntity.setViewType(1);
                list.add(articleEntity);
            }

        }

        // Load-more state 6 marks the last page and 0 marks more to come, decided by the next URL
        // set in the response callback.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(6);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        // A refresh scrolls back to the top; load-more keeps the scroll position.
        if (!loadMore)
            mLayoutManager.scrollToPositionWithOffset(0, 0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        requestLivingData(false);
    }

    @Override
    public void onLoadMore() {
        requestLivingData(true);
    }

    @Override
    public String getPageGenericName() {
        return "/home/qa";
    }

    public void onEvent(BaseNewsFragment.BaseNewsPagerEvent event) {
        // A pager event clears the click flag so the next visibility change can refresh.
        mItemClicked = false;
    }

    public void onEvent(BaseNewsFragment.BaseNewsHiddenEvent event) {
        // When the page is shown again it refreshes if stale and clears both the click flag and
        // any deferred refresh.
        if (event != null && !event.hidden) {
            autoRefresh();
            mItemClicked = false;
            mNeedRefresh = false;
        }
    }
}
