package com.ralvador.news.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.core.AppContextHolder;
import com.ralvador.news.db.AppContentProvider;

/**
 * Read state of news items (kept in the newsids table, so list titles of read news can be shown
 * dimmed) and opening a news item.
 */
public class NewsNavigator {

    private static final NewsNavigator INSTANCE = new NewsNavigator();

    public static NewsNavigator getInstance() {
        return INSTANCE;
    }

    public static boolean isRead(String id) {
        long key = toKey(id);
        if (key < 0) {
            return false;
        }
        // Runs the query on the calling thread, using the context from AppContextHolder rather
        // than one passed in.
        try (Cursor cursor = AppContextHolder.getContext().getContentResolver().query(
                AppContentProvider.NewsIds.CONTENT_URI, new String[]{"_id"}, "_id = ?", new String[]{String.valueOf(key)}, null)) {
            return cursor != null && cursor.getCount() > 0;
        }
    }

    public static boolean isSelected(String id) {
        return isRead(id);
    }

    public static boolean isValidId(String id) {
        return isRead(id);
    }

    public static void markRead(Context context, String id) {
        long key = toKey(id);
        if (key < 0) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("_id", key);
        context.getContentResolver().insert(AppContentProvider.NewsIds.CONTENT_URI, cv);
    }

    /** Marks the news read and opens it through the app's link router. */
    public void handleNewsClick(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        markRead(context, id);
        // Limiting the intent to this app's package keeps the link from being handled by other
        // apps.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ralvador://v1/news/" + id));
        intent.setPackage(context.getPackageName());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static long toKey(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        try {
            // The id is trimmed first, so " 42 " gives 42, while "42a" gives -1.
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
