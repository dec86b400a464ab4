package com.ralvador.news.util;

import android.content.Context;

/** Tells the user that a match or program just followed will be pushed to them. */
public class PushNoticeUtils {

    public static void show(Context context, String notice) {
        if (context == null) {
            return;
        }
        ToastUtil.showToast(context, notice);
    }
}
