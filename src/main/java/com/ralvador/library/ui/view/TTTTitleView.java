package com.ralvador.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/** The title bar of the create screens: an LRTTitleView (left, title, right text) under its layout name. */
public class TTTTitleView extends LRTTitleView {

    public TTTTitleView(Context context) {
        super(context);
    }

    public TTTTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTTTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
