package com.ralvador.news.listener;

/** Scroll of the news pager, passed on to the page that shows it. */
public interface OnViewPagerScrolledListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
