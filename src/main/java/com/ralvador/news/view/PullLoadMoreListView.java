package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mall's goods list: an XListView without pull-down refresh whose footer loads the next page
 * when pulled up.
 */
public class PullLoadMoreListView extends XListView {

    /** Next-page requests (this list has no pull-down refresh). */
    public interface OnXListViewListener {
        void onLoadMore();
    }

    public void setXListViewListener(final OnXListViewListener listener) {
        setXListViewListener(listener == null ? null : new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    public PullLoadMoreListView(Context context) {
        super(context);
        setPullRefreshEnable(false);
    }

    public PullLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPullRefreshEnable(false);
    }

    public PullLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPullRefreshEnable(false);
    }
}
