package com.ralvador.mall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.news.view.EmptyView;

/**
 * The empty view of the mall screens: loading, no data and network-error states of the app's
 * EmptyView, placed in mall layouts under this name.
 */
public class MallEmptyView extends EmptyView {
    /** The status part: its message text (message) and refresh button (refresh). */
    public final View newtwork;

    public MallEmptyView(Context context) {
        super(context);
        newtwork = findViewById(com.renvato.core.R.id.emptyview_content);
    }

    public MallEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        newtwork = findViewById(com.renvato.core.R.id.emptyview_content);
    }

    public MallEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        newtwork = findViewById(com.renvato.core.R.id.emptyview_content);
    }
}
