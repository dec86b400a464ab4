/*
 * Lays out children like a plain RelativeLayout, but intercepts every touch event so that none
 * reach its children. Each gesture is therefore passed to this layout's own touch handling, while
 * all four constructors just pass their arguments to the parent.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ShellRelativeLayout extends RelativeLayout {
    public ShellRelativeLayout(Context context) {
        super(context);
    }

    public ShellRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShellRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 拦截所有触摸事件，子View不再接收
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
