package com.ralvador.news.view.indicator.dqd;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.view.indicator.BaseIndicator;

/**
 * A bottom tab bar: a row of SimpleIndicatorItem tabs that does not follow a pager.
 */
public class SimpleIndicator extends BaseIndicator {

    public SimpleIndicator(Context context) {
        super(context);
    }

    public SimpleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(int position, int positionOffset) {
    }
}
