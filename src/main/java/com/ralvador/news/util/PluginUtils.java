package com.ralvador.news.util;

import com.ralvador.core.AppContextHolder;

/** Whether an add-on app (plugin) is installed on the device. */
public class PluginUtils {

    public static boolean isPluginInstalled(String packageName) {
        return PackageUtils.isAppInstalled(AppContextHolder.getContext(), packageName);
    }
}
