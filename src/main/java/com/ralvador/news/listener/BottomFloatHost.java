package com.ralvador.news.listener;

import android.view.View;

/** A parent page that owns the floating button at the bottom (e.g. publish). */
public interface BottomFloatHost {
    View getBottomFloatView();
}
