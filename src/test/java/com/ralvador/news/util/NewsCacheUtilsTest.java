/*
 * Builds cache lists with NewsCacheUtils, saves them through NewsDbHelper and reads the table back
 * directly. addToList keeps one entry per article id and skips the ad, and saving again replaces
 * the stored template for that id. addDetailId keeps plain articles once each and skips ads,
 * redirects and feed items. cacheDetails takes ids out of the queue when their rows fall in the
 * given visible range.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvador.news.NewsDbHelper;
import com.ralvador.news.model.NewsIdTemplateModel;
import com.ralvador.news.model.gson.NewsGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news list's offline cache: which articles a page showed, and which of them get their detail page cached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsCacheUtilsTest {

    /**
     * Every test row gets itemType 1 and the given template, and saved rows read back with type 1.
     */
    private static NewsGsonModel news(String id, String template) {
        NewsGsonModel model = new NewsGsonModel(id);
        model.template = template;
        model.itemType = 1;
        return model;
    }

    private static List<String> savedRows(Context context) {
        List<String> rows = new ArrayList<>();
        // Opens the database file read-only by its path instead of going through NewsDbHelper's
        // reads, so the rows are exactly what was written; ordering by news_id keeps the list
        // stable.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(NewsDbHelper.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT news_id, type, template FROM " + NewsDbHelper.TABLE + " ORDER BY news_id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "/" + cursor.getInt(1) + "/" + cursor.getString(2));
            }
        } finally {
            db.close();
        }
        return rows;
    }

    @Test
    public void pageOfArticles_isSavedOnceEach_andSavedAgainReplaces() {
        Context context = RuntimeEnvironment.getApplication();
        NewsGsonModel ad = news("9", "t");
        // This ad is marked through isAd, while the detail test marks its ad through is_ad.
        ad.isAd = true;
        List<NewsIdTemplateModel> cache = new ArrayList<>();
        for (NewsGsonModel model : Arrays.asList(news("1", "a"), news("2", "b"), news("1", "a"), ad)) {
            // The repeated "1" and the ad are dropped while the list is built, so only two entries
            // reach the database.
            NewsCacheUtils.addToList(cache, model);
        }
        NewsDbHelper.saveNews(context, cache);
        assertEquals(Arrays.asList("1/1/a", "2/1/b"), savedRows(context));

        List<NewsIdTemplateModel> again = new ArrayList<>();
        NewsCacheUtils.addToList(again, news("2", "c"));
        // Only article 2 is saved this time: its row now has template c, and article 1's earlier
        // row stays.
        NewsDbHelper.saveNews(context, again);
        assertEquals(Arrays.asList("1/1/a", "2/1/c"), savedRows(context));
    }

    @Test
    public void detailIds_takePlainArticlesOnly_once() {
        NewsGsonModel ad = news("3", null);
        ad.is_ad = true;
        NewsGsonModel redirect = news("4", null);
        redirect.redirect = true;
        NewsGsonModel feed = news("5", null);
        feed.type = NewsGsonModel.NEWS_TYPE_FEED;
        List<String> ids = new ArrayList<>();
        // Of the six models, the ad, the redirect, the feed item and the second "1" are skipped,
        // leaving 1 and 2 in the order first seen.
        for (NewsGsonModel model : Arrays.asList(news("1", null), ad, redirect, feed, news("1", null), news("2", null))) {
            NewsCacheUtils.addDetailId(ids, model);
        }
        assertEquals(Arrays.asList("1", "2"), ids);
    }

    @Test
    public void cacheDetails_takesTheVisibleQueuedArticlesOutOfTheQueue() {
        List<NewsGsonModel> rows = Arrays.asList(news("1", null), news("2", null), news("3", null), news("4", null));
        List<String> ids = new ArrayList<>(Arrays.asList("2", "4", "7"));
        // Rows 1 and 2 are the visible range 0 to 2, so queued id 2 is removed, while 4 lies
        // outside the range and 7 is not among the rows, and both stay.
        NewsCacheUtils.cacheDetails(rows, ids, 0, 2);
        assertEquals(Arrays.asList("4", "7"), ids);
    }
}
