package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The category tabs of the mall's secondary page: one tab per pager page, titled by the adapter's
 * page titles; a tab is the view's width divided by the divide number, so that many tabs show at
 * once and the rest scroll. Tapping a tab turns the pager to its page.
 */
public class TabPageIndicator4MallSecondary extends TabPageIndicator {

    private int mDivideNum = 5;

    public TabPageIndicator4MallSecondary(Context context) {
        super(context);
    }

    public TabPageIndicator4MallSecondary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many tabs share the view's width. */
    public void setDivideNum(int divideNum) {
        mDivideNum = divideNum > 0 ? divideNum : 1;
        notifyDataSetChanged();
    }

    @Override
    protected int tabWidth() {
        int width = getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width / mDivideNum;
    }
}
