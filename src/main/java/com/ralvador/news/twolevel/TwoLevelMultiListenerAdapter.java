package com.ralvador.news.twolevel;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;

/** Hands the refresh layout's refreshes to the page when the header has no second floor. */
public class TwoLevelMultiListenerAdapter implements SmartRefreshLayout.OnMultiListener {

    private final TwoLevelMultiListener mListener;

    public TwoLevelMultiListenerAdapter(TwoLevelMultiListener listener) {
        mListener = listener;
    }

    @Override
    public void onRefresh(SmartRefreshLayout refreshLayout) {
        if (mListener != null) mListener.onRefresh(refreshLayout);
    }
}
