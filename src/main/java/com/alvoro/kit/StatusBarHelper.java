package com.alvoro.kit;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar set-up of the full-screen pages. */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /** A transparent status bar with the page drawn under it. */
    public static void setTransparent(Activity activity, Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** The status bar of a page with its own title bar: the same transparent bar over the page. */
    public static void setStatusBar(Activity activity, Window window) {
        setTransparent(activity, window);
    }
}
