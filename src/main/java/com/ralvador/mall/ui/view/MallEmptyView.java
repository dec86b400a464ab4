package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.news.view.EmptyView;

/**
 * The empty view of the mall screens: loading, no data and network-error states of the app's
 * EmptyView, placed in mall layouts under this name.
 */
public class MallEmptyView extends EmptyView {

    public MallEmptyView(Context context) {
        super(context);
    }

    public MallEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
