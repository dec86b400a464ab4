/*
 * Exercises the app's content provider through a ContentResolver under Robolectric. News rows are
 * bulk-inserted, replaced by id and counted per tab. The cache delete clears news and banners, and
 * banners are filtered by the caller's selection. Read-news ids are trimmed against a limit, emoji
 * rows are replaced on package and name, and token and language values are routed to the
 * preferences. setUp registers the provider on the com.ralvador.news authority before each test,
 * so the resolver's URIs reach it.
 */
package com.ralvador.news.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.ralvador.news.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppContentProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registration has to come before any resolver call, or the URIs below resolve to no
        // provider.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds one news row with a timestamp of 1000 plus the id. The type column picks the tab, and
     * max is the column the default news order sorts on, newest first.
     */
    private static ContentValues news(int id, int type, long max, String title) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("type", type);
        cv.put("max", max);
        cv.put("timestamp", 1000L + id);
        cv.put("title", title);
        return cv;
    }

    @Test
    public void newsRowsAreStoredReplacedByIdAndCountedPerTab() {
        // Rows 1 and 2 go to tab 7 and row 3 to tab 8. The single insert after this reuses id 1
        // with max 50, so it must replace row 1 rather than add a third tab-7 row.
        resolver.bulkInsert(AppContentProvider.News.CONTENT_URI,
                new ContentValues[]{news(1, 7, 10, "a"), news(2, 7, 30, "b"), news(3, 8, 20, "c")});
        resolver.insert(AppContentProvider.News.CONTENT_URI, news(1, 7, 50, "a2"));

        try (Cursor c = resolver.query(AppContentProvider.News.CONTENT_URI, null, "type = ?", new String[]{"7"}, null)) {
            assertNotNull(c);
            // Two rows, not three, shows the second insert of id 1 replaced the first.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // newest "max" first; the second insert of id 1 replaced the first one
            assertEquals("a2", c.getString(c.getColumnIndex("title")));
        }
        // Appending tab id 8 to the count URI gives a cursor whose first int is that tab's row
        // count, which here is only row 3.
        try (Cursor c = resolver.query(ContentUris.withAppendedId(AppContentProvider.News.CONTENT_COUNT_URI, 8), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void deleteCacheEmptiesNewsAndBanners() {
        resolver.insert(AppContentProvider.News.CONTENT_URI, news(1, 7, 10, "a"));
        // The banner row reuses the news row shape, so there is one row in each table.
        resolver.insert(AppContentProvider.Banners.CONTENT_URI, news(2, 7, 10, "b"));

        // Deleting through deleteCacheUri returns the rows removed from both tables: 1 news row
        // plus 1 banner row gives 2.
        assertEquals(2, resolver.delete(AppContentProvider.deleteCacheUri, null, null));
        try (Cursor c = resolver.query(AppContentProvider.News.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void bannersAreQueriedWithTheCallersSelectionWithOrWithoutATabInTheUri() {
        resolver.insert(AppContentProvider.Banners.CONTENT_URI, news(1, 7, 10, "a"));
        resolver.insert(AppContentProvider.Banners.CONTENT_URI, news(2, 8, 10, "b"));

        // With no tab in the URI, the caller's type = 8 selection alone picks row 2.
        try (Cursor c = resolver.query(AppContentProvider.Banners.CONTENT_URI, null, "type = ?", new String[]{"8"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getCount());
            assertEquals("b", c.getString(c.getColumnIndex("title")));
        }
        // With tab 7 appended to the URI, the caller's selection still applies and exactly one row
        // comes back.
        try (Cursor c = resolver.query(ContentUris.withAppendedId(AppContentProvider.Banners.CONTENT_URI, 7), null, "type = ?", new String[]{"7"}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void trimmingReadNewsIdsKeepsThemAllWhileThereAreNoMoreThanTheLimit() {
        for (int id = 1; id <= 3; id++) {
            ContentValues cv = new ContentValues();
            cv.put("_id", id);
            resolver.insert(AppContentProvider.NewsIds.CONTENT_URI, cv);
        }

        // Appending 5 to the NewsIds URI trims the stored ids down to that limit. With only 3
        // stored, nothing is removed, so 0 is reported and all 3 remain.
        assertEquals(0, resolver.delete(ContentUris.withAppendedId(AppContentProvider.NewsIds.CONTENT_URI, 5), null, null));
        try (Cursor c = resolver.query(AppContentProvider.NewsIds.CONTENT_URI, null, null, null, null)) {
            assertEquals(3, c.getCount());
        }
    }

    @Test
    public void emojiRowsReplaceByPackageAndName() {
        ContentValues e = new ContentValues();
        e.put("pkg_id", 5);
        e.put("cn_name", "smile");
        e.put("filename", "old.png");
        // pkg_id_cn_name joins package id 5 and name smile into 5smile. The second insert keeps
        // that key and changes only the filename.
        e.put("pkg_id_cn_name", "5smile");
        resolver.insert(AppContentProvider.EmojiContent.contentUri(), e);
        e.put("filename", "new.png");
        resolver.insert(AppContentProvider.EmojiContent.contentUri(), e);

        // A single row carrying the newer filename shows the second insert replaced the first.
        try (Cursor c = resolver.query(AppContentProvider.EmojiContent.contentUri(), null, "pkg_id = ? ", new String[]{"5"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("new.png", c.getString(c.getColumnIndex("filename")));
        }
    }

    @Test
    public void tokenAndLanguageGoToThePreferences() {
        ContentValues cv = new ContentValues();
        cv.put("token", "t-1");
        resolver.insert(AppContentProvider.Token.CONTENT_URI, cv);
        ContentValues lang = new ContentValues();
        lang.put("language", 2);
        resolver.insert(AppContentProvider.Language.CONTENT_URI, lang);

        // The token insert is read back through PreferenceUtils.getToken rather than a query.
        assertEquals("t-1", PreferenceUtils.getToken(RuntimeEnvironment.getApplication()));
        // Querying the Language URI returns a cursor whose first column is the stored language, 2
        // here.
        try (Cursor c = resolver.query(AppContentProvider.Language.CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
    }
}
