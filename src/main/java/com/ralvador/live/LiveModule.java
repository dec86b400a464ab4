package com.ralvador.live;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Entry to the live module, whose pages register with the router under /live.
 */
public class LiveModule {

    public static void openMainPage(Activity activity) {
        ARouter.getInstance().build("/live/Main").navigation(activity);
    }
}
