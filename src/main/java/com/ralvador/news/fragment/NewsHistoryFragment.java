/*
 * Shows a vertical list of past news grouped under day headers, fetched page by page from the
 * history endpoint. setupView builds the adapter, the pinned-header decoration and the scroll and
 * pull-to-refresh listeners, then starts the first request. onRefresh and onLoadMore both go
 * through requestData, whose callbacks call hideLoading and pass each non-empty page to
 * handleData. Three fields are shared across these calls: isLoading blocks overlapping fetches,
 * mNextUrl holds the next page address, and mCurrentDay lets a later page avoid repeating a day
 * header. Tapping an item opens its scheme either as a web page or as an in-app route.
 */
package com.ralvador.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.view.CommonLinearLayoutManager;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.HistoryNewsAdapter;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.HistoryDataModel;
import com.ralvador.news.model.HistoryNewsModel;
import com.ralvador.news.model.HotNewsModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class NewsHistoryFragment extends BaseFragment implements View.OnClickListener, XListView.OnXListViewListener {
    /**
     * Next page address taken from the last non-empty response; when it is empty, load-more stops
     * without a request.
     */
    private String mNextUrl;
    /**
     * Day of the most recently added header, compared against the first day of the next page.
     */
    private String mCurrentDay;
    private HistoryNewsAdapter mAdapter;
    private List<NewsGsonModel> mItemEntities;
    private RecyclerView mRecyclerView;
    private CommonLinearLayoutManager mLayoutManager;
    private PinnedHeaderItemDecoration mHeaderItemDecoration;
    private EmptyView mEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mView;
    /**
     * Set while a fetch is in flight and cleared only in hideLoading, so scroll and pull triggers
     * cannot start a second request.
     */
    private boolean isLoading = false;
    @Override
    public void onClick(View view) {
        // Only the retry button of the network-error view is wired to this listener; it hides that
        // state and reloads the first page.
        if (view.getId() == R.id.refresh) {
            mEmptyView.showNetworkNotGoodStatus(false);
            onRefresh();
        }
    }

    public static NewsHistoryFragment newInstance() {
        NewsHistoryFragment newsCollapseFragment = new NewsHistoryFragment();
        return newsCollapseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.collapse_answer_fragment, null);
        initView(mView);
        return mView;
    }

    private void initView(View view){
        mEmptyView = (EmptyView)view.findViewById(R.id.view_list_empty_layout);
        setupView(view);
    }

    @Override
    public void onDestroy() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.clearAnimation();
        }
        super.onDestroy();
    }

    public void setupView(View view){
        mItemEntities = new ArrayList<>();
        mAdapter = new HistoryNewsAdapter(getContext(), mItemEntities, mOnItemClickListener);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mHeaderItemDecoration = new PinnedHeaderItemDecoration.Builder(LinearLayoutManager.VERTICAL).disableHeaderClick(false).create();
        mRecyclerView.addItemDecoration(mHeaderItemDecoration);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once the last item is visible and scrolling has stopped. For example, with
                // 20 items and last visible position 19, 19 + 1 == 20 starts a load.
                if (!isLoading
                        && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1
                        && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLoading = true;
                    mAdapter.setLoadMoreEnable(true);
                    // loading
                    mAdapter.setLoadMoreState(2);
                    mAdapter.notifyDataSetChanged();
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first item is fully visible, so
                // pulling down mid-list scrolls instead of refreshing.
                mSwipeRefreshLayout.setEnabled(mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while a fetch is running; the flag is set after the request has
                // been queued.
                if (!isLoading) {
                    NewsHistoryFragment.this.onRefresh();
                    isLoading = true;
                }
            }
        });

        // Loads the first page as soon as the views exist.
        onRefresh();
    }

    private  void requestData(final boolean loadMore){
        String url;
        if (loadMore) {
            // No next page is known, so the footer switches to its no-more state without any
            // network call.
            if (TextUtils.isEmpty(mNextUrl)) {
                hideLoading();
                // no more data
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
        } else {
            String url_prefix = ApiConfig.ApiEndpoints.BASE_URL;
            url = url_prefix + "/v2/article/history";
        }
        addRequest(new GsonRequest<>(url, HistoryDataModel.class, getHeader(),
                new Listeners.ResponseListener<HistoryDataModel>() {
                    @Override
                    public void onResponse(HistoryDataModel response) {
                        // Callbacks can arrive after the fragment has left its activity; returning
                        // early avoids touching views and resources.
                        if (isFragmentDetached()) {
                            return;
                        }
                        hideLoading();
                        if (null != response && null != response.getData()) {
                            HistoryNewsModel data = response.getData();
                            // An empty list keeps mNextUrl and the current items. On the first
                            // page it shows the empty view; on a later page the footer shows no more.
                            if(null == data.getList() || data.getList().isEmpty()){
                                if (loadMore) {
                                    // no more data
                                    mAdapter.setLoadMoreState(3);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mEmptyView.onEmpty(getResources().getString(R.string.error_empty_history_news));
                                }
                            }else{
                                // The next-page address changes only for a page that has items.
                                mNextUrl = response.getData().getNext();
                                handleData(response.getData(), loadMore);
                            }
                        } else {
                            // A missing body or data object is reported with a generic toast, and
                            // the list is left as it is.
                            ToastUtil.showToast(getString(R.string.request_wrong));
                        }
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFragmentDetached()) {
                            return;
                        }
                        hideLoading();
                        // A network failure on the first page shows the full-screen retry state;
                        // on a later page it falls through to a toast.
                        if(NetworkUtils.isNetworkError(error) && !loadMore){
                            mEmptyView.showNetworkNotGoodStatus(true);
                            mView.findViewById(R.id.refresh).setOnClickListener(NewsHistoryFragment.this);
                            return;
                        }
                        ErrorEntity errorEntity = AppUtils.parseErrorEntity(error);
                        // Uses the server's error message when one can be parsed, otherwise a
                        // generic failure text.
                        ToastUtil.showToast(getContext(), (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) ? errorEntity.getMessage() : getString(R.string.request_fail));
                        // The footer returns to state 0, and hideLoading has cleared isLoading, so
                        // a later idle scroll at the bottom can try again.
                        mAdapter.setLoadMoreState(0);
                        mAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Shared by both callbacks and the no-next-page branch; clearing isLoading here is what
     * re-enables scroll and pull triggers.
     */
    private void hideLoading() {
        mEmptyView.show(false);
        mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    /**
     * Flattens days into one list: each day may add a header row (view type 1), followed by its
     * non-null articles.
     */
    private void handleData(HistoryNewsModel model, boolean isLoadMore) {
        List<NewsGsonModel> data = mAdapter.getEntities();
        if (!isLoadMore)
            mAdapter.clearData();
        if (model == null)
            return;
        for (HotNewsModel dayModel : model.getList()) {
            if (dayModel == null)
                continue;
            // On a refresh every day gets a header; on load-more a header is skipped when the day
            // continues the previous page. For example, if page one ends on day D and page two
            // starts with D, no second D header is added.
            if (!TextUtils.isEmpty(dayModel.getDay()) && (!dayModel.getDay().equals(mCurrentDay) || !isLoadMore)) {
                NewsGsonModel dayItem = new NewsGsonModel();
                dayItem.setDay(dayModel.getDay());
                dayItem.setViewType(1);
                data.add(dayItem);
                mCurrentDay = dayModel.getDay();
            }

            List<NewsGsonModel> newsModels = dayModel.getArticles();
            // A day with no articles may still leave its header in the list.
            if (newsModels == null || newsModels.size() <= 0)
                continue;
            for (NewsGsonModel entity : newsModels) {
                if (entity != null)
                    data.add(entity);
            }
        }
        // The footer shows no-more when the response carried no next address, otherwise state 0.
        if (TextUtils.isEmpty(mNextUrl)) {
            mAdapter.setLoadMoreState(3);
        } else {
            mAdapter.setLoadMoreState(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    @Override
    public void onLoadMore() {
        requestData(true);
    }

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked row's adapter position selects the model; header rows go through the
            // same lookup.
            int position = mRecyclerView.getChildAdapterPosition(view);
            NewsGsonModel model = mAdapter.getItem(position);
            if (model == null)
                return;
            Intent intent;
            // Only http and https schemes open a web page; any other scheme, including an empty
            // one, goes to the scheme router, and a null intent does nothing.
            if(!TextUtils.isEmpty(model.getScheme()) && (model.getScheme().startsWith("http://")||model.getScheme().startsWith("https://"))){
                intent = SchemeRouter.getWebIntent(getContext(),model.getScheme());
            }else{
                intent = SchemeRouter.getInstance().getSchemeIntent(getContext(), model.getScheme());
            }
            if (intent != null)
                startActivity(intent);
        }
    };
}
