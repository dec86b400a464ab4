package com.ralvador.news.util;

import android.app.Activity;
import android.view.View;

/** Makes room for the status bar above a title bar drawn under it. */
public class TitleBarUtils {

    public static void adaptStatusBar(Activity activity, View titleBar, boolean underStatusBar) {
        if (titleBar == null || !underStatusBar) {
            return;
        }
        int top = StatusBarUtils.getStatusBarHeight(activity);
        titleBar.setPadding(titleBar.getPaddingLeft(), top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        if (titleBar.getLayoutParams() != null && titleBar.getLayoutParams().height > 0) {
            titleBar.getLayoutParams().height += top;
        }
    }
}
