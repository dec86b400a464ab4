/*
 * Checks the key-value preference provider. Inserting a key that already exists replaces its
 * value, so one row per key remains. A delete with a key selection removes exactly that row and
 * reports the count.
 */
package com.ralvador.news.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SPContentProviderTest {

    private static ContentValues kv(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put(SPContentProvider.SP.COLUMNS.SP_KEY, key);
        cv.put(SPContentProvider.SP.COLUMNS.SP_VALUE, value);
        return cv;
    }

    @Test
    public void writingAKeyAgainKeepsOneRowWithTheNewValue() {
        // The provider is registered under SPContentProvider.AUTHORITY so SP.CONTENT_URI reaches
        // it.
        Robolectric.setupContentProvider(SPContentProvider.class, SPContentProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        resolver.insert(SPContentProvider.SP.CONTENT_URI, kv("theme", "day"));
        // The second write of theme must overwrite day with night rather than add a second theme
        // row.
        resolver.insert(SPContentProvider.SP.CONTENT_URI, kv("theme", "night"));
        resolver.insert(SPContentProvider.SP.CONTENT_URI, kv("font", "2"));

        try (Cursor c = resolver.query(SPContentProvider.SP.CONTENT_URI, null, "sp_key = ?", new String[]{"theme"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("night", c.getString(c.getColumnIndex("sp_value")));
        }
        // delete returns the number of removed rows; font was written once, so the count is 1.
        assertEquals(1, resolver.delete(SPContentProvider.SP.CONTENT_URI, "sp_key = ?", new String[]{"font"}));
    }
}
