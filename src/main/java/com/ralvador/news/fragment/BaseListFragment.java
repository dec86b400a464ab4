package com.ralvador.news.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.news.R;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.XListView;

/**
 * A list page with pull-to-refresh and load-more: the subclass gives the adapter, answers row taps
 * and loads pages in onRefresh and onLoadMore. The first page loads when the view is created.
 */
public abstract class BaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.OnXListViewListener, SwipeRefreshLayout.OnRefreshListener {
    protected Context mContext;
    protected XListView mXListView;
    protected SwipeRefreshLayout mRefresh;
    protected EmptyView mEmptyView;

    /** The adapter of the list, built by the subclass. */
    protected abstract BaseAdapter setAdapter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        mRefresh = view.findViewById(R.id.base_list_refresh);
        mXListView = view.findViewById(R.id.base_list_view);
        mEmptyView = view.findViewById(R.id.base_list_empty);
        mXListView.setPullRefreshEnable(false);
        mXListView.setFooterReady(true);
        mXListView.setAdapter(setAdapter());
        mXListView.setXListViewListener(this);
        mXListView.setOnItemClickListener(this);
        mRefresh.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefresh.setRefreshing(true);
        onRefresh();
    }
}
