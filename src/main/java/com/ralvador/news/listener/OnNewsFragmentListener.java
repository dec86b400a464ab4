/*
 * Setters through which the host pushes into its news page the callbacks for tab refresh,
 * two-level refresh and pager scroll, plus tab ids and whether comments show.
 */
package com.ralvador.news.listener;

import com.ralvador.news.twolevel.OnTwoLevelRefreshListener;

/** What the news host tells the news page it shows. */
public interface OnNewsFragmentListener {
    void setBottomTabRefreshListener(BottomTabRefreshListener listener);

    void setTwoLevelRefreshListener(OnTwoLevelRefreshListener twoLevelRefreshListener);

    void setBottomTabStatus(String tabId);

    void setOnViewPagerScrolledListener(OnViewPagerScrolledListener listener);

    void setCommentShowing(boolean showing);

    void setPageTabId(String tabId);
}
