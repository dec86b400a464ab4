/*
 * Builds a news list from the source and id in its arguments and loads the first page as soon as
 * the view is created. Pull-to-refresh reloads the first page and replaces the list. Stopping a
 * scroll on the last row appends the page at mNextUrl. isLoading holds off only those scroll
 * loads. Each answer updates mNextUrl, the load-more footer and the empty view. A second scroll
 * listener passes the scroll direction to a tab animator, if the holder set one.
 */
package com.ralvador.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.data.R;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.adapter.NewsListAdapter;
import com.ralvador.news.fragment.BaseFragment;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.anim.VisibilityAnimatorWrapper;
import com.ralvador.news.util.scroll.RecyclerViewScrollDetector;
import com.ralvador.news.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * The news feed of one team, player, coach, staff member or custom tag: the articles of
 * /v2/feed/{source}/{id} (the feed beside the video tab's /v2/video/{type}/{id}), paged by next.
 */
public class NormalFeedFragment extends BaseFragment {

    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_ID = "id";

    /**
     * mNextUrl is the next page's URL from the last answer. Null or empty means there are no more
     * pages.
     */
    private String mSource, mId, mNextUrl;
    /**
     * True from sending until either answer arrives. Only the scroll listener checks it, so a
     * refresh can start while a load is running.
     */
    private boolean isLoading;
    /**
     * Given to the adapter through setNewsGsonModels. A first-page answer clears it, and a
     * load-more answer appends to it.
     */
    private final List<NewsGsonModel> mList = new ArrayList<>();
    private NewsListAdapter mAdapter;
    private EmptyView mEmptyView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommonLinearLayoutManager mLayoutManager;
    private VisibilityAnimatorWrapper mTabAnimator;

    /**
     * The feed as a team's, player's or coach's page holds it (NormalAllFeedFragment): hasAds and
     * the second flag are kept for the feed's ads and head, comeFrom is the page it is shown on.
     */
    public static NormalFeedFragment newInstance(String source, String id, boolean hasAds, boolean hasHead, String comeFrom) {
        NormalFeedFragment fragment = newInstance(source, id);
        // The bundle was set by the two-argument newInstance, so getArguments is never null here.
        fragment.getArguments().putBoolean("hasAds", hasAds);
        fragment.getArguments().putBoolean("hasHead", hasHead);
        fragment.getArguments().putString("comeFrom", comeFrom);
        return fragment;
    }

    /** The animator of the holding page's tab area: it hides on scrolling down, shows on scrolling up. */
    public void setTabAnimator(VisibilityAnimatorWrapper tabAnimator) {
        mTabAnimator = tabAnimator;
    }

    public static NormalFeedFragment newInstance(String source, String id) {
        NormalFeedFragment fragment = new NormalFeedFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_SOURCE, source);
        args.putString(EXTRA_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read each time the view is made, so they are available again when the
        // view is rebuilt later. The id also becomes the business id.
        if (getArguments() != null) {
            mSource = getArguments().getString(EXTRA_SOURCE);
            mId = getArguments().getString(EXTRA_ID);
            setBusinessId(mId);
        }
        View view = inflater.inflate(R.layout.fragment_normal_feed, container, false);
        mEmptyView = (EmptyView) view.findViewById(R.id.view_list_empty_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new CommonLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Item clicks are left empty here.
        mAdapter = new NewsListAdapter(getActivity(), 0, this, recyclerView) {
            @Override
            public void onItemClick(int position, NewsGsonModel model) {
            }
        };
        mAdapter.setNewsGsonModels(mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when the scroll stops on the last row.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE
                        && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1) {
                    request(true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerViewScrollDetector() {
            @Override
            protected void onScrollUp() {
                // The holder may never set an animator, so scrolling then changes nothing.
                if (mTabAnimator != null) {
                    mTabAnimator.onScrollUp();
                }
            }

            @Override
            protected void onScrollDown() {
                if (mTabAnimator != null) {
                    mTabAnimator.onScrollDown();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(false);
            }
        });
        request(false);
        return view;
    }

    private void request(final boolean loadMore) {
        String url;
        if (loadMore) {
            // No next page: the footer says so and nothing is sent.
            if (TextUtils.isEmpty(mNextUrl)) {
                mAdapter.setLoadMoreEnable(true);
                // State 3 is also set after any answer without a next URL, and state 0 while more
                // pages remain.
                mAdapter.setLoadMoreState(3);
                mAdapter.notifyDataSetChanged();
                return;
            }
            url = mNextUrl;
            mAdapter.setLoadMoreEnable(true);
            mAdapter.setLoadMoreState(2);
            mAdapter.notifyDataSetChanged();
        } else {
            // For example, source "team" and id "12" give BASE_URL + "/v2/feed/team/12".
            url = ApiConfig.Urls.BASE_URL + "/v2/feed/" + mSource + "/" + mId;
        }
        isLoading = true;
        addRequest(new GsonRequest<NewsListEntity>(url, NewsListEntity.class, getHeader(), new Listeners.ResponseListener<NewsListEntity>() {
            @Override
            public void onResponse(NewsListEntity response) {
                // isLoading is cleared before the detach check, so a closed screen does not leave
                // it stuck at true.
                isLoading = false;
                if (getActivity() == null || isDetached()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // A refresh replaces the list; a load-more answer appends to it.
                if (!loadMore) {
                    mList.clear();
                }
                // A null answer or null data sets mNextUrl to null, which ends paging until the
                // next refresh.
                mNextUrl = response == null || response.getData() == null ? null : response.getData().getNext();
                if (response != null && response.getData() != null && response.getData().getArticles() != null) {
                    mList.addAll(response.getData().getArticles());
                }
                mAdapter.setNewsGsonModels(mList);
                mAdapter.setLoadMoreState(TextUtils.isEmpty(mNextUrl) ? 3 : 0);
                mAdapter.notifyDataSetChanged();
                // The empty view appears after a successful answer that leaves nothing to list.
                if (mList.isEmpty()) {
                    mEmptyView.onEmpty();
                } else {
                    mEmptyView.show(false);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading = false;
                if (getActivity() == null || isDetached()) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // When a load-more fails, the footer goes back to state 0 so the next stop at the
                // bottom tries again. When a first-page load fails, the failure is shown only if
                // nothing is listed yet, so an older list stays on screen.
                if (loadMore) {
                    mAdapter.setLoadMoreState(0);
                    mAdapter.notifyDataSetChanged();
                } else if (mList.isEmpty()) {
                    mEmptyView.onFailed(getString(R.string.request_fail));
                }
            }
        }));
    }

    @Override
    public String getPageGenericName() {
        // For example, source "team" gives "/feed/team".
        return "/feed/" + mSource;
    }
}
