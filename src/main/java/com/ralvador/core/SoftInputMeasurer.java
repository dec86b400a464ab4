package com.ralvador.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * For full-screen pages, where the window does not resize for the soft keyboard: measures the
 * visible part of the window and shrinks the content to it, so the input stays above the keyboard.
 */
public class SoftInputMeasurer {

    private final View content;
    private int lastHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            resize();
        }
    };

    public SoftInputMeasurer(Activity activity) {
        ViewGroup frame = activity.findViewById(android.R.id.content);
        content = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
    }

    public void start() {
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void stop() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom - visible.top;
        if (height == lastHeight) {
            return;
        }
        int full = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // A keyboard covering more than a quarter of the screen takes its height from the content.
        params.height = full - height > full / 4 ? height : FrameLayout.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        lastHeight = height;
    }
}
