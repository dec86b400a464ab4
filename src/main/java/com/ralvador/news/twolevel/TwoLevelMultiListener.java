package com.ralvador.news.twolevel;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;

/** The page under a two-level header: told when its refresh layout refreshes. */
public interface TwoLevelMultiListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
