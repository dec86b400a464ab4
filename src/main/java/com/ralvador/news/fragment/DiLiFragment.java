/*
 * Shows a paged article list for one numbered location. It reloads page one on pull-to-refresh or
 * when setLocationPosition picks a new location, and fetches more when the list comes to rest at
 * its end. refresh builds the first-page url from mLocation and mLocationId and calls request with
 * refresh true; the scroll listener calls request with the server's mNext link and refresh false.
 * Those two paths share mRequestSeq and mLoading: a refresh bumps the sequence so older answers
 * are dropped, and mLoading holds back a page load while a load is in flight. mArticles is the
 * adapter's own list, and only a refresh answer clears it.
 */
package com.ralvador.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;
import com.ralvador.module.news.databinding.FragmentDiliMainBinding;
import com.ralvador.news.adapter.NewsListAdapter;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsListEntity;
import com.ralvador.news.twolevel.OnTwoLevelRefreshListener;
import com.ralvador.news.util.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import listener.OnRefreshListener;

/**
 * Page 1 of the home pager, with its own sub-pages picked by location (0 home, 1 follow,
 * 2 circle, 3 video). The location's articles (a NewsListEntity from /v2/dsite/list/{location},
 * with ?id= when a link names one) are listed as any news tab's, under the pull-to-refresh of
 * FragmentDiliMainBinding; later pages come from the answer's next link. The tab's pop
 * (DiLiPopHelper, kept by the pager) sends the page back to location 0.
 */
public class DiLiFragment extends BaseFragment {
    /**
     * Stays 0 until setLocationPosition runs, so the first load lists location 0.
     */
    private int mLocation;
    private String mLocationId;
    private FragmentDiliMainBinding mBinding;
    private NewsListAdapter mAdapter;
    private final List<NewsGsonModel> mArticles = new ArrayList<>();
    /**
     * The next-page link from the last answer; null or empty stops paging.
     */
    private String mNext;
    private boolean mLoading;
    /**
     * Only refreshes bump it, so a page answer that arrives after a newer refresh started is
     * discarded as well.
     */
    private int mRequestSeq;
    private OnTwoLevelRefreshListener mTwoLevelRefreshListener;

    public static DiLiFragment newInstance(int titleHeight, int inputHeight) {
        DiLiFragment fragment = new DiLiFragment();
        Bundle args = new Bundle();
        args.putInt("title_height", titleHeight);
        args.putInt("input_height", inputHeight);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page as a home tab of type "dsite" (NewsAdapter), its content paddingTop pixels down. */
    public static DiLiFragment newInstance(TabsDbModel model, int position, int paddingTop, String newsPageType) {
        // Only paddingTop is kept, stored as the title_height top padding; the input height is 0.
        return newInstance(paddingTop, 0);
    }

    /** The parent page that hosts the two-level header, handed on by the tab adapter. */
    public void setTwoLevelRefreshListener(OnTwoLevelRefreshListener listener) {
        mTwoLevelRefreshListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentDiliMainBinding.inflate(inflater, container, false);
        // The content sits below a title bar title_height pixels high; with no arguments it starts
        // at the top.
        mBinding.contentFrame.setPadding(0, getArguments() == null ? 0 : getArguments().getInt("title_height"), 0, 0);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapter = new NewsListAdapter(requireActivity(), 0, this, mBinding.recyclerView) {
            @Override
            public void onItemClick(int position, NewsGsonModel model) {
            }
        };
        mAdapter.setNewsGsonModels(mArticles);
        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops, a next link exists and the last item is
                // visible: with 20 items, last visible position 19 gives 19 + 1 >= 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !TextUtils.isEmpty(mNext)
                        && layoutManager.findLastVisibleItemPosition() + 1 >= mAdapter.getItemCount()) {
                    request(mNext, false);
                }
            }
        });
        mBinding.swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(SmartRefreshLayout refreshLayout) {
                refresh();
            }
        });
        refresh();
        return mBinding.getRoot();
    }

    private void refresh() {
        // Example: location 2 with id "7" requests baseUrl + "/v2/dsite/list/2?id=7"; with no id
        // the query is left off.
        request(ApiConfig.Endpoints.baseUrl + "/v2/dsite/list/" + mLocation + (TextUtils.isEmpty(mLocationId) ? "" : "?id=" + mLocationId), true);
    }

    private void request(String url, final boolean refresh) {
        // A refresh always goes through, even over a running load, because the sequence check
        // discards the older answer; a page load waits until mLoading clears.
        if (mLoading && !refresh) {
            return;
        }
        mLoading = true;
        if (refresh) {
            mRequestSeq++;
        }
        // Captured per request so the callbacks can tell whether they still belong to the latest
        // refresh.
        final int seq = mRequestSeq;
        addRequest(new GsonRequest<NewsListEntity>(url, NewsListEntity.class, getHeader(), new Listeners.ResponseListener<NewsListEntity>() {
            @Override
            public void onResponse(NewsListEntity entity) {
                // A stale answer returns before touching mLoading, so it cannot clear the flag of
                // the newer request.
                if (seq != mRequestSeq) {
                    return;
                }
                mLoading = false;
                // mLoading is already cleared here, so a view created later can still load.
                if (isFragmentDetached() || mBinding == null) {
                    return;
                }
                mBinding.swipeRefreshLayout.finishRefresh();
                // An empty answer ends the spinner but keeps the current list and mNext.
                if (entity == null || entity.getData() == null) {
                    return;
                }
                // Only a refresh answer replaces the list; a page answer appends to it.
                if (refresh) {
                    mArticles.clear();
                }
                if (entity.getData().articles != null) {
                    mArticles.addAll(entity.getData().articles);
                }
                // A missing next link ends paging until the next refresh.
                mNext = entity.getData().next;
                mAdapter.notifyDataSetChanged();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (seq != mRequestSeq) {
                    return;
                }
                mLoading = false;
                if (mBinding != null) {
                    mBinding.swipeRefreshLayout.finishRefresh();
                }
            }
        }));
    }

    public void setLocationPosition(int location) {
        setLocationPosition(location, null);
    }

    public void setLocationPosition(int location, String id) {
        setLocationPosition(location, id, false);
    }

    /**
     * Selects the sub-page; fromPop tells that the request came from the tab's pop.
     */
    public void setLocationPosition(int location, String id, boolean fromPop) {
        mLocation = location;
        mLocationId = id;
        // Before the view exists the location is only stored; the refresh in onCreateView then
        // uses it.
        if (mBinding != null) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so late network answers find a null binding and skip the view work.
        mBinding = null;
    }

    @Override
    public String getPageGenericName() {
        return "/home/dili";
    }
}
