package com.ralvador.news.listener;

/** Lets a news page show or stop the refresh state of its bottom tab. */
public interface BottomTabRefreshListener {
    void onBottomTabRefresh(boolean refreshing);
}
