package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvador.core.view.flowlayout.FlowLayout;

/**
 * The tags under a video's info: one text view per tag, laid out in lines that wrap.
 */
public class NewsTagsLayout extends FlowLayout {

    public NewsTagsLayout(Context context) {
        super(context);
    }

    public NewsTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsTagsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
