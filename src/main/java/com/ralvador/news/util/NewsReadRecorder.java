package com.ralvador.news.util;

import android.content.Context;

/** Records that a news item was opened, so lists show it as read. */
public class NewsReadRecorder {

    public static void record(Context context, String id) {
        NewsNavigator.markRead(context, id);
    }
}
