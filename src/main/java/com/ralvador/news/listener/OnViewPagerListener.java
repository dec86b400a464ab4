/*
 * Pager callbacks: initialization done, a page released, and a page selected with position and
 * view.
 */
package com.ralvador.news.listener;

import android.view.View;

public interface OnViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean p, int position, View view);

    /**
     * 页面选中
     */
    void onPageSelected(int position, boolean p1, View view);

}
