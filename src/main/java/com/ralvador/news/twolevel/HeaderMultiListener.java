package com.ralvador.news.twolevel;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;

/**
 * The refresh layout's listener while the header shows a second floor: a refresh first closes
 * an open floor, then the page refreshes.
 */
public class HeaderMultiListener extends TwoLevelMultiListenerAdapter {

    private final AdsTwoLevelHeader mHeader;
    private final SmartRefreshLayout mRefreshLayout;

    public HeaderMultiListener(TwoLevelMultiListener listener, AdsTwoLevelHeader header, SmartRefreshLayout refreshLayout) {
        super(listener);
        mHeader = header;
        mRefreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh(SmartRefreshLayout refreshLayout) {
        if (mHeader != null) mHeader.finishTwoLevel();
        super.onRefresh(refreshLayout == null ? mRefreshLayout : refreshLayout);
    }
}
