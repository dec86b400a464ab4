/*
 * Base fragment for a paged list on a RecyclerView, with the template adapter wrapped in
 * LoadMoreAdapterWrapper for a load-more footer. A scroll listener asks for the next page when
 * scrolling stops on the last item. Subclasses fetch in requestData and report through onLoadOk,
 * onDataEmpty, onDataNotAnyMore or onDataError. Each of these clears mIsLoading and resets the
 * swipe spinner and the footer state.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.RecyclerLayoutFactory;
import com.ralvador.news.view.adapter.LoadMoreAdapterWrapper;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AdapterItem;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoSoloAdapter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class BaseMallRecyclerViewFragment<T extends AdapterItem> extends BaseMallFragment {

    private View                               mRoot;
    private RecyclerView                       mListView;
    private SwipeRefreshLayout                 mRefreshLayout;
    private LoadMoreAdapterWrapper<T>          mAdapter;
    protected MallEmptyView                    mEmptyView;
    /**
     * Set in init from RecyclerLayoutFactory; the scroll listener reads the last visible position
     * from it.
     */
    LinearLayoutManager                        mLayoutManager;
    private List<T>                            mData;
    /**
     * Keeps the scroll listener from starting a page while this is true; every result callback
     * sets it back to false.
     */
    protected boolean                          mIsLoading = false;

    private RecyclerView.OnScrollListener      mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling is idle, the last adapter position is visible, load-more
            // is enabled and no load is running. Example: 21 items with position 20 last visible
            // gives 21 == 20 + 1.
            if(newState == RecyclerView.SCROLL_STATE_IDLE && mAdapter.getItemCount() == mLayoutManager.findLastVisibleItemPosition() + 1 && mAdapter.isLoadMoreEnable() && !mIsLoading) {
                // Puts the footer in state 2 and redraws it before the next page is requested.
                mAdapter.setLoadMoreEnable(true);
                mAdapter.setLoadMoreState(2);
                mAdapter.notifyDataSetChanged();
                requestData(false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of zero or less selects the shared default recycler layout.
        mRoot = inflater.inflate(this.getLayoutId() <= 0 ? R.layout.fragment_mall_base_recycler_view : this.getLayoutId(), null);
        root = mRoot;
        init();
        // Runs after init, so the subclass can use the views, the adapter and mEmptyView.
        onCreateView(mRoot);

        // With a cache, the cached rows are shown and the spinner is turned on while a refresh is
        // requested.
        mData = getCache();
        if(CoreUtils.isEmpty(mData)) {
            onDataLoading();
            requestData(true);
        } else {
            onLoadOk(mData, false);
            mRefreshLayout.setRefreshing(true);
            requestData(true);
        }

        return mRoot;
    }

    protected RecyclerView getRefreshableView() {
        return mListView;
    }

    protected SwipeRefreshLayout getPullableView() {
        return mRefreshLayout;
    }

    protected LoadMoreAdapterWrapper getAdapter() {
        return mAdapter;
    }

    private void init() {
        mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }
        });
        AyoSoloAdapter<T> baseAdapter = new AyoSoloAdapter<T>(getActivity(), createTemplates());
        // All later updates and footer state changes go through this wrapper, not through the
        // inner AyoSoloAdapter.
        mAdapter = new LoadMoreAdapterWrapper(getActivity(), baseAdapter);
        mListView = (RecyclerView)findViewById(R.id.list_view);
        mLayoutManager = RecyclerLayoutFactory.createLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mEmptyView = (MallEmptyView)findViewById(R.id.view_list_empty_layout);
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(mOnScrollListener);

    }

    protected List<T> getData(){
        return mData;
    }

    protected void onLoadOk(List<T> data, boolean isMore) {
        // Does nothing once CoreUtils.isAlive reports the fragment is gone.
        if(!CoreUtils.isAlive(this)) return;
        mIsLoading = false;
        mEmptyView.showLoading(false);
        mEmptyView.show(false);
        mEmptyView.setVisibility(View.GONE);
        stopRefreshAndLoad();
        // A load-more appends only non-empty pages; a first page replaces mData, even with null or
        // empty data.
        if(isMore) {
            if(CoreUtils.isNotEmpty(data)) {
                mData = (List<T>) CoreUtils.concat(mData, data);
            }
        } else {
            mData = data;
        }

        // An empty load-more page reaches onDataNotAnyMore here and again below; both set footer
        // state 7.
        if(CoreUtils.isEmpty(mData)) {
            onDataEmpty();
        } else if(isMore && CoreUtils.isEmpty(data)) {
            onDataNotAnyMore();
        }


        if(CoreUtils.isNotEmpty(data)) {
            mAdapter.setLoadMoreEnable(true);
        } else {
            onDataNotAnyMore();
        }
        // Every path that passes the alive check ends here, so the adapter always gets the whole
        // current list, including an empty one.
        mAdapter.notifyDataSetChanged(mData);
    }

    protected void onDataLoading() {
        if(!CoreUtils.isAlive(this)) return;
        mIsLoading = false;
        mEmptyView.showLoading(true);
    }

    protected void onDataEmpty() {
        if(!CoreUtils.isAlive(this)) return;
        mIsLoading = false;
        stopRefreshAndLoad();
        mEmptyView.onEmpty(getString(R.string.no_data));
    }

    /**
     * stopRefreshAndLoad sets footer state 0 first, and state 7 then replaces it.
     */
    protected void onDataNotAnyMore() {
        if(!CoreUtils.isAlive(this)) return;
        mIsLoading = false;
        stopRefreshAndLoad();
        mAdapter.setLoadMoreState(7);
    }

    protected void onDataError(VolleyError error, String msg) {
        if(!CoreUtils.isAlive(this)) return;
        mIsLoading = false;
        stopRefreshAndLoad();
        // With no rows shown, the error and a retry that refreshes from the start go to
        // MallUtils.showError with the empty view. With rows shown, only a generic failure message
        // is passed and the list stays.
        if(CoreUtils.isEmpty(mData)) {
            MallUtils.showError(error, msg, mEmptyView, mListView, new MallUtils.RetryCallback() {
                @Override
                public void onRetry() {
                    onDataLoading();
                    requestData(true);
                }
            });
        } else {
            MallUtils.showError(error, CoreUtils.getString(R.string.request_fail));
        }
    }

    /**
     * Resets the loading flag, the swipe spinner and the footer state 0 together; each result
     * callback calls it.
     */
    protected void stopRefreshAndLoad() {
        mIsLoading = false;
        mRefreshLayout.setRefreshing(false);
        mAdapter.setLoadMoreState(0);
    }

    @Override
    protected abstract int getLayoutId();

    protected View getRootView() {
        return mRoot;
    }

    @Override
    protected abstract void onCreateView(View rootView);

    protected abstract List<AdapterTemplate<T>> createTemplates();


    /**
     * true asks for a refresh and false asks for the next page. Results come back through onLoadOk
     * with isMore set to !isPullDownOrRefresh, or through onDataError.
     */
    public abstract void requestData(boolean isPullDownOrRefresh);

    protected abstract List<T> getCache();
}
