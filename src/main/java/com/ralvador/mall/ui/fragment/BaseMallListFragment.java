/*
 * Base fragment for a paged list shown in an XListView inside a SwipeRefreshLayout, with a
 * MallEmptyView for the loading, empty and error states. onCreateView wires the views in init,
 * lets the subclass set itself up, then shows cached rows or starts a first load. Subclasses fetch
 * in requestData and report back through onLoadOk, onDataEmpty, onDataNotAnyMore or onDataError.
 * Those methods stop the spinners and set the footer's load mode. A refresh replaces mData and a
 * load-more appends to it.
 */
package com.ralvador.mall.ui.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.ui.base.BaseMallFragment;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.view.XListView;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.adapter.AyoSoloAdapter2;
import com.alvoro.kit.adapter.AdapterItem;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class BaseMallListFragment<T extends AdapterItem> extends BaseMallFragment {

    private View                mRoot;
    private XListView           mListView;
    private SwipeRefreshLayout  mRefreshLayout;
    private AyoSoloAdapter2<T>  mAdapter;
    protected MallEmptyView     mEmptyView;
    private List<T>             mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of zero or less selects the shared default list layout.
        mRoot = inflater.inflate(this.getLayoutId() <= 0 ? R.layout.fragment_mall_base_list : this.getLayoutId(), null);
        root = mRoot;
        init();
        // The subclass hook runs after init, so it can already use getRefreshableView,
        // getPullableView and mEmptyView.
        onCreateView(mRoot);

        mData = getCache();
        if(CoreUtils.isEmpty(mData)) {
            onDataLoading();
            requestData(true);
        } else {
            onLoadOk(mData, false);
            mRefreshLayout.setRefreshing(true);
        }

        return mRoot;
    }

    protected XListView getRefreshableView() {
        return mListView;
    }

    protected SwipeRefreshLayout getPullableView() {
        return mRefreshLayout;
    }

    protected BaseAdapter getAdapter() {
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
        mAdapter = new AyoSoloAdapter2<T>(getActivity(), createTemplates());
        mListView = (XListView) this.findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(false);          //disable pull to refresh
        // Footer mode is 2 when there is no data and 1 otherwise. stopRefreshAndLoad uses 2,
        // onLoadOk uses 1 and onDataNotAnyMore uses 3.
        mListView.setPullLoadEnable(CoreUtils.size(mData) == 0 ? 2 : 1);
        mListView.setFooterReady(true);
        // Both footer callbacks go to requestData: a refresh passes true and load more passes
        // false.
        mListView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }
        });

        mListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mEmptyView = (MallEmptyView) this.findViewById(R.id.view_list_empty_layout);
        mListView.setAdapter(mAdapter);
    }

    protected List<T> getData() {
        return mData;
    }

    protected void onLoadOk(List<T> data, boolean isMore) {
        // Does nothing once CoreUtils.isAlive reports the fragment is gone, so late replies don't
        // touch its views.
        if(!CoreUtils.isAlive(this)) return;
        mEmptyView.showLoading(false);
        mEmptyView.show(false);
        mEmptyView.setVisibility(View.GONE);
        stopRefreshAndLoad();
        // On a load-more, only a non-empty page is appended to mData. A first page replaces mData
        // even when it is null or empty.
        if(isMore) {
            if(CoreUtils.isNotEmpty(data)) {
                mData = (List<T>) CoreUtils.concat(mData, data);
            }
        } else {
            mData = data;
        }

        // Example: mData holds 20 rows and a load-more returns an empty page. mData stays at 20,
        // and the third branch marks no more data and returns without notifying the adapter.
        if(CoreUtils.isEmpty(mData)) {
            onDataEmpty();
            mAdapter.notifyDataSetChanged(mData);
        } else if(!isMore) {
            mAdapter.notifyDataSetChanged(mData);
        } else if(CoreUtils.isEmpty(data)) {
            onDataNotAnyMore();
            return;         //don't update anymore
        } else {
            mAdapter.notifyDataSetChanged(mData);
        }

        // Any non-empty page sets footer mode 1. An empty first page reaches onDataNotAnyMore
        // here, after onDataEmpty has already run above.
        if(CoreUtils.isNotEmpty(data)) {
            mListView.setPullLoadEnable(1);
        } else {
            onDataNotAnyMore();
        }
    }

    protected void onDataLoading() {
        if(!CoreUtils.isAlive(this)) return;
        mEmptyView.showLoading(true);
    }

    protected void onDataEmpty() {
        if(!CoreUtils.isAlive(this)) return;
        stopRefreshAndLoad();
        mEmptyView.onEmpty(getString(R.string.no_data));
    }

    protected void onDataNotAnyMore() {
        if(!CoreUtils.isAlive(this)) return;
        stopRefreshAndLoad();
        mListView.setPullLoadEnable(3);
    }

    protected void onDataError(VolleyError error, String msg) {
        if(!CoreUtils.isAlive(this)) return;
        stopRefreshAndLoad();
        // With no rows shown, the error goes to MallUtils.handleError with a retry that shows
        // loading and refreshes from the start. With rows shown, only a generic failure message is
        // passed to showRequestError and the list is kept.
        if(CoreUtils.isEmpty(mData)) {
            MallUtils.handleError(error, msg, mEmptyView, mListView, new MallUtils.RetryCallback() {
                @Override
                public void onRetry() {
                    onDataLoading();
                    requestData(true);
                }
            });
        } else {
            MallUtils.showRequestError(error, CoreUtils.getString(R.string.request_fail));
        }
    }

    /**
     * Run at the start of each result path, so the swipe spinner stops and the footer returns to
     * mode 2 before the new state is applied.
     */
    protected void stopRefreshAndLoad() {
        mRefreshLayout.setRefreshing(false);
        mListView.setPullLoadEnable(2);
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
     * true asks for a refresh from the start and false asks for the next page. The results are
     * expected back through onLoadOk with isMore set to !isPullDownOrRefresh, or through
     * onDataError.
     */
    public abstract void requestData(boolean isPullDownOrRefresh);

    /**
     * A null or empty return makes onCreateView show the loading view and call requestData(true).
     */
    protected abstract List<T> getCache();
}
