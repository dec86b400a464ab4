package com.alvoro.kit.status;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a page's content view into a {@link StatusLayout} where it stood, and switches the
 * status shown over it.
 */
public class StatusDelegate {

    private final StatusLayout mLayout;

    private StatusDelegate(StatusLayout layout) {
        mLayout = layout;
    }

    /** Wraps the content view (which must stand in a parent) and shows the content. */
    public static StatusDelegate attach(Context context, View content, StatusLayout.RetryListener listener) {
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeViewAt(index);
        StatusLayout layout = new StatusLayout(context, content, listener);
        parent.addView(layout, index, params);
        return new StatusDelegate(layout);
    }

    public static StatusDelegate create(Context context, View content, StatusLayout.RetryListener listener) {
        return attach(context, content, listener);
    }

    public static StatusDelegate create(Context context, View content) {
        return attach(context, content, null);
    }

    public void showLoading() {
        mLayout.show(StatusLayout.STATUS_LOADING);
    }

    public void showEmpty() {
        mLayout.show(StatusLayout.STATUS_EMPTY);
    }

    public void showError() {
        mLayout.show(StatusLayout.STATUS_ERROR);
    }

    public void showContent() {
        mLayout.show(StatusLayout.STATUS_CONTENT);
    }

    public void hideStatus() {
        showContent();
    }
}
