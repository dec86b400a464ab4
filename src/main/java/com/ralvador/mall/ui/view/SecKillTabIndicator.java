/*
 * Supplies the base seckill tab strip with its tab views: for each tab it makes a
 * SecKillIndicatorTabView, gives it the tab's index and lets it render the tab's model within the
 * given maximum width.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.model.TabInfoModel;
import com.ralvador.news.view.BaseSecKillTabIndicator;

/**
 * 秒杀场次的tab条: one SecKillIndicatorTabView (start time and status) per seckill.
 */
public class SecKillTabIndicator extends BaseSecKillTabIndicator {

    public SecKillTabIndicator(Context context) {
        super(context);
    }

    public SecKillTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TabView createTabView(int index, TabInfoModel tab, int maxWidth) {
        SecKillIndicatorTabView tabView = new SecKillIndicatorTabView(getContext());
        tabView.setIndex(index);
        tabView.render(tab, maxWidth);
        return tabView;
    }
}
