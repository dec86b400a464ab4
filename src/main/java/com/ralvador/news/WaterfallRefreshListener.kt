package com.ralvador.news

/**
 * A feed tab page that can show its list in two looks, one column ("normal") or two ("waterfall"):
 * the community page switches it and reads the bottom tab's refresh look from it.
 */
interface WaterfallRefreshListener : BottomTabRefresher, ForceRefreshFragment {
    /** Lays the list out in the given feed style and loads it again. */
    fun onWaterfallRefresh(waterfallStyle: String?)
}
