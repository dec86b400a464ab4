package com.ralvador.news.util;

import android.content.Context;

/** Titles of shared comment pictures, as the server configured them. */
public class ResourceUtils {

    public static String getMyCommentShareTitle(Context context) {
        return PreferenceUtils.getSelfShareTitle(context);
    }

    public static String getOthersCommentShareTitle(Context context) {
        return PreferenceUtils.getOthersShareTitle(context);
    }
}
