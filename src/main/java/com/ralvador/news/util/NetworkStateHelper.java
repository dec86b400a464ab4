package com.ralvador.news.util;

import android.content.Context;

/** Whether the device has a network connection now. */
public class NetworkStateHelper {

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
