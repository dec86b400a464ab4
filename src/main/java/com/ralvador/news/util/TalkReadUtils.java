/*
 * Marks talk items as read by inserting their numeric id as a row key in the talkids table, and
 * checks one by querying that key.
 */
package com.ralvador.news.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralvador.core.AppContextHolder;
import com.ralvador.news.db.AppContentProvider;

/**
 * Remembers which talk items were opened, in the talkids table of AppContentProvider.
 */
public class TalkReadUtils {

    public static boolean isRead(String id) {
        // Ids that don't parse to a non-negative number are never stored, so they always read as
        // unread.
        long key = toKey(id);
        if (key < 0) {
            return false;
        }
        try (Cursor cursor = AppContextHolder.getContext().getContentResolver().query(
                AppContentProvider.TalkidsContract.talkidsUri, new String[]{"_id"}, "_id = ?", new String[]{String.valueOf(key)}, null)) {
            // A null cursor counts as unread. Try-with-resources closes the cursor on every path.
            return cursor != null && cursor.getCount() > 0;
        }
    }

    public static void markRead(Context context, String id) {
        long key = toKey(id);
        if (key < 0) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("_id", key);
        context.getContentResolver().insert(AppContentProvider.TalkidsContract.talkidsUri, cv);
    }

    /**
     * Trims, then parses: " 42 " gives 42. Empty and non-numeric ids give -1, and "-5" gives -5,
     * so both end as a negative key that the callers reject.
     */
    private static long toKey(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
