package com.ralvador.news.twolevel

/**
 * Marks the page that hosts a tab's two-level (pull past the refresh into an ad floor) header:
 * the tab adapter hands its news pages the parent page that is one, and they pass it to their
 * header.
 */
interface OnTwoLevelRefreshListener
