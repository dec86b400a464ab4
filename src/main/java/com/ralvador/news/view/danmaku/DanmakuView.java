package com.ralvador.news.view.danmaku;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The danmaku overlay of the app's video and topic cards, as their layouts place it; a
 * DanmakuHelper drives it.
 */
public class DanmakuView extends master.flame.danmaku.ui.widget.DanmakuView {

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
