/*
 * Moves the app's cached data between model objects and tables reached through AppContentProvider
 * URIs, using the Context's ContentResolver. The cached data covers menu tabs, rankings, news and
 * banners, the signed-in user, follow relationships, favourites, group lists, thread lists, search
 * history, the shopping cart, addresses and emoji packages. Writes turn each model into
 * ContentValues, usually gathered into one array for a single bulkInsert. Reads walk a Cursor and
 * rebuild models by column name, and nested objects come back from fastjson strings. Methods that
 * query with a Context close their cursor in a finally block, but some Cursor-taking helpers close
 * the cursor they are given and others leave it open, so check each before reusing a cursor. Emoji
 * packages move through retry values that the update methods set and that the undone and list
 * queries read.
 */
package com.ralvador.news.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.R;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.entity.SocialsListEntity;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.ThreadListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.mall.model.AddressAreaModel;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.model.EmojiCategoryModel;
import com.ralvador.news.model.EmojiModel;
import com.ralvador.news.model.EmojiPackagesModel;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.GoodsPropertyModel;
import com.ralvador.usercenter.model.RegionDbModel;
import com.ralvador.news.model.RegionModel;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.model.SearchModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.news.model.ShoppingcarStatusModel;
import com.ralvador.news.model.ThreadVideoModel;
import com.ralvador.news.model.db.NewsDbModel;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.AlbumGsonModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.model.gson.CoverGsonModel;
import com.ralvador.news.model.gson.GroupGsonModel;
import com.ralvador.news.model.gson.LeagueModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.usercenter.model.RegionCityGsonModel;
import com.ralvador.usercenter.model.RegionGsonModel;
import com.ralvador.news.model.gson.TabsGsonModel;
import com.ralvador.news.model.gson.TopicGsonModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and the class keeps no state of its own beyond the tag constant. The
 * shared values it touches are AppConstant.mCacheUserEntity, which getLocalUser fills, and the
 * settings it reads from AppSharePreferences.
 */
public class DatabaseHelper {

    private final static String tag = "DatabaseHelper";

    /**
     * Reads every tabs row in the provider's default order and maps each one with getTabsDbModel.
     * When the cursor is null or has no rows it returns null, not an empty list, so callers must
     * null-check before iterating.
     */
    public static List<TabsDbModel> queryTabs(Context context) {
        List<TabsDbModel> models = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.Tabs.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                models = new ArrayList<>();
                do {
                    TabsDbModel model = getTabsDbModel(cursor);
                    models.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            // The close sits in finally so the cursor is released even if a row mapping throws,
            // for example when getColumnIndex cannot find a column.
            if (cursor != null)
                cursor.close();
        }
        return models;
    }

    /**
     * Clears the tabs and rankings tables together and returns the sum of rows removed from both.
     * For example, 6 tabs and 4 rankings give 10. Neither delete has a selection, so every row in
     * both tables goes.
     */
    public static int deleteMenuCache(Context context) {
        int count = 0;
        count += context.getContentResolver().delete(AppContentProvider.Tabs.CONTENT_URI, null, null);
        count += context.getContentResolver().delete(AppContentProvider.Rankings.CONTENT_URI, null, null);
        return count;
    }

    /**
     * Maps the row the caller has already positioned the cursor on. ind is the list position
     * written by insertTabs. rcmd uses the inverted encoding insertTabs writes, so a stored 0
     * reads back as recommend true and a stored 1 as false.
     */
    public static TabsDbModel getTabsDbModel(Cursor cursor) {
        TabsDbModel model = new TabsDbModel();
        model.setIndex(cursor.getInt(cursor.getColumnIndex("ind")));
        model.setId(cursor.getString(cursor.getColumnIndex("_id")));
        model.setApi(cursor.getString(cursor.getColumnIndex("api")));
        model.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        model.setRecommend(cursor.getInt(cursor.getColumnIndex("rcmd")) == 0 ? true : false);
        model.setType(cursor.getString(cursor.getColumnIndex("type")));
        return model;
    }


    /**
     * Maps the current rankings row. assists and division follow insertRankings, where a stored 0
     * means true. competition_id, end and top are plain integers.
     */
    public static RankingGsonModel getRankingsDbModel(Cursor cursor) {
        RankingGsonModel model = new RankingGsonModel();
        model.setId(cursor.getString(cursor.getColumnIndex("_id")));
        model.setApi(cursor.getString(cursor.getColumnIndex("api")));
        model.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        model.setAssists(cursor.getInt(cursor.getColumnIndex("assists")) == 0 ? true : false);
        model.setCompetition_id(cursor.getInt(cursor.getColumnIndex("competition_id")));
        model.setDivision(cursor.getInt(cursor.getColumnIndex("division")) == 0 ? true : false);
        model.setSpecial(cursor.getString(cursor.getColumnIndex("special")));
        model.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
        model.setTop(cursor.getInt(cursor.getColumnIndex("top")));
        // schedule is kept as text on the model, so the comparison is turned into a string. A
        // stored 0 becomes "true" and a stored 1 becomes "false".
        model.setSchedule(String.valueOf(cursor.getInt(cursor.getColumnIndex("schedule")) == 0));
        return model;
    }


    /**
     * Same pattern as queryTabs for the rankings table. It returns null rather than an empty list
     * when nothing is stored, and it closes the cursor in finally.
     */
    public static List<RankingGsonModel> queryRankings(Context context) {
        List<RankingGsonModel> models = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.Rankings.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                models = new ArrayList<>();
                do {
                    RankingGsonModel model = getRankingsDbModel(cursor);
                    models.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return models;
    }

    /**
     * Writes the rankings in one bulkInsert and returns the count the provider reports. A null or
     * empty list writes nothing and returns 0. ind records each model's place in the list (0 for
     * the first, 1 for the second, and so on), so the server order can be restored on read.
     */
    public static int insertRankings(Context context, List<RankingGsonModel> models) {
        int result = 0;
        if (models != null && !models.isEmpty()) {
            ContentValues[] cvs = new ContentValues[models.size()];
            ContentResolver cr = context.getContentResolver();
            int i = 0;
            for (RankingGsonModel model : models) {
                ContentValues cv = new ContentValues();
                cv.put("_id", model.id);
                cv.put("ind", i);
                cv.put("api", model.api);
                cv.put("label", model.label);
                // Booleans are stored inverted, true as 0 and false as 1, to match the == 0 checks
                // in getRankingsDbModel. Changing one side without the other flips every flag.
                cv.put("assists", model.isAssists() ? 0 : 1);
                cv.put("competition_id", model.getCompetition_id());
                cv.put("division", model.isDivision() ? 0 : 1);
                cv.put("special", model.getSpecial());
                cv.put("top", model.getTop());
                cv.put("end", model.getEnd());
                // isSchedule returns text, and Boolean.parseBoolean is true only for "true" in any
                // letter case. So "TRUE" stores 0, while null, "yes" or "1" store 1 and read back
                // as "false".
                cv.put("schedule", Boolean.parseBoolean(model.isSchedule()) ? 0 : 1);
                cvs[i++] = cv;
            }
            result = cr.bulkInsert(AppContentProvider.Rankings.CONTENT_URI, cvs);
        }
        return result;
    }

    /**
     * Same shape as insertRankings for the tabs table. ind holds the list position, rcmd stores
     * recommend inverted with true as 0, and a null or empty list returns 0 without touching the
     * provider.
     */
    public static int insertTabs(Context context, List<TabsGsonModel> models) {
        int result = 0;
        if (models != null && !models.isEmpty()) {
            ContentValues[] cvs = new ContentValues[models.size()];
            ContentResolver cr = context.getContentResolver();
            int i = 0;
            for (TabsGsonModel model : models) {
                ContentValues cv = new ContentValues();
                cv.put("_id", model.id);
                cv.put("ind", i);
                cv.put("api", model.api);
                cv.put("label", model.label);
                cv.put("rcmd", model.recommend ? 0 : 1);
                cv.put("label", model.label);
                cv.put("type", model.type);
                cvs[i++] = cv;
            }
            result = cr.bulkInsert(AppContentProvider.Tabs.CONTENT_URI, cvs);
        }
        return result;
    }

    /**
     * Collects every row of a news cursor supplied by the caller, using getNewsDbModel. The cursor
     * is not closed here and is left past its last row, so the caller must close it. A null or
     * empty cursor gives null.
     */
    public static List<NewsDbModel> getNews(Cursor cursor) {
        List<NewsDbModel> models = null;
        if (cursor != null && cursor.moveToFirst()) {
            models = new ArrayList<>();
            do {
                NewsDbModel model = getNewsDbModel(cursor);
                models.add(model);
            } while (cursor.moveToNext());
        }
        return models;
    }

    /**
     * Queries news with id appended as the last path segment of News.CONTENT_URI and type bound as
     * the selection argument. Rows come in the provider's default order. The result is null when
     * nothing matches, and the cursor is closed before returning.
     */
    public static List<NewsDbModel> queryNews(Context context, int id, int type) {
        List<NewsDbModel> models = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContentUris.withAppendedId(AppContentProvider.News.CONTENT_URI, id), null, "type = ? ", new String[]{String.valueOf(type)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                models = new ArrayList<>();
                do {
                    NewsDbModel model = getNewsDbModel(cursor);
                    models.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return models;
    }

    /**
     * Reads one integer from the first column of the first row of the count URI, with id appended.
     * It returns 0 when the cursor is null or empty, so a 0 can mean either no rows or no result.
     */
    public static int queryNewsCount(Context context, int id) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContentUris.withAppendedId(AppContentProvider.News.CONTENT_COUNT_URI, id), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return count;
    }

    /**
     * Rebuilds a full news item from the current row. comments_total and _id are read as numbers
     * and turned into text, so 42 becomes "42". redirect and top use the encoding insertNews
     * writes, where 0 means true. label_color and url1 are copied as plain text.
     */
    public static NewsDbModel getNewsDbModel(Cursor cursor) {
        NewsDbModel model = new NewsDbModel();
        model.setMax(cursor.getLong(cursor.getColumnIndex("max")));
        model.setMin(cursor.getLong(cursor.getColumnIndex("min")));
        model.setNext(cursor.getString(cursor.getColumnIndex("next")));
        model.setPrev(cursor.getString(cursor.getColumnIndex("prev")));
        model.setSuperLabel(cursor.getString(cursor.getColumnIndex("super_label")));
        model.setType(cursor.getInt(cursor.getColumnIndex("type")));
        model.setApi(cursor.getString(cursor.getColumnIndex("api")));
        model.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
        model.setComments_total(cursor.getInt(cursor.getColumnIndex("comments_total")) + "");
        model.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        model.setId(cursor.getLong(cursor.getColumnIndex("_id")) + "");
        model.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        model.setPublished_at(cursor.getString(cursor.getColumnIndex("published_at")));
        model.setRedirect(cursor.getInt(cursor.getColumnIndex("redirect")) == 0);
        model.setTop(cursor.getInt(cursor.getColumnIndex("top")) == 0);
        model.setShare(cursor.getString(cursor.getColumnIndex("share")));
        model.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        model.setLabel_color(cursor.getString(cursor.getColumnIndex("label_color")));

        model.setUrl1(cursor.getString(cursor.getColumnIndex("url1")));

        // extend, topic, cover and album hold fastjson strings written by insertNews. A null or
        // empty column leaves that model field unset. A parse error is swallowed the same way, so
        // one bad column never stops the rest of the row from loading.
        String temp = cursor.getString(cursor.getColumnIndex("extend"));
        if (!TextUtils.isEmpty(temp)) {
            try {
                String[] extend = JSON.parseObject(temp, String[].class);
                model.setExtend(extend);
            } catch (Exception e) {
            }
        }

        temp = cursor.getString(cursor.getColumnIndex("topic"));
        if (!TextUtils.isEmpty(temp)) {
            try {
                TopicGsonModel extend = JSON.parseObject(temp, TopicGsonModel.class);
                model.setTopic(extend);
            } catch (Exception e) {
            }
        }

        temp = cursor.getString(cursor.getColumnIndex("cover"));
        if (!TextUtils.isEmpty(temp)) {
            try {
                CoverGsonModel extend = JSON.parseObject(temp, CoverGsonModel.class);
                model.setCover(extend);
            } catch (Exception e) {
            }
        }

        temp = cursor.getString(cursor.getColumnIndex("album"));
        if (!TextUtils.isEmpty(temp)) {
            try {
                AlbumGsonModel extend = JSON.parseObject(temp, AlbumGsonModel.class);
                model.setAlbum(extend);
            } catch (Exception e) {
            }
        }

        return model;
    }

    /**
     * Maps a banner row with the same column rules as getNewsDbModel. It reads neither label_color
     * nor the four JSON columns, which matches insertBanners, since that method never writes them.
     */
    public static NewsDbModel getBannersDbModel(Cursor cursor) {
        NewsDbModel model = new NewsDbModel();
        model.setMax(cursor.getLong(cursor.getColumnIndex("max")));
        model.setMin(cursor.getLong(cursor.getColumnIndex("min")));
        model.setNext(cursor.getString(cursor.getColumnIndex("next")));
        model.setPrev(cursor.getString(cursor.getColumnIndex("prev")));
        model.setSuperLabel(cursor.getString(cursor.getColumnIndex("super_label")));
        model.setType(cursor.getInt(cursor.getColumnIndex("type")));
        model.setApi(cursor.getString(cursor.getColumnIndex("api")));
        model.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
        model.setComments_total(cursor.getInt(cursor.getColumnIndex("comments_total")) + "");
        model.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        model.setId(cursor.getLong(cursor.getColumnIndex("_id")) + "");
        model.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        model.setPublished_at(cursor.getString(cursor.getColumnIndex("published_at")));
        model.setRedirect(cursor.getInt(cursor.getColumnIndex("redirect")) == 0);
        model.setTop(cursor.getInt(cursor.getColumnIndex("top")) == 0);
        model.setShare(cursor.getString(cursor.getColumnIndex("share")));
        model.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
        model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        model.setUrl(cursor.getString(cursor.getColumnIndex("url")));

        model.setUrl1(cursor.getString(cursor.getColumnIndex("url1")));
        return model;
    }

    /**
     * Caches one page of news rows under a type value. Page-level values (prev, next, label as
     * super_label, max and min) are copied onto every row, so any single row can restore the
     * paging state. With delete_before true, every row of that type is first removed through
     * CONTENT_DELETE_URI, turning the call into a replace instead of an append. A null or empty
     * list skips both the delete and the insert and returns 0.
     */
    public static int insertNews(Context context, List<NewsGsonModel> models, String prev, String next, String label, long max, long min, long type, boolean delete_before) {
        int result = 0;
        if (models != null && !models.isEmpty()) {
            ContentResolver cr = context.getContentResolver();
            if (delete_before) {
                cr.delete(AppContentProvider.News.CONTENT_DELETE_URI, "type = ? ", new String[]{String.valueOf(type)});
            }
            ContentValues[] cvs = new ContentValues[models.size()];
            int i = 0;
            for (NewsGsonModel model : models) {
                // Items whose ingore text, lowercased, contains AppConstant.NEWS_IGNORE get no
                // row, and the index i advances only for items that are kept.
                if (!TextUtils.isEmpty(model.ingore) && model.ingore.toLowerCase().contains(AppConstant.NEWS_IGNORE)) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("api", model.api);
                cv.put("channel", model.channel);
                cv.put("comments_total", model.comments_total);
                cv.put("description", model.description);
                cv.put("_id", model.id);
                cv.put("label", model.label);
                cv.put("max", max);
                cv.put("min", min);
                cv.put("next", next);
                cv.put("prev", prev);
                cv.put("published_at", model.published_at);
                // redirect and top are stored inverted, true as 0, to match the == 0 reads in
                // getNewsDbModel.
                cv.put("redirect", model.redirect ? 0 : 1);
                cv.put("top", model.top ? 0 : 1);
                cv.put("share", model.share);
                cv.put("super_label", label);
                cv.put("thumb", model.thumb);
                // timestamp receives the item's position among the kept items, not a clock time.
                // With three kept articles they get 0, 1 and 2, so sorting on timestamp gives back
                // the server order.
                cv.put("timestamp", i);
                cv.put("title", model.title);
                cv.put("type", type);
                cv.put("url", model.url);
                cv.put("url1", model.url1);
                cv.put("label_color", model.label_color);

                // Nested objects are stored as fastjson strings only when present. A null field
                // leaves that column out of these values, and getNewsDbModel then leaves the field
                // unset.
                if (model.extend != null)
                    cv.put("extend", JSON.toJSONString(model.extend));
                if (model.topic != null)
                    cv.put("topic", JSON.toJSONString(model.topic));
                if (model.cover != null)
                    cv.put("cover", JSON.toJSONString(model.cover));
                if (model.album != null)
                    cv.put("album", JSON.toJSONString(model.album));
                cvs[i++] = cv;
            }
            result = cr.bulkInsert(AppContentProvider.News.CONTENT_URI, cvs);
        }
        return result;
    }


    /**
     * Appends without clearing earlier rows of the same type, by passing delete_before as false.
     */
    public static int insertNews(Context context, List<NewsGsonModel> models, String prev, String next, String label, long max, long min, long type) {
        return insertNews(context, models, prev, next, label, max, min, type, false);
    }

    /**
     * Splits a page into its articles and its recommend list and stores them in the news and
     * banner tables, using model.id as the type. It returns the sum of both insert counts. A part
     * that is null or empty is skipped and adds 0.
     */
    public static int insertNewsAndBanners(Context context, NewsListGsonModel model) {
        int result = 0;
        if (model.articles != null && !model.articles.isEmpty())
            result += insertNews(context, model.articles, model.prev, model.next, model.label, model.max, model.min, model.id);
        if (model.recommend != null && !model.recommend.isEmpty())
            result += insertBanners(context, model.recommend, model.prev, model.next, model.label, model.max, model.min, model.id);
        return result;
    }

    /**
     * Same as the two-argument form, except that delete_before applies only to the articles.
     * Banners are still appended, because insertBanners has no delete step.
     */
    public static int insertNewsAndBanners(Context context, NewsListGsonModel model, boolean delete_before) {
        int result = 0;
        if (model.articles != null && !model.articles.isEmpty())
            result += insertNews(context, model.articles, model.prev, model.next, model.label, model.max, model.min, model.id, delete_before);
        if (model.recommend != null && !model.recommend.isEmpty())
            result += insertBanners(context, model.recommend, model.prev, model.next, model.label, model.max, model.min, model.id);
        return result;
    }


    /**
     * Banner counterpart of getNews. It maps every row with getBannersDbModel, leaves the cursor
     * open for the caller, and returns null for a null or empty cursor.
     */
    public static List<NewsDbModel> getBanners(Cursor cursor) {
        List<NewsDbModel> models = null;
        if (cursor != null && cursor.moveToFirst()) {
            models = new ArrayList<>();
            do {
                NewsDbModel model = getBannersDbModel(cursor);
                models.add(model);
            } while (cursor.moveToNext());
        }
        return models;
    }

    /**
     * Queries banners for the id path segment and the type selection. The result is null when
     * nothing matches, and the cursor is closed in finally.
     */
    public static List<NewsDbModel> queryBanners(Context context, int id, int type) {
        List<NewsDbModel> models = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContentUris.withAppendedId(AppContentProvider.Banners.CONTENT_URI, id), null, "type = ? ", new String[]{String.valueOf(type)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                models = new ArrayList<>();
                do {
                    NewsDbModel model = getNewsDbModel(cursor);
                    models.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return models;
    }

    /**
     * Uses the same row layout as insertNews, including the ignore filter, the inverted flags and
     * the position in timestamp, but without label_color and the JSON columns. It writes to the
     * banner table and never deletes first.
     */
    public static int insertBanners(Context context, List<NewsGsonModel> models, String prev, String next, String label, long max, long min, long type) {
        int result = 0;
        if (models != null && !models.isEmpty()) {
            ContentValues[] cvs = new ContentValues[models.size()];
            ContentResolver cr = context.getContentResolver();
            int i = 0;
            for (NewsGsonModel model : models) {
                if (!TextUtils.isEmpty(model.ingore) && model.ingore.toLowerCase().contains(AppConstant.NEWS_IGNORE)) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("api", model.api);
                cv.put("channel", model.channel);
                cv.put("comments_total", model.comments_total);
                cv.put("description", model.description);
                cv.put("_id", model.id);
                cv.put("label", model.label);
                cv.put("max", max);
                cv.put("min", min);
                cv.put("next", next);
                cv.put("prev", prev);
                cv.put("published_at", model.published_at);
                cv.put("redirect", model.redirect ? 0 : 1);
                cv.put("top", model.top ? 0 : 1);
                cv.put("share", model.share);
                cv.put("super_label", label);
                cv.put("thumb", model.thumb);
                cv.put("timestamp", i);
                cv.put("title", model.title);
                cv.put("type", type);
                cv.put("url", model.url);
                cv.put("url1", model.url1);
                cvs[i++] = cv;
            }
            result = cr.bulkInsert(AppContentProvider.Banners.CONTENT_URI, cvs);
        }
        return result;
    }

    /**
     * Records one news id in the read-ids table and passes back the Uri that the provider's insert
     * returns.
     */
    public static Uri insertNewsReadedId(Context context, int id) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        return context.getContentResolver().insert(AppContentProvider.NewsIds.CONTENT_URI, cv);
    }

    /**
     * Bulk form of the method above, storing each string from the list as _id. Unlike most inserts
     * here it checks neither null nor empty: an empty list sends an empty array, and a null list
     * throws NullPointerException at ids.size().
     */
    public static int insertNewsReadedId(Context context, List<String> ids) {
        ContentValues[] cvs = new ContentValues[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("_id", ids.get(i));
            cvs[i] = cv;
        }
        return context.getContentResolver().bulkInsert(AppContentProvider.NewsIds.CONTENT_URI, cvs);
    }

    /**
     * Reads the first column of each row as an int. It returns null, not an empty list, when no id
     * is stored.
     */
    public static List<Integer> getNewsReadedIds(Context context) {
        List<Integer> result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.NewsIds.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = new ArrayList<>();
                do {
                    int id = cursor.getInt(0);
                    result.add(id);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * A positive newsId removes just that id by appending it to the URI. Zero or a negative value
     * targets the whole table, so deleteNewsReadedIds(ctx, 0) wipes every read mark.
     */
    public static int deleteNewsReadedIds(Context context, int newsId) {
        Uri uri;
        if (newsId > 0) {
            uri = ContentUris.withAppendedId(AppContentProvider.NewsIds.CONTENT_URI, newsId);
        } else {
            uri = AppContentProvider.NewsIds.CONTENT_URI;
        }
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Returns the process-wide cached user and loads it from the database on first use. A null
     * result is not remembered, so while no user row exists every call queries again. The update
     * and delete methods here do not touch this cache, so it keeps older values until
     * AppConstant.mCacheUserEntity is cleared.
     */
    public static UserEntity getLocalUser(Context context) {
        if (AppConstant.mCacheUserEntity == null)
            AppConstant.mCacheUserEntity = getUser(context);
        return AppConstant.mCacheUserEntity;
    }

    /**
     * Loads the single user row, selected by _id 0, which is the fixed id insertUser writes. It
     * returns null when no user is stored. The region and social columns are parsed with fastjson;
     * a parse failure only prints the stack trace and leaves that field unset.
     */
    public static UserEntity getUser(Context context) {
        UserEntity user = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AppContentProvider.User.CONTENT_URI, null, "_id = 0 ", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                user = new UserEntity();
                user.setId(cursor.getInt(cursor.getColumnIndex("user_id")));
                user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                user.setMedal_desc(cursor.getString(cursor.getColumnIndex("model_desc")));
                user.setMedal_id(cursor.getInt(cursor.getColumnIndex("model_id")));
                user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                user.setPost_total(cursor.getInt(cursor.getColumnIndex("post_total")));
                String temp = cursor.getString(cursor.getColumnIndex("region"));
                if (!TextUtils.isEmpty(temp))
                    try {
                        user.setRegion(JSON.parseObject(temp, RegionModel.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                user.setFollowers_total(cursor.getInt(cursor.getColumnIndex("followers_count")));
                user.setFollowing_total(cursor.getInt(cursor.getColumnIndex("following_count")));

                temp = cursor.getString(cursor.getColumnIndex("social"));
                if (!TextUtils.isEmpty(temp))
                    try {
                        user.setSocials(JSON.parseObject(temp, SocialsListEntity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                user.setAccess_token(cursor.getString(cursor.getColumnIndex("social")));
                user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                user.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
                user.setUp_total(cursor.getInt(cursor.getColumnIndex("up_total")));
                user.setLogined_at(cursor.getString(cursor.getColumnIndex("loged_at")));
                // group_flag, can_comment_pic and is_view use the plain encoding where any nonzero
                // value means true. This is the opposite of the news and ranking flags, where 0
                // means true.
                user.setGroup_flag(cursor.getInt(cursor.getColumnIndex("group_flag")) != 0);
                user.setAccess_token(cursor.getString(cursor.getColumnIndex("access_token")));
                user.setPhone_number(cursor.getString(cursor.getColumnIndex("phone_number")));
                user.setCan_comment_pic(cursor.getInt(cursor.getColumnIndex("can_comment_pic")) != 0);
                // The user_id column is read twice: as a number into id and as text into user_id.
                user.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
                user.reply_total = cursor.getInt(cursor.getColumnIndex("reply_total"));
                user.isView = cursor.getInt(cursor.getColumnIndex("is_view")) != 0;
                user.user_pay_type = cursor.getInt(cursor.getColumnIndex("user_pay_type"));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return user;
    }

    /**
     * Stores the user as the one row with _id 0 and returns the provider's Uri. Before writing,
     * the username is handed to AppUtils under the key userName. The medal fields go to columns
     * named model_desc and model_id, and getUser reads them back from the same names.
     */
    public static Uri insertUser(Context context, UserEntity user) {
        Map<String, String> contact = new HashMap<String, String>();
        contact.put("userName", user.getUsername());
        AppUtils.updateUmengUserInfo(context, contact);
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("_id", 0);
        cv.put("user_id", user.getId());
        cv.put("username", user.getUsername());
        cv.put("avatar", user.getAvatar());
        cv.put("introduction", user.getIntroduction());
        cv.put("loged_at", user.getLogined_at());
        cv.put("model_desc", user.getMedal_desc());
        cv.put("model_id", user.getMedal_id());
        cv.put("gender", user.getGender());
        // region is serialized without a null check, while social is written only when present.
        cv.put("region", JSON.toJSONString(user.getRegion()));
        cv.put("followers_count", user.getFollowers_total());
        cv.put("following_count", user.getFollowing_total());
        // These flags are stored as 1 for true, the encoding getUser reads back with != 0.
        cv.put("group_flag", user.isGroup_flag() ? 1 : 0);
        if (user.getSocials() != null)
            cv.put("social", JSON.toJSONString(user.getSocials()));
        cv.put("up_total", user.getUp_total());
        cv.put("access_token", user.getAccess_token());
        cv.put("phone_number", user.getPhone_number());
        cv.put("post_total", user.getPost_total());
        cv.put("reply_total", user.reply_total);
        cv.put("can_comment_pic", user.can_comment_pic ? 1 : 0);
        cv.put("is_view", user.isView ? 1 : 0);
        cv.put("user_pay_type", user.user_pay_type);
        return cr.insert(AppContentProvider.User.CONTENT_URI, cv);
    }

    /**
     * Rewrites the _id 0 row with the profile fields and returns the number of rows changed, which
     * is 0 when no user row exists. access_token, reply_total, is_view and user_pay_type are not
     * in these values, so those columns keep whatever insertUser last stored.
     */
    public static int updateUser(Context context, UserEntity user) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("_id", 0);
        cv.put("user_id", user.getId());
        cv.put("username", user.getUsername());
        cv.put("avatar", user.getAvatar());
        cv.put("introduction", user.getIntroduction());
        cv.put("loged_at", user.getLogined_at());
        cv.put("model_desc", user.getMedal_desc());
        cv.put("model_id", user.getMedal_id());
        cv.put("gender", user.getGender());
        cv.put("region", JSON.toJSONString(user.getRegion()));
        cv.put("followers_count", user.getFollowers_total());
        cv.put("following_count", user.getFollowing_total());
        cv.put("group_flag", user.isGroup_flag() ? 1 : 0);
        cv.put("post_total", user.getPost_total());
        if (user.getSocials() != null)
            cv.put("social", JSON.toJSONString(user.getSocials()));
        cv.put("up_total", user.getUp_total());
        cv.put("phone_number", user.getPhone_number());
        cv.put("can_comment_pic", user.can_comment_pic ? 1 : 0);
        return cr.update(AppContentProvider.User.CONTENT_URI, cv, "_id =  ? ", new String[]{"0"});
    }
    /**
     * Changes only following_count, and goes through User.UPDATE_FOLLOW_URI instead of the plain
     * user URI. It returns the number of rows changed.
     */
    public static int updateUserFollowingTotal(Context context, int total) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("following_count", total);
        return cr.update(AppContentProvider.User.UPDATE_FOLLOW_URI, cv, "_id =  ? ", new String[]{"0"});
    }
    /**
     * Writes only the social JSON to the user row. When socials is null no column is set in the
     * values.
     */
    public static int updateUserForSocial(Context context, UserEntity user) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        if (user.getSocials() != null)
            cv.put("social", JSON.toJSONString(user.getSocials()));
        return cr.update(AppContentProvider.User.CONTENT_URI, cv, "_id =  ? ", new String[]{"0"});
    }
    /**
     * Touches only avatar, gender and region, so the rest of the stored profile is left as it is.
     */
    public static int updateSampleUserInfo(Context context, UserEntity user) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("avatar", user.getAvatar());
        cv.put("gender", user.getGender());
        cv.put("region", JSON.toJSONString(user.getRegion()));
        return cr.update(AppContentProvider.User.CONTENT_URI, cv, "_id =  ? ", new String[]{"0"});
    }

    /**
     * Sets group_flag to 1 for true and 0 for false, the encoding getUser reads with != 0.
     */
    public static int updateUserGroupFlag(Context context, boolean flag) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("group_flag", flag ? 1 : 0);
        return cr.update(AppContentProvider.User.CONTENT_URI, cv, "_id =  ? ", new String[]{"0"});
    }

    /**
     * Deletes by appending 0 to the user URI, the fixed id of the single user row.
     * AppConstant.mCacheUserEntity is not cleared here, so getLocalUser keeps returning the cached
     * user until that field is reset.
     */
    public static int deleteUser(Context context) {
        Uri uri = ContentUris.withAppendedId(AppContentProvider.User.CONTENT_URI, 0);
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Returns the first column of the first token row, or null when the table is empty or the
     * cursor is null. The return inside try still runs the finally block, so the cursor is closed
     * before the value reaches the caller.
     */
    public static String queryToken(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(AppContentProvider.Token.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Inserts a row holding the language code. Nothing is deleted first, and queryLanguage reads
     * only the first row the provider returns.
     */
    public static void insertLanguage(Context context, int language) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("language", language);
        cr.insert(AppContentProvider.Language.CONTENT_URI, cv);
    }

    /**
     * Returns the first column of the first language row. When nothing is stored it returns 0, so
     * 0 also serves as the default code.
     */
    public static int queryLanguage(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(AppContentProvider.Language.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    /**
     * Flattens region data into one row per city. _id is the model's position, type groups cities
     * under one region, and region and city are plain text. queryRegion relies on this layout to
     * rebuild the nested lists. A null or empty list returns 0.
     */
    public static int insertRegion(Context context, List<RegionDbModel> models) {
        int result = 0;
        if (models != null && !models.isEmpty()) {
            ContentResolver cr = context.getContentResolver();
            ContentValues[] cvs = new ContentValues[models.size()];
            int length = models.size();
            for (int i = 0; i < length; i++) {
                RegionDbModel model = models.get(i);
                ContentValues cv = new ContentValues();
                cv.put("_id", model.getPosition());
                cv.put("type", model.getType());
                cv.put("region", model.getRegion());
                cv.put("city", model.getCity());
                cvs[i] = cv;
            }
            result = cr.bulkInsert(AppContentProvider.Region.CONTENT_URI, cvs);
        }
        return result;
    }

    /**
     * Rebuilds the nested region list from the flat rows. Rows come sorted by _id, and each one is
     * added to the RegionGsonModel for its type; the first row seen for a type supplies the
     * province name. Groups are then returned in ascending type order. For example, rows (1, type
     * 2, A, x), (2, type 1, B, y) and (3, type 2, A, z) give [B with y, A with x and z].
     */
    public static List<RegionGsonModel> queryRegion(Context context) {
        List<RegionGsonModel> list = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(AppContentProvider.Region.CONTENT_URI, null, null, null, "_id ASC");
            Map<Integer, RegionGsonModel> map = null;
            if (cursor != null && cursor.moveToFirst()) {
                map = new HashMap<Integer, RegionGsonModel>();
                do {
                    String region = cursor.getString(cursor.getColumnIndex("region"));
                    String city = cursor.getString(cursor.getColumnIndex("city"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    int position = cursor.getInt(cursor.getColumnIndex("_id"));
                    RegionGsonModel model = map.get(type);
                    if (model == null) {
                        model = new RegionGsonModel();
                        model.province = region;
                        map.put(type, model);
                    }
                    model.addData(new RegionCityGsonModel(position, city));
                } while (cursor.moveToNext());
            }
            // With no rows there is no map and the method returns null. The finally block still
            // closes the cursor.
            if (map == null)
                return null;
            list = new ArrayList<>();
            Set<Integer> set = map.keySet();
            Iterator<Integer> iterator = set.iterator();
            // A HashMap has no key order, so the keys are copied out and sorted to make the result
            // order follow the type value.
            ArrayList<Integer> keys = new ArrayList<>();
            while (iterator.hasNext()) {
                Integer key = iterator.next();
                keys.add(key);
            }
            Collections.sort(keys);
            int size = keys.size();
            for (int i = 0; i < size; i++) {
                list.add(map.get(keys.get(i)));
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Sets this username's weight to the value held in AppSharePreferences. It tries an update
     * first and inserts a new row only when no row matched. The insert reuses the same
     * ContentValues with username added, so the new row gets both weight and username.
     */
    public static void insertOrUpdateRelationshipWeight(Context context, String username) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("weight", AppSharePreferences.getRelationshipWeight(context));
        int count = cr.update(AppContentProvider.Relationship.CONTENT_URI, cv, "username = ? ", new String[]{String.valueOf(username)});
        if (count <= 0) {
            cv.put("username", username);
            cr.insert(AppContentProvider.Relationship.CONTENT_URI, cv);
        }
    }

    /**
     * Bulk stores followed users. Every row is tagged relation "following" with weight 0, whatever
     * the model holds. The search column joins the username, its AppUtils first spelling and its
     * full spelling with spaces, so one LIKE pattern can hit any of the three. region is stored as
     * JSON only when present.
     */
    public static int insertRelationship(Context context, List<RelationshipModel> models) {
        int result = 0;
        if (models != null && !models.isEmpty()) {
            ContentResolver cr = context.getContentResolver();
            ContentValues[] cvs = new ContentValues[models.size()];
            int length = models.size();
            for (int i = 0; i < length; i++) {
                RelationshipModel model = models.get(i);
                ContentValues cv = new ContentValues();
                cv.put("_id", model.getId());
                cv.put("username", model.getUsername());
                cv.put("avatar", model.getAvatar());
                cv.put("followers", model.getFollowers_total());
                cv.put("gender", model.getGender());
                cv.put("medal", model.getMedal_id());
                cv.put("relation", "following");
                cv.put("weight", 0);
                cv.put("search", model.getUsername() + " " + AppUtils.getFirstSpell(model.getUsername()) + " " + AppUtils.getFullSpell(model.getUsername()));
                if (model.getRegion() != null)
                    cv.put("region", JSON.toJSONString(model.getRegion()));
                cvs[i] = cv;
            }
            result = cr.bulkInsert(AppContentProvider.Relationship.CONTENT_URI, cvs);
        }
        return result;
    }

    /**
     * 通过拼音索引进行搜索
     */
    public static List<RelationshipModel> searchRelationship(Context context, String search) {
        List<RelationshipModel> data = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            // search is bound as the LIKE pattern exactly as given, so the caller must add any %
            // wildcards; a plain word matches only a whole search value equal to it. An empty or
            // null string drops the filter and returns every row. Both sides are lowercased, so
            // case is ignored. Results are sorted by username, and null comes back when nothing
            // matches.
            cursor = cr.query(AppContentProvider.Relationship.CONTENT_URI, null, TextUtils.isEmpty(search) ? null : "LOWER(search) LIKE LOWER(?) ", TextUtils.isEmpty(search) ? null : new String[]{search}, "username ASC");
            if (cursor != null && cursor.moveToFirst()) {
                data = new ArrayList<>();
                do {
                    RelationshipModel model = queryRelationship(cursor);
                    data.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Passes null, so no relation filter applies and every stored relationship is returned, sorted
     * by username.
     */
    public static List<RelationshipModel> queryRelationship(Context context) {
        return queryRelationship(context, null);
    }

    /**
     * A non-empty relationship string limits rows to that relation value, such as "following" as
     * written by insertRelationship. Results are ordered by username, and the method returns null
     * when none match.
     */
    public static List<RelationshipModel> queryRelationship(Context context, String relationship) {
        List<RelationshipModel> data = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(AppContentProvider.Relationship.CONTENT_URI, null, TextUtils.isEmpty(relationship) ? null : "relation = ? ", TextUtils.isEmpty(relationship) ? null : new String[]{relationship}, "username ASC");
            if (cursor != null && cursor.moveToFirst()) {
                data = new ArrayList<>();
                do {
                    RelationshipModel model = queryRelationship(cursor);
                    data.add(model);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Maps one relationship row at the cursor's current position. The region JSON is parsed
     * without a catch, unlike getUser, so a malformed value throws out of the caller's loop.
     */
    public static RelationshipModel queryRelationship(Cursor cursor) {
        RelationshipModel relationshipModel = new RelationshipModel();
        relationshipModel.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        relationshipModel.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        relationshipModel.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
        relationshipModel.setFollowers_total(cursor.getInt(cursor.getColumnIndex("followers")));
        relationshipModel.setGender(cursor.getString(cursor.getColumnIndex("gender")));
        relationshipModel.setMedal_id(cursor.getInt(cursor.getColumnIndex("medal")));
        String temp = cursor.getString(cursor.getColumnIndex("region"));
        if (!TextUtils.isEmpty(temp)) {
            relationshipModel.setRegion(JSON.parseObject(temp, RegionModel.class));
        }
        relationshipModel.setRelation(cursor.getString(cursor.getColumnIndex("relation")));
        relationshipModel.setSearch(cursor.getString(cursor.getColumnIndex("search")));
        return relationshipModel;
    }

    /**
     * Removes every relationship row, weights and search strings included, and returns the count.
     */
    public static int deleteRelationShip(Context context) {
        return context.getContentResolver().delete(AppContentProvider.Relationship.CONTENT_URI, null, null);
    }

    /**
     * Inserts through MatchFavourite.CONTENT_URI with 0 appended, storing fav.id as _id and
     * fav.type as type. It returns the Uri the provider reports.
     */
    public static Uri insertFavourite(Context context, FavModel fav) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(AppContentProvider.MatchFavourite.CONTENT_URI, 0);
        ContentValues cv = new ContentValues();
        cv.put("_id", fav.id);
        cv.put("type", fav.type);
        uri = cr.insert(uri, cv);
        return uri;
    }

    /**
     * Bulk form of insertFavourite. There is no null or empty check, so an empty list sends an
     * empty array and returns whatever the provider reports for it.
     */
    public static int insertFavourites(Context context, List<FavModel> favModels) {
        int result;
        ContentResolver cr = context.getContentResolver();
        ContentValues[] cv = new ContentValues[favModels.size()];
        int i = 0;
        for (FavModel model : favModels) {
            ContentValues value = new ContentValues();
            value.put("_id", model.id);
            value.put("type", model.type);
            cv[i++] = value;
        }
        result = cr.bulkInsert(AppContentProvider.MatchFavourite.CONTENT_URI, cv);
        return result;
    }

    /**
     * The id is given twice, once appended to the URI and once bound as the _id selection
     * argument. The method returns the number of rows deleted.
     */
    public static int deleteFavourite(Context context, long id) {
        int result;
        ContentResolver cr = context.getContentResolver();
        Uri uri = ContentUris.withAppendedId(AppContentProvider.MatchFavourite.CONTENT_URI, id);
        result = cr.delete(uri, "_id = ? ", new String[]{String.valueOf(id)});
        return result;
    }

    /**
     * Binds each id to its own placeholder. For example, ["5", "9"] becomes "_id IN (?,?)" with
     * those two ids as arguments. An empty list binds no id, so no row matches.
     */
    public static int deleteFavourite(Context context, List<String> ids) {
        int result;
        ContentResolver cr = context.getContentResolver();
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // The loop writes one "?," for every id but the last, and the closing "?)" supplies the
        // last placeholder. This keeps placeholders and arguments equal in number for any list
        // with at least one id.
        for (int i = 0; i < ids.size() - 1; i++) {
            sb.append("?,");
        }
        sb.append("?)");
        result = cr.delete(AppContentProvider.MatchFavourite.CONTENT_URI, "_id IN " + sb.toString() + " ", ids.toArray(new String[ids.size()]));
        return result;
    }

    /**
     * Reads _id and type as text, the same two fields the insert methods write. It returns null
     * when no favourite is stored.
     */
    public static List<FavModel> queryFavouriteList(Context context) {
        List<FavModel> list = null;
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = cr.query(AppContentProvider.MatchFavourite.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    FavModel fav = new FavModel();
                    fav.id = cursor.getString(cursor.getColumnIndex("_id"));
                    fav.type = cursor.getString(cursor.getColumnIndex("type"));
                    list.add(fav);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Flattens leagues and their groups into one row per group. The array is sized by summing each
     * league's getGroups_total, so that total must equal the number of groups in getGroups for
     * every slot to be filled. index_num counts across all leagues, not per league: leagues with 3
     * and 2 groups give index_num 0 through 4. League fields are repeated on each row so
     * getCoterie can rebuild the grouping.
     */
    public static int insertCoterie(Context context, List<LeagueModel> list) {
        int result = 0;

        if (list != null && !list.isEmpty()) {
            int total = 0;
            for (LeagueModel lm : list) {
                total += lm.getGroups_total();
            }
            ContentResolver cr = context.getContentResolver();
            int j = 0;
            ContentValues[] coterie_values = new ContentValues[total];

            try {
                for (LeagueModel model : list) {
                    for (CoterieModel coterie : model.getGroups()) {
                        ContentValues coterie_value = new ContentValues();
                        coterie_value.put("_id", coterie.id);
                        coterie_value.put("topic_total", coterie.topic_total);
                        coterie_value.put("status", coterie.status);
                        coterie_value.put("league_id", coterie.league_id);
                        coterie_value.put("type", coterie.type);
                        coterie_value.put("article_thumb",
                            coterie.article_thumb);
                        // following and supported are stored as 1 for true, matching the == 1
                        // checks in getCoterie and getCoterieInfo.
                        coterie_value.put("following",
                            coterie.following ? 1 : 0);
                        coterie_value.put("title", coterie.title);
                        coterie_value.put("subtype", coterie.subtype);
                        coterie_value.put("created_at",
                            coterie.created_at);
                        coterie_value.put("visits", coterie.visits);
                        coterie_value.put("join_user_total",
                            coterie.join_user_total);
                        coterie_value.put("thumb", coterie.thumb);
                        coterie_value.put("banner", coterie.banner);
                        coterie_value.put("index_num", j);
                        coterie_value.put("followed_index",
                            coterie.followed_index);
                        coterie_value.put("groups_id", model.getId());
                        // open is put as a Boolean, and getCoterie reads it back with getInt,
                        // treating any nonzero value as true.
                        coterie_value.put("open", model.isOpen());
                        coterie_value.put("name", model.getName());
                        coterie_value.put("groups_total",
                            model.getGroups_total());
                        coterie_value.put("invite_total", coterie.invite_total);
                        coterie_value.put("invite_describe", coterie.invite_describe);
                        coterie_value.put("support_total", coterie.support_total);
                        coterie_value.put("supported", coterie.supported ?  1 :0 );
                        coterie_value.put("jump_url",coterie.jump_url);
                        coterie_value.put("is_feedback",coterie.is_feedback);
                        coterie_value.put("star",coterie.star);
                        coterie_value.put("is_ads",coterie.is_ads);
                        coterie_value.put("ads_id",coterie.ads_id);
                        coterie_values[j++] = coterie_value;
                    }
                }
            } catch (Exception e) {
            }

            // The bulk insert runs even when building the values stopped early on an exception,
            // because the empty catch above swallows it.
            result = cr.bulkInsert(AppContentProvider.CoterieList.CONTENT_URI, coterie_values);
        }
        return result;
    }

    /**
     * Removes every group row with no selection and returns the count.
     */
    public static int deleteCoterie(Context context) {
        int result;
        ContentResolver cr = context.getContentResolver();
        result = cr.delete(AppContentProvider.CoterieList.CONTENT_URI, null, null);
        return result;
    }

    /**
     * Rebuilds leagues from a group cursor, starting a new LeagueModel each time groups_id differs
     * from the previous row. The rows of one league must therefore be adjacent; if another
     * league's rows fall between them, that league appears twice in the result. The cursor is
     * closed here. A null cursor gives null and an empty one gives an empty list.
     */
    public static List<LeagueModel> getCoterie(Cursor cursor) {
        List<LeagueModel> list = null;
        if (cursor != null) {
            list = new ArrayList<LeagueModel>();
            List<CoterieModel> cmlist = new ArrayList<CoterieModel>();
            try {
                // cmid starts at -1 so that the first row opens a league for any groups_id other
                // than -1.
                int cmid = -1;
                LeagueModel leagueModel = null;
                for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor
                    .moveToNext()) {
                    if (cmid != cursor.getInt(cursor
                        .getColumnIndex("groups_id"))) {
                        leagueModel = new LeagueModel();
                        cmlist = new ArrayList<CoterieModel>();
                        leagueModel.setId(cursor.getInt(cursor.getColumnIndex("groups_id")));
                        leagueModel.setOpen(cursor.getInt(cursor.getColumnIndex("open")) != 0);
                        leagueModel.setName(cursor.getString(cursor.getColumnIndex("name")));
                        leagueModel.setGroups_total(cursor.getInt(cursor.getColumnIndex("groups_total")));
                        // The league holds a reference to cmlist, so groups added to cmlist on
                        // later rows show up in this league.
                        leagueModel.setGroups(cmlist);
                        list.add(leagueModel);
                        cmid = leagueModel.getId();
                    }
                    CoterieModel coterieListModel = new CoterieModel();
                    coterieListModel.topic_total = cursor.getInt(cursor.getColumnIndex("topic_total"));
                    coterieListModel.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    coterieListModel.status = cursor.getString(cursor.getColumnIndex("status"));
                    coterieListModel.league_id = cursor.getInt(cursor.getColumnIndex("league_id"));
                    coterieListModel.type = cursor.getString(cursor.getColumnIndex("type"));
                    coterieListModel.article_thumb = cursor.getString(cursor.getColumnIndex("article_thumb"));
                    coterieListModel.following = cursor.getInt(cursor.getColumnIndex("following")) == 1;
                    coterieListModel.title = cursor.getString(cursor.getColumnIndex("title"));
                    coterieListModel.subtype = cursor.getString(cursor.getColumnIndex("subtype"));
                    coterieListModel.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    coterieListModel.visits = cursor.getInt(cursor.getColumnIndex("visits"));
                    coterieListModel.join_user_total = cursor.getInt(cursor.getColumnIndex("join_user_total"));
                    coterieListModel.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                    coterieListModel.banner = cursor.getString(cursor.getColumnIndex("banner"));
                    coterieListModel.groups_id = cursor.getInt(cursor.getColumnIndex("groups_id"));
                    coterieListModel.index = cursor.getInt(cursor.getColumnIndex("index_num"));
                    coterieListModel.followed_index = cursor.getInt(cursor.getColumnIndex("followed_index"));
                    coterieListModel.invite_total = cursor.getInt(cursor.getColumnIndex("invite_total"));
                    coterieListModel.invite_describe = cursor.getString(cursor.getColumnIndex("invite_describe"));
                    coterieListModel.support_total = cursor.getInt(cursor.getColumnIndex("support_total"));
                    coterieListModel.supported = cursor.getInt(cursor.getColumnIndex("supported")) == 1;
                    coterieListModel.jump_url = cursor.getString(cursor.getColumnIndex("jump_url"));
                    coterieListModel.is_feedback = cursor.getInt(cursor.getColumnIndex("is_feedback"));
                    coterieListModel.star = cursor.getInt(cursor.getColumnIndex("star"));
                    coterieListModel.is_ads = cursor.getInt(cursor.getColumnIndex("is_ads"));
                    coterieListModel.ads_id = cursor.getInt(cursor.getColumnIndex("ads_id"));
                    cmlist.add(coterieListModel);
                }

            } catch (Exception e) {
                // A read error is logged, and the leagues built so far are still returned after
                // the cursor closes.
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return list;
        }
        return list;
    }

    /**
     * Looks up one group by _id. If several rows match, each overwrites the result and the last
     * one wins; no match gives null. It fills fewer fields than getCoterie: jump_url, is_feedback,
     * star, is_ads and ads_id stay at their defaults.
     */
    public static CoterieModel getCoterieInfo(Context context, String id) {
        CoterieModel coterieListModel = null;
        Cursor cursor = context.getContentResolver().query(AppContentProvider.CoterieList.CONTENT_URI, null,
            "_id = ? ", new String[]{id}, null);
        try {
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor
                .moveToNext()) {
                coterieListModel = new CoterieModel();
                coterieListModel.topic_total = cursor.getInt(cursor.getColumnIndex("topic_total"));
                coterieListModel.id = cursor.getInt(cursor.getColumnIndex("_id"));
                coterieListModel.status = cursor.getString(cursor.getColumnIndex("status"));
                coterieListModel.league_id = cursor.getInt(cursor.getColumnIndex("league_id"));
                coterieListModel.type = cursor.getString(cursor.getColumnIndex("type"));
                coterieListModel.article_thumb = cursor.getString(cursor.getColumnIndex("article_thumb"));
                coterieListModel.following = cursor.getInt(cursor.getColumnIndex("following")) == 1;
                coterieListModel.title = cursor.getString(cursor.getColumnIndex("title"));
                coterieListModel.subtype = cursor.getString(cursor.getColumnIndex("subtype"));
                coterieListModel.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                coterieListModel.visits = cursor.getInt(cursor.getColumnIndex("visits"));
                coterieListModel.join_user_total = cursor.getInt(cursor.getColumnIndex("join_user_total"));
                coterieListModel.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                coterieListModel.banner = cursor.getString(cursor.getColumnIndex("banner"));
                coterieListModel.groups_id = cursor.getInt(cursor.getColumnIndex("groups_id"));
                coterieListModel.index = cursor.getInt(cursor.getColumnIndex("index_num"));
                coterieListModel.followed_index = cursor.getInt(cursor.getColumnIndex("followed_index"));
                coterieListModel.invite_total = cursor.getInt(cursor.getColumnIndex("invite_total"));
                coterieListModel.invite_describe = cursor.getString(cursor.getColumnIndex("invite_describe"));
                coterieListModel.support_total = cursor.getInt(cursor.getColumnIndex("support_total"));
                coterieListModel.supported = cursor.getInt(cursor.getColumnIndex("supported")) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return coterieListModel;
    }

    /**
     * Stores one page of threads and copies the page fields per_page, current_page, last_page and
     * total onto every row, so getThreadList can restore them from any row. Author and group
     * columns are set only when those objects are present. A null entity, a null data list or an
     * empty list writes nothing and returns 0.
     */
    public static int insertThreadList(Context context, ThreadListEntity threadListEntityy) {
        int result = 0;
        if (threadListEntityy != null && threadListEntityy.data != null && threadListEntityy.data.size() > 0) {
            ContentResolver cr = context.getContentResolver();
            ContentValues[] cv = new ContentValues[threadListEntityy.data.size()];
            int i = 0;
            try {
                for (ThreadEntity model : threadListEntityy.data) {
                    ContentValues value = new ContentValues();
                    value.put("per_page", threadListEntityy.getPer_page());
                    value.put("current_page", threadListEntityy.getCurrent_page());
                    value.put("last_page", threadListEntityy.getLast_page());
                    value.put("total", threadListEntityy.getTotal());
                    value.put("title", model.getTitle());
                    value.put("content", model.getContent());
                    value.put("group_id", model.getGroup_id());
                    value.put("stickied", model.isStickied() ? 1 : 0);
                    value.put("elite", model.isElite() ? 1 : 0);
                    value.put("created_at", model.getCreated_at());
                    value.put("_id", model.getId());
                    value.put("up", model.getUp());
                    value.put("total_replies", model.getTotal_replies());
                    value.put("url", model.getUrl());
                    value.put("visits", model.getVisits());
                    if (model.getAuthor() != null) {
                        value.put("author_id", model.getAuthor().getId());
                        value.put("author_username", model.getAuthor().getUsername());
                        value.put("author_avatar", model.getAuthor().getAvatar());
                        value.put("author_medal_id", model.getAuthor().getMedal_id());
                        value.put("author_medal_desc", model.getAuthor().getMedal_desc());
                        value.put("author_player_id", model.getAuthor().getPlayer_id());
                    }
                    if (model.getGroup() != null) {
                        value.put("group_type", model.getGroup().getType());
                        value.put("group_title", model.getGroup().getTitle());
                    }
                    value.put("attachments_total", model.getAttachments_total());
                    // Only the first three attachments are stored: index 0 goes to the columns
                    // ending in 0, index 1 to those ending in 1, and index 2 to those ending in 2.
                    // With five attachments only three are kept, though attachments_total still
                    // stores the server count.
                    if (model.getAttachments().size() > 0) {
                        for (int j = 0; j < model.getAttachments().size(); j++) {
                            if (j == 0) {
                                value.put("attachments_url0", model.getAttachments().get(j).getUrl());
                                value.put("attachments_mine0", model.getAttachments().get(j).getMime());
                                value.put("attachments_width0", model.getAttachments().get(j).getWidth());
                                value.put("height0", model.getAttachments().get(j).getHeight());
                                value.put("attachments_thumb0", model.getAttachments().get(j).getThumb());
                                value.put("attachments_large0", model.getAttachments().get(j).getLarge());
                            }
                            if (j == 1) {
                                value.put("attachments_url1", model.getAttachments().get(j).getUrl());
                                value.put("attachments_mine1", model.getAttachments().get(j).getMime());
                                value.put("attachments_width1", model.getAttachments().get(j).getWidth());
                                value.put("height1", model.getAttachments().get(j).getHeight());
                                value.put("attachments_thumb1", model.getAttachments().get(j).getThumb());
                                value.put("attachments_large1", model.getAttachments().get(j).getLarge());
                            }
                            if (j == 2) {
                                value.put("attachments_url2", model.getAttachments().get(j).getUrl());
                                value.put("attachments_mine2", model.getAttachments().get(j).getMime());
                                value.put("attachments_width2", model.getAttachments().get(j).getWidth());
                                value.put("height2", model.getAttachments().get(j).getHeight());
                                value.put("attachments_thumb2", model.getAttachments().get(j).getThumb());
                                value.put("attachments_large2", model.getAttachments().get(j).getLarge());
                            }
                        }
                    }
                    // Only the first video is kept, in single video_* columns; any further videos
                    // are not stored.
                    if (model.getVideos() != null && model.getVideos().size() > 0) {
                        value.put("video_height", model.getVideos().get(0).getHeight());
                        value.put("video_width", model.getVideos().get(0).getWidth());
                        value.put("video_id", model.getVideos().get(0).getId());
                        value.put("video_thumb", model.getVideos().get(0).getThumb());
                        value.put("video_url", model.getVideos().get(0).getUrl());
                    }
                    value.put("index_num", model.index_num);
                    value.put("solution", model.getSolution());
                    cv[i++] = value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = cr.bulkInsert(AppContentProvider.ThreadList.CONTENT_URI, cv);
        }
        return result;
    }

    /**
     * Rebuilds a ThreadListEntity from the thread table. The page fields are overwritten on every
     * row, so the last row's page values win. Numeric ids and counters are turned into text, so
     * _id 1057 becomes "1057". A null cursor returns null and an empty one returns an entity with
     * an empty data list. The cursor is closed here.
     */
    public static ThreadListEntity getThreadList(Cursor cursor) {
        ThreadListEntity threadListEntityy = new ThreadListEntity();
        List<ThreadEntity> data = new ArrayList<ThreadEntity>();
        if (cursor != null) {
            try {
                for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                    ThreadEntity model = new ThreadEntity();
                    model.setId("" + cursor.getInt(cursor.getColumnIndex("_id")));
                    threadListEntityy.setPer_page("" + cursor.getInt(cursor.getColumnIndex("per_page")));
                    threadListEntityy.setCurrent_page("" + cursor.getInt(cursor.getColumnIndex("current_page")));
                    threadListEntityy.setLast_page(cursor.getInt(cursor.getColumnIndex("last_page")));
                    threadListEntityy.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    model.setGroup_id("" + cursor.getInt(cursor.getColumnIndex("group_id")));
                    model.setStickied(cursor.getInt(cursor.getColumnIndex("stickied")) == 1);
                    model.setElite(cursor.getInt(cursor.getColumnIndex("elite")) == 1);
                    model.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
                    model.setUp(cursor.getInt(cursor.getColumnIndex("up")) + "");
                    model.setTotal_replies(cursor.getInt(cursor.getColumnIndex("total_replies")) + "");
                    model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    model.setVisits(cursor.getInt(cursor.getColumnIndex("visits")) + "");
                    model.setSolution(cursor.getInt(cursor.getColumnIndex("solution")) + "");
                    UserEntity user = new UserEntity();
                    // author_id is read as an int and turned into a long through a string parse,
                    // so the author id never goes beyond the int range.
                    user.setId(Long.parseLong(cursor.getInt(cursor.getColumnIndex("author_id")) + ""));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("author_username")));
                    user.setMedal_id(cursor.getInt(cursor.getColumnIndex("author_medal_id")));
                    user.setMedal_desc(cursor.getString(cursor.getColumnIndex("author_medal_desc")));
                    user.setAvatar(cursor.getString(cursor.getColumnIndex("author_avatar")));
                    user.setPlayer_id(cursor.getInt(cursor.getColumnIndex("author_player_id")));
                    model.setAuthor(user);
                    // A group is attached to every thread, even when the row has no group_title or
                    // group_type; those fields are then null.
                    GroupGsonModel group = new GroupGsonModel();
                    group.setId(cursor.getInt(cursor.getColumnIndex("group_id")));
                    group.setTitle(cursor.getString(cursor.getColumnIndex("group_title")));
                    group.setType(cursor.getString(cursor.getColumnIndex("group_type")));
                    model.setGroup(group);
                    model.setAttachments_total(cursor.getInt(cursor.getColumnIndex("attachments_total")) + "");
                    ArrayList<AttachmentEntity> listAttachment = new ArrayList<>();
                    // The loop runs attachments_total times, but only indexes 0 to 2 have columns,
                    // and a slot whose url is null is dropped. With a stored total of 5 and three
                    // urls present, the result holds three attachments.
                    for (int j = 0; j < cursor.getInt(cursor.getColumnIndex("attachments_total")); j++) {
                        AttachmentEntity attachmentEntity = new AttachmentEntity();
                        if (j == 0) {
                            attachmentEntity.setUrl(cursor.getString(cursor.getColumnIndex("attachments_url0")));
                            attachmentEntity.setMime(cursor.getString(cursor.getColumnIndex("attachments_mine0")));
                            attachmentEntity.setWidth(cursor.getInt(cursor.getColumnIndex("attachments_width0")));
                            attachmentEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height0")));
                            attachmentEntity.setThumb(cursor.getString(cursor.getColumnIndex("attachments_thumb0")));
                            attachmentEntity.setLarge(cursor.getString(cursor.getColumnIndex("attachments_large0")));
                            if (attachmentEntity.getUrl() != null) {
                                listAttachment.add(attachmentEntity);
                            }
                        }
                        if (j == 1) {
                            attachmentEntity.setUrl(cursor.getString(cursor.getColumnIndex("attachments_url1")));
                            attachmentEntity.setMime(cursor.getString(cursor.getColumnIndex("attachments_mine1")));
                            attachmentEntity.setWidth(cursor.getInt(cursor.getColumnIndex("attachments_width1")));
                            attachmentEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height1")));
                            attachmentEntity.setThumb(cursor.getString(cursor.getColumnIndex("attachments_thumb1")));
                            attachmentEntity.setLarge(cursor.getString(cursor.getColumnIndex("attachments_large1")));
                            if (attachmentEntity.getUrl() != null) {
                                listAttachment.add(attachmentEntity);
                            }
                        }
                        if (j == 2) {
                            attachmentEntity.setUrl(cursor.getString(cursor.getColumnIndex("attachments_url2")));
                            attachmentEntity.setMime(cursor.getString(cursor.getColumnIndex("attachments_mine2")));
                            attachmentEntity.setWidth(cursor.getInt(cursor.getColumnIndex("attachments_width2")));
                            attachmentEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height2")));
                            attachmentEntity.setThumb(cursor.getString(cursor.getColumnIndex("attachments_thumb2")));
                            attachmentEntity.setLarge(cursor.getString(cursor.getColumnIndex("attachments_large2")));
                            if (attachmentEntity.getUrl() != null) {
                                listAttachment.add(attachmentEntity);
                            }
                        }
                    }
                    // attachments stay at the model's default unless at least one slot had a url.
                    if (listAttachment.size() > 0) {
                        model.setAttachments(listAttachment);
                    }
                    // A video is restored only when video_url is non-empty; otherwise videos keep
                    // the model's default.
                    String url = cursor.getString(cursor.getColumnIndex("video_url"));
                    if (!TextUtils.isEmpty(url)) {
                        ArrayList<ThreadVideoModel> listVideo = new ArrayList<>();
                        ThreadVideoModel videoModel = new ThreadVideoModel();
                        videoModel.setUrl(url);
                        videoModel.setThumb(cursor.getString(cursor.getColumnIndex("video_thumb")));
                        videoModel.setId(cursor.getString(cursor.getColumnIndex("video_id")));
                        videoModel.setWidth(cursor.getInt(cursor.getColumnIndex("video_width")));
                        videoModel.setHeight(cursor.getInt(cursor.getColumnIndex("video_height")));
                        listVideo.add(videoModel);
                        model.setVideos(listVideo);
                    }
                    data.add(model);
                }
                // data is attached only after the loop finishes. An exception partway through
                // leaves the entity's data at its default, and the rows read before it are
                // dropped.
                threadListEntityy.data = data;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return threadListEntityy;
        }
        return null;
    }

    /**
     * Returns the first column of the first row of a count cursor. The cursor is not closed here,
     * and a null cursor gives 0.
     */
    public static int getThreadListCount(Cursor cursor) {
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            return count;
        }
        return 0;
    }

    /**
     * Counts thread rows for one group_id through ThreadList.CONTENT_URI_COUNT. It returns 0 when
     * no cursor or row comes back or when reading fails, and it closes the cursor in finally.
     */
    public static int getThreadListCount(Context context, String groupId) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(AppContentProvider.ThreadList.CONTENT_URI_COUNT, null, "group_id=? ", new String[]{groupId}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Uses the same layout and page copying as insertThreadList, written to the hot posts table.
     * The elite, author_player_id and solution columns are not written.
     */
    public static int insertHotposts(Context context, ThreadListEntity threadListEntityy) {
        int result = 0;
        if (threadListEntityy != null && threadListEntityy.data != null && threadListEntityy.data.size() > 0) {
            ContentResolver cr = context.getContentResolver();
            ContentValues[] cv = new ContentValues[threadListEntityy.data.size()];
            int i = 0;
            try {
                for (ThreadEntity model : threadListEntityy.data) {
                    ContentValues value = new ContentValues();
                    value.put("per_page", threadListEntityy.getPer_page());
                    value.put("current_page", threadListEntityy.getCurrent_page());
                    value.put("last_page", threadListEntityy.getLast_page());
                    value.put("total", threadListEntityy.getTotal());
                    value.put("title", model.getTitle());
                    value.put("content", model.getContent());
                    value.put("group_id", model.getGroup_id());
                    value.put("stickied", model.isStickied() ? 1 : 0);
                    value.put("created_at", model.getCreated_at());
                    value.put("_id", model.getId());
                    value.put("up", model.getUp());
                    value.put("total_replies", model.getTotal_replies());
                    value.put("url", model.getUrl());
                    value.put("visits", model.getVisits());
                    if (model.getAuthor() != null) {
                        value.put("author_id", model.getAuthor().getId());
                        value.put("author_username", model.getAuthor().getUsername());
                        value.put("author_avatar", model.getAuthor().getAvatar());
                        value.put("author_medal_id", model.getAuthor().getMedal_id());
                        value.put("author_medal_desc", model.getAuthor().getMedal_desc());
                    }
                    if (model.getGroup() != null) {
                        value.put("group_type", model.getGroup().getType());
                        value.put("group_title", model.getGroup().getTitle());
                    }
                    value.put("attachments_total", model.getAttachments_total());
                    if (model.getAttachments().size() > 0) {
                        for (int j = 0; j < model.getAttachments().size(); j++) {
                            if (j == 0) {
                                value.put("attachments_url0", model.getAttachments().get(j).getUrl());
                                value.put("attachments_mine0", model.getAttachments().get(j).getMime());
                                value.put("attachments_width0", model.getAttachments().get(j).getWidth());
                                value.put("height0", model.getAttachments().get(j).getHeight());
                                value.put("attachments_thumb0", model.getAttachments().get(j).getThumb());
                                value.put("attachments_large0", model.getAttachments().get(j).getLarge());
                            }
                            if (j == 1) {
                                value.put("attachments_url1", model.getAttachments().get(j).getUrl());
                                value.put("attachments_mine1", model.getAttachments().get(j).getMime());
                                value.put("attachments_width1", model.getAttachments().get(j).getWidth());
                                value.put("height1", model.getAttachments().get(j).getHeight());
                                value.put("attachments_thumb1", model.getAttachments().get(j).getThumb());
                                value.put("attachments_large1", model.getAttachments().get(j).getLarge());
                            }
                            if (j == 2) {
                                value.put("attachments_url2", model.getAttachments().get(j).getUrl());
                                value.put("attachments_mine2", model.getAttachments().get(j).getMime());
                                value.put("attachments_width2", model.getAttachments().get(j).getWidth());
                                value.put("height2", model.getAttachments().get(j).getHeight());
                                value.put("attachments_thumb2", model.getAttachments().get(j).getThumb());
                                value.put("attachments_large2", model.getAttachments().get(j).getLarge());
                            }
                        }
                    }
                    if (model.getVideos() != null && model.getVideos().size() > 0) {
                        value.put("video_height", model.getVideos().get(0).getHeight());
                        value.put("video_width", model.getVideos().get(0).getWidth());
                        value.put("video_id", model.getVideos().get(0).getId());
                        value.put("video_thumb", model.getVideos().get(0).getThumb());
                        value.put("video_url", model.getVideos().get(0).getUrl());
                    }
                    value.put("index_num", model.index_num);
                    cv[i++] = value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = cr.bulkInsert(AppContentProvider.HotPosts.CONTENT_URI, cv);
        }
        return result;
    }

    /**
     * Mirror of getThreadList for hot posts. It reads only the columns insertHotposts writes, so
     * elite, the author's player id and solution are not restored.
     */
    public static ThreadListEntity getHotposts(Cursor cursor) {
        ThreadListEntity threadListEntityy = new ThreadListEntity();
        List<ThreadEntity> data = new ArrayList<ThreadEntity>();
        if (cursor != null) {
            try {
                for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                    ThreadEntity model = new ThreadEntity();
                    model.setId("" + cursor.getInt(cursor.getColumnIndex("_id")));
                    threadListEntityy.setPer_page("" + cursor.getInt(cursor.getColumnIndex("per_page")));
                    threadListEntityy.setCurrent_page("" + cursor.getInt(cursor.getColumnIndex("current_page")));
                    threadListEntityy.setLast_page(cursor.getInt(cursor.getColumnIndex("last_page")));
                    threadListEntityy.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                    model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    model.setGroup_id("" + cursor.getInt(cursor.getColumnIndex("group_id")));
                    model.setStickied(cursor.getInt(cursor.getColumnIndex("stickied")) == 1);
                    model.setCreated_at(cursor.getString(cursor.getColumnIndex("created_at")));
                    model.setUp(cursor.getInt(cursor.getColumnIndex("up")) + "");
                    model.setTotal_replies(cursor.getInt(cursor.getColumnIndex("total_replies")) + "");
                    model.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    model.setVisits(cursor.getInt(cursor.getColumnIndex("visits")) + "");
                    UserEntity user = new UserEntity();
                    user.setId(Long.parseLong(cursor.getInt(cursor.getColumnIndex("author_id")) + ""));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("author_username")));
                    user.setMedal_id(cursor.getInt(cursor.getColumnIndex("author_medal_id")));
                    user.setMedal_desc(cursor.getString(cursor.getColumnIndex("author_medal_desc")));
                    user.setAvatar(cursor.getString(cursor.getColumnIndex("author_avatar")));
                    model.setAuthor(user);
                    GroupGsonModel group = new GroupGsonModel();
                    group.setId(cursor.getInt(cursor.getColumnIndex("group_id")));
                    group.setTitle(cursor.getString(cursor.getColumnIndex("group_title")));
                    group.setType(cursor.getString(cursor.getColumnIndex("group_type")));
                    model.setGroup(group);
                    model.setAttachments_total(cursor.getInt(cursor.getColumnIndex("attachments_total")) + "");
                    ArrayList<AttachmentEntity> listAttachment = new ArrayList<>();
                    for (int j = 0; j < cursor.getInt(cursor.getColumnIndex("attachments_total")); j++) {
                        AttachmentEntity attachmentEntity = new AttachmentEntity();
                        if (j == 0) {
                            attachmentEntity.setUrl(cursor.getString(cursor.getColumnIndex("attachments_url0")));
                            attachmentEntity.setMime(cursor.getString(cursor.getColumnIndex("attachments_mine0")));
                            attachmentEntity.setWidth(cursor.getInt(cursor.getColumnIndex("attachments_width0")));
                            attachmentEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height0")));
                            attachmentEntity.setThumb(cursor.getString(cursor.getColumnIndex("attachments_thumb0")));
                            attachmentEntity.setLarge(cursor.getString(cursor.getColumnIndex("attachments_large0")));
                            if (attachmentEntity.getUrl() != null) {
                                listAttachment.add(attachmentEntity);
                            }
                        }
                        if (j == 1) {
                            attachmentEntity.setUrl(cursor.getString(cursor.getColumnIndex("attachments_url1")));
                            attachmentEntity.setMime(cursor.getString(cursor.getColumnIndex("attachments_mine1")));
                            attachmentEntity.setWidth(cursor.getInt(cursor.getColumnIndex("attachments_width1")));
                            attachmentEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height1")));
                            attachmentEntity.setThumb(cursor.getString(cursor.getColumnIndex("attachments_thumb1")));
                            attachmentEntity.setLarge(cursor.getString(cursor.getColumnIndex("attachments_large1")));
                            if (attachmentEntity.getUrl() != null) {
                                listAttachment.add(attachmentEntity);
                            }
                        }
                        if (j == 2) {
                            attachmentEntity.setUrl(cursor.getString(cursor.getColumnIndex("attachments_url2")));
                            attachmentEntity.setMime(cursor.getString(cursor.getColumnIndex("attachments_mine2")));
                            attachmentEntity.setWidth(cursor.getInt(cursor.getColumnIndex("attachments_width2")));
                            attachmentEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height2")));
                            attachmentEntity.setThumb(cursor.getString(cursor.getColumnIndex("attachments_thumb2")));
                            attachmentEntity.setLarge(cursor.getString(cursor.getColumnIndex("attachments_large2")));
                            if (attachmentEntity.getUrl() != null) {
                                listAttachment.add(attachmentEntity);
                            }
                        }
                    }
                    if (listAttachment.size() > 0) {
                        model.setAttachments(listAttachment);
                    }
                    String url = cursor.getString(cursor.getColumnIndex("video_url"));
                    if (!TextUtils.isEmpty(url)) {
                        ArrayList<ThreadVideoModel> listVideo = new ArrayList<>();
                        ThreadVideoModel videoModel = new ThreadVideoModel();
                        videoModel.setUrl(url);
                        videoModel.setThumb(cursor.getString(cursor.getColumnIndex("video_thumb")));
                        videoModel.setId(cursor.getString(cursor.getColumnIndex("video_id")));
                        videoModel.setWidth(cursor.getInt(cursor.getColumnIndex("video_width")));
                        videoModel.setHeight(cursor.getInt(cursor.getColumnIndex("video_height")));
                        listVideo.add(videoModel);
                        model.setVideos(listVideo);
                    }
                    data.add(model);
                }
                threadListEntityy.data = data;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return threadListEntityy;
        }
        return null;
    }

    /**
     * Removes every hot post row with no selection and returns the count.
     */
    public static int deleteHotposts(Context context) {
        int result;
        result = context.getContentResolver().delete(AppContentProvider.HotPosts.CONTENT_URI, null, null);
        return result;
    }

    /**
     * Returns the first column of the first row of a hot posts count cursor. The cursor is not
     * closed here, and a null cursor gives 0.
     */
    public static int getHotpostsCount(Cursor cursor) {
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            return count;
        }
        return 0;
    }

    /**
     * Reads the count from HotPosts.CONTENT_URI_COUNT with no selection. It returns 0 on no
     * cursor, no row or a read error.
     */
    public static int getHotpostsCount(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(AppContentProvider.HotPosts.CONTENT_URI_COUNT, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Deletes search history with a selection the caller supplies; a null where and null args
     * remove every entry. Returns the number of rows removed.
     */
    public static int deleteSearch(Context context, String where, String[] whereArgs) {
        int result = 0;
        ContentResolver cr = context.getContentResolver();
        result = cr.delete(AppContentProvider.SearchHistory.CONTENT_URI, where, whereArgs);
        return result;
    }

    /**
     * Maps every row to a SearchModel tagged with itemType "search", where is_product is true only
     * for a stored 1. The cursor is not closed here. A null cursor gives null and an empty one
     * gives an empty list.
     */
    public static List<SearchModel> getSearchHistory(Cursor cursor) {
        List<SearchModel> list = new ArrayList<SearchModel>();
        if (cursor != null) {
            for (boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()) {
                SearchModel model = new SearchModel();
                model.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                model.time = cursor.getLong(cursor.getColumnIndex("time"));
                model.is_product = cursor.getInt(cursor.getColumnIndex("is_product")) == 1;
                model.itemType = "search";
                list.add(model);
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * Stores cart items in one bulk insert, and a null or empty list returns 0. isSelect and
     * is_login are stored as the text "true" or "false", because queryShoppingCar compares those
     * strings.
     */
    public static int insertShoppingCar(Context context,List<ShoppingCarModel> modelList) {
        int result = 0;
        if (modelList != null && !modelList.isEmpty()) {
            ContentResolver cr = context.getContentResolver();
            ContentValues[] cv = new ContentValues[modelList.size()];
            int size = modelList.size();
            for (int i = 0; i < size; i++) {
                ContentValues value = new ContentValues();
                value.put("view_type", modelList.get(i).viewType);
                value.put("item_code", modelList.get(i).item_code);
                value.put("product_code", modelList.get(i).product_code);
                value.put("img_url", modelList.get(i).img_url);
                value.put("title", modelList.get(i).title);
                // Only the first two properties are kept, in the property_key1/property_value1 and
                // property_key2/property_value2 columns; a third or later property is not stored.
                // A null or empty list writes neither pair.
                if (modelList.get(i).property != null){
                    if (modelList.get(i).property.size() == 1){
                        value.put("property_key1",modelList.get(i).property.get(0).key);
                        value.put("property_value1", modelList.get(i).property.get(0).value);
                    } else if (modelList.get(i).property.size() > 1) {
                        value.put("property_key1",modelList.get(i).property.get(0).key);
                        value.put("property_value1", modelList.get(i).property.get(0).value);
                        value.put("property_key2", modelList.get(i).property.get(1).key);
                        value.put("property_value2", modelList.get(i).property.get(1).value);
                    }
                }
                value.put("sale_price",modelList.get(i).sale_price);
                value.put("list_price",modelList.get(i).list_price);
                value.put("label", modelList.get(i).label);
                value.put("stock", modelList.get(i).stock);
                value.put("warehouse_id", modelList.get(i).warehouse_id);
                // The status title and key are written only when status is non-null.
                if (modelList.get(i).status != null){
                    value.put("status_title", modelList.get(i).status.title);
                    value.put("status_key", modelList.get(i).status.key);
                }
                value.put("warehouse", modelList.get(i).warehouse);
                value.put("item_count", modelList.get(i).item_count);
                value.put("id", modelList.get(i).id);
                value.put("position", modelList.get(i).position);
                value.put("source_item_count", modelList.get(i).source_item_count);
                value.put("isSelect", modelList.get(i).isSelect + "");
                value.put("total_count", modelList.get(i).total_count);
                value.put("total_price", modelList.get(i).total_price);
                value.put("is_login",modelList.get(i).is_login + "");
                cv[i] = value;
            }
            result = cr.bulkInsert(AppContentProvider.ShoppingCar.CONTENT_URI, cv);
        }
        return result;
    }

    /**
     * Rebuilds cart items and closes the cursor. property is always a list of 0 to 2 entries, one
     * for each non-empty stored key. status is always a new object whose fields may be null. Only
     * a null cursor returns null.
     */
    public static List<ShoppingCarModel> queryShoppingCar(Cursor cursor) {
        if (cursor != null) {
            boolean hasNext = cursor.moveToFirst();
            List<ShoppingCarModel> listAll = new ArrayList<ShoppingCarModel>();
            try {
                while (hasNext) {
                    ShoppingCarModel model = new ShoppingCarModel();
                    model.viewType = cursor.getInt(cursor.getColumnIndex("view_type"));
                    model.item_code = cursor.getString(cursor.getColumnIndex("item_code"));
                    model.product_code = cursor.getString(cursor.getColumnIndex("product_code"));
                    model.img_url = cursor.getString(cursor.getColumnIndex("img_url"));
                    model.title = cursor.getString(cursor.getColumnIndex("title"));
                    String pk1 = cursor.getString(cursor.getColumnIndex("property_key1"));
                    String pk2 = cursor.getString(cursor.getColumnIndex("property_key2"));
                    String pv1 = cursor.getString(cursor.getColumnIndex("property_value1"));
                    String pv2 = cursor.getString(cursor.getColumnIndex("property_value2"));
                    List<GoodsPropertyModel> list = new ArrayList<GoodsPropertyModel>();
                    if (!TextUtils.isEmpty(pk1)){
                        GoodsPropertyModel pm = new GoodsPropertyModel();
                        pm.key = pk1;
                        pm.value = pv1;
                        list.add(pm);
                    }
                    if (!TextUtils.isEmpty(pk2)){
                        GoodsPropertyModel pm = new GoodsPropertyModel();
                        pm.key = pk2;
                        pm.value = pv2;
                        list.add(pm);
                    }
                    model.property = list;
                    model.sale_price = cursor.getString(cursor.getColumnIndex("sale_price"));
                    model.list_price = cursor.getString(cursor.getColumnIndex("list_price"));
                    model.label = cursor.getString(cursor.getColumnIndex("label"));
                    model.stock = cursor.getInt(cursor.getColumnIndex("stock"));
                    model.warehouse_id = cursor.getString(cursor.getColumnIndex("warehouse_id"));
                    ShoppingcarStatusModel smodel = new ShoppingcarStatusModel();
                    smodel.title = cursor.getString(cursor.getColumnIndex("status_title"));
                    smodel.key = cursor.getString(cursor.getColumnIndex("status_key"));
                    model.status = smodel;
                    model.warehouse = cursor.getString(cursor.getColumnIndex("warehouse"));
                    model.item_count = cursor.getInt(cursor.getColumnIndex("item_count"));
                    model.id = cursor.getString(cursor.getColumnIndex("id"));
                    model.source_item_count = cursor.getInt(cursor.getColumnIndex("source_item_count"));
                    model.position = cursor.getInt(cursor.getColumnIndex("position"));
                    // isSelect and is_login are true only for the exact text "true". A missing
                    // value ends reading through the catch below, and the items read so far are
                    // returned.
                    model.isSelect = cursor.getString(cursor.getColumnIndex("isSelect")).equals("true") ? true : false;
                    model.total_price = cursor.getString(cursor.getColumnIndex("total_price"));
                    model.total_count = cursor.getString(cursor.getColumnIndex("total_count"));
                    model.is_login = cursor.getString(cursor.getColumnIndex("is_login")).equals("true") ? true : false;
                    listAll.add(model);
                    hasNext = cursor.moveToNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            return listAll;
        }
        return null;
    }

    /**
     * Returns the first column of the count query on ShoppingCar.CONTENT_URI_COUNT, or 0 when
     * there is no row, no cursor or an error.
     */
    public static int getShoppingcarCount(Context context){
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(AppContentProvider.ShoppingCar.CONTENT_URI_COUNT,null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Same pattern over CONTENT_URI_SPECIAL_COUNT: the first column of its first row, or 0.
     */
    public static int getShoppingcarItemcodeCount(Context context){
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(AppContentProvider.ShoppingCar.CONTENT_URI_SPECIAL_COUNT, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Returns the item_count stored on the first row whose item_code matches, not the number of
     * matching rows. It returns 0 when nothing matches.
     */
    public static int getShoppingcarCountOfItemCode(Context context,String itemcode){
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(AppContentProvider.ShoppingCar.CONTENT_URI,null, "item_code=? ", new String[]{itemcode}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(cursor.getColumnIndex("item_count"));
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Deletes cart rows with a selection the caller supplies; a null where removes every row.
     * Returns the count.
     */
    public static int deleteShoppingCar(Context context, String where, String[] whereArgs) {
        int result = 0;
        ContentResolver cr = context.getContentResolver();
        result = cr.delete(AppContentProvider.ShoppingCar.CONTENT_URI, where, whereArgs);
        return result;
    }

    /**
     * Bulk stores addresses, flattening the area into province, city and district columns that are
     * written only when area is present. The list is not checked, so an empty list sends an empty
     * array.
     */
    public static int insertMallAddress(Context context,List<AddressModel> list){
        int result = 0;
        ContentResolver cr = context.getContentResolver();
        ContentValues[] cv = new ContentValues[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ContentValues value = new ContentValues();
            value.put("id", list.get(i).id);
            value.put("user_id", list.get(i).user_id);
            value.put("recipient_name", list.get(i).recipient_name);
            value.put("recipient_phone", list.get(i).recipient_phone);
            value.put("recipient_id_no", list.get(i).recipient_id_no);
            value.put("area_id", list.get(i).area_id);
            value.put("address", list.get(i).address);
            if (list.get(i).area != null){
                value.put("province", list.get(i).area.province);
                value.put("city", list.get(i).area.city);
                value.put("district", list.get(i).area.district);
            }
            cv[i] = value;
        }
        result = cr.bulkInsert(AppContentProvider.MallAddress.CONTENT_URI, cv);
        return result;
    }

    /**
     * Rebuilds addresses and closes the cursor. area is always a new object, and its id repeats
     * area_id because no separate area id is stored. A read error ends the loop silently and the
     * addresses read so far are returned. Only a null cursor returns null.
     */
    public static List<AddressModel> queryMallAddress(Cursor cursor){
        if (cursor != null) {
            boolean hasNext = cursor.moveToFirst();
            List<AddressModel> list = new ArrayList<AddressModel>();
            try {
                while (hasNext) {
                    AddressModel model = new AddressModel();
                    model.id = cursor.getString(cursor.getColumnIndex("id"));
                    model.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.recipient_name = cursor.getString(cursor.getColumnIndex("recipient_name"));
                    model.recipient_phone = cursor.getString(cursor.getColumnIndex("recipient_phone"));
                    model.recipient_id_no = cursor.getString(cursor.getColumnIndex("recipient_id_no"));
                    model.area_id = cursor.getString(cursor.getColumnIndex("area_id"));
                    model.address = cursor.getString(cursor.getColumnIndex("address"));
                    AddressAreaModel area = new AddressAreaModel();
                    area.id = cursor.getString(cursor.getColumnIndex("area_id"));
                    area.province = cursor.getString(cursor.getColumnIndex("province"));
                    area.city = cursor.getString(cursor.getColumnIndex("city"));
                    area.district = cursor.getString(cursor.getColumnIndex("district"));
                    model.area = area;
                    list.add(model);
                    hasNext = cursor.moveToNext();
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
            return list;
        }
        return null;
    }

    /**
     * Deletes address rows with a selection the caller supplies and returns the count.
     */
    public static int deleteMallAddress(Context context, String where, String[] whereArgs) {
        int result = 0;
        ContentResolver cr = context.getContentResolver();
        result = cr.delete(AppContentProvider.MallAddress.CONTENT_URI, where, whereArgs);
        return result;
    }

    /**
     * Bulk stores package metadata, building each row with getEmojiPackageContentValues. The list
     * is not checked for null or empty.
     */
    public static int insertEmojiPackages(Context context, List<EmojiPackagesModel> models) {
        int result = 0;
        ContentResolver cr = context.getContentResolver();
        ContentValues[] cvs = new ContentValues[models.size()];
        for (int i = 0; i < models.size(); i++) {
            ContentValues cv = getEmojiPackageContentValues(models.get(i));
            cvs[i] = cv;
        }
        result = cr.bulkInsert(AppContentProvider.EmojiPackageInfo.CONTENT_URI, cvs);
        return result;
    }

    /**
     * Maps model fields to columns with two renames: ecount goes to amount and pkg to down_url.
     * The readers below reverse the same renames, so a new field needs both sides changed.
     */
    public static ContentValues getEmojiPackageContentValues(EmojiPackagesModel model) {
        ContentValues cv = new ContentValues();
        cv.put("_id", model.id);
        cv.put("amount", model.ecount);
        cv.put("icon", model.icon);
        cv.put("name", model.name);
        cv.put("note", model.note);
        cv.put("retry", model.retry);
        cv.put("scenario", model.scenario);
        cv.put("sort", model.sort);
        cv.put("down_url", model.pkg);
        cv.put("type", model.type);
        cv.put("version", model.version);
        return cv;
    }

    /**
     * Asks for the next pending package of type 1. The variant below asks for type 0.
     */
    public static EmojiPackagesModel queryUndoneBigEmojiPackage(Context context) {
        return queryUndoneEmojiPackage(context, 1);
    }

    public static EmojiPackagesModel queryUndoneSmallEmojiPackage(Context context) {
        return queryUndoneEmojiPackage(context, 0);
    }

    /**
     * Finds the first package, in sort order, that is still pending. Its retry must be neither -1
     * nor -2 and below 10, its type must match, and its id must not be in the comma-separated list
     * held in AppSharePreferences. Placeholders and arguments are appended in the same order, so
     * the nth "?" binds the nth argument. Returns null when no package qualifies.
     */
    public static EmojiPackagesModel queryUndoneEmojiPackage(Context context, int type) {
        ContentResolver cr = context.getContentResolver();
        String ids = AppSharePreferences.getDownloadEmojiPackageIds(context);
        String selection = "retry <> ? AND retry <> ? AND retry < ? AND type = ? ";
        List<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            // Each piece that parses as an int adds one "_id <> ?" clause and one argument; pieces
            // that fail to parse are logged and add neither. For "3,x,7", ids 3 and 7 are
            // excluded, x is skipped, and selectionArgs gets 4 + 2 = 6 entries.
            String[] strs = ids.split(",");
            if (strs != null || strs.length > 0) {
                for (String s : strs) {
                    try {
                        int ss = Integer.parseInt(s);
                        list.add(ss);
                        selection += " AND _id <> ? ";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The first four arguments fill the fixed placeholders in order (-1, -2, 10, then the
        // type), and the excluded ids follow.
        String[] selectionArgs = new String[4 + list.size()];
        int i = 0;
        selectionArgs[i++] = String.valueOf(-1);
        selectionArgs[i++] = String.valueOf(-2);
        selectionArgs[i++] = String.valueOf(10);
        selectionArgs[i++] = String.valueOf(type);
        if (!list.isEmpty()) {
            for (int id : list) {
                selectionArgs[i++] = String.valueOf(id);
            }
        }
        Cursor cursor = null;
        try {
            // Only the first row of the sorted result is mapped. The finally block closes the
            // cursor after that mapping returns.
            cursor = cr.query(AppContentProvider.EmojiPackageInfo.CONTENT_URI, null, selection, selectionArgs, "sort");
            return queryUndoneEmojiPackage(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps just the first row, reversing the amount and down_url renames. The cursor is not closed
     * here, and a null or empty cursor gives null.
     */
    public static EmojiPackagesModel queryUndoneEmojiPackage(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            EmojiPackagesModel model = new EmojiPackagesModel();
            model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            model.setEcount(cursor.getInt(cursor.getColumnIndex("amount")));
            model.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            model.setName(cursor.getString(cursor.getColumnIndex("name")));
            model.setNote(cursor.getString(cursor.getColumnIndex("note")));
            model.setRetry(cursor.getInt(cursor.getColumnIndex("retry")));
            model.setScenario(cursor.getInt(cursor.getColumnIndex("scenario")));
            model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            model.setPkg(cursor.getString(cursor.getColumnIndex("down_url")));
            model.setType(cursor.getInt(cursor.getColumnIndex("type")));
            model.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            return model;
        }
        return null;
    }

    /**
     * Returns packages of any type and retry value, ordered by sort, or null when none are stored.
     * The cursor is closed after mapping.
     */
    public static List<EmojiPackagesModel> queryEmojiPackages(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(AppContentProvider.EmojiPackageInfo.CONTENT_URI, null, null, null, "sort");
        try {
            return queryEmojiPackages(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns only packages of type 0 or 1, ordered by sort. Rows of any other type are left out.
     */
    public static List<EmojiPackagesModel> queryAllEmojiPackages(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(AppContentProvider.EmojiPackageInfo.CONTENT_URI, null, "type = ? OR type = ? ", new String[]{String.valueOf(0), String.valueOf(1)}, "sort");
        try {
            return queryEmojiPackages(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns only type 0 packages, ordered by sort.
     */
    public static List<EmojiPackagesModel> queryNormalEmojiPackages(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(AppContentProvider.EmojiPackageInfo.CONTENT_URI, null, "type = ? ", new String[]{String.valueOf(0)}, "sort");
        try {
            return queryEmojiPackages(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps every row with the same renames as queryUndoneEmojiPackage. The calling methods close
     * the cursor, and a null or empty cursor gives null.
     */
    public static List<EmojiPackagesModel> queryEmojiPackages(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            List<EmojiPackagesModel> models = new ArrayList<EmojiPackagesModel>();
            do {
                EmojiPackagesModel model = new EmojiPackagesModel();
                model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                model.setEcount(cursor.getInt(cursor.getColumnIndex("amount")));
                model.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setNote(cursor.getString(cursor.getColumnIndex("note")));
                model.setRetry(cursor.getInt(cursor.getColumnIndex("retry")));
                model.setScenario(cursor.getInt(cursor.getColumnIndex("scenario")));
                model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                model.setPkg(cursor.getString(cursor.getColumnIndex("down_url")));
                model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                model.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                models.add(model);
            } while (cursor.moveToNext());
            return models;
        }
        return null;
    }

    /**
     * Looks up one package by _id and maps the first matching row. Returns null when none matches.
     */
    public static EmojiPackagesModel queryEmojiPackage(Context context, int id) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(AppContentProvider.EmojiPackageInfo.CONTENT_URI, null, "_id = ? ", new String[]{String.valueOf(id)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                EmojiPackagesModel model = new EmojiPackagesModel();
                model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                model.setEcount(cursor.getInt(cursor.getColumnIndex("amount")));
                model.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                model.setName(cursor.getString(cursor.getColumnIndex("name")));
                model.setNote(cursor.getString(cursor.getColumnIndex("note")));
                model.setRetry(cursor.getInt(cursor.getColumnIndex("retry")));
                model.setScenario(cursor.getInt(cursor.getColumnIndex("scenario")));
                model.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
                model.setPkg(cursor.getString(cursor.getColumnIndex("down_url")));
                model.setType(cursor.getInt(cursor.getColumnIndex("type")));
                model.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                return model;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Removes only the package row. Its emoji rows are removed separately by
     * deleteEmojiWithEmojiPackageId.
     */
    public static int deleteEmojiPackage(Context context, int id) {
        ContentResolver cr = context.getContentResolver();
        return cr.delete(AppContentProvider.EmojiPackageInfo.CONTENT_URI, "_id = ? ", new String[]{String.valueOf(id)});
    }

    /**
     * Updates sort, name and icon together for one package through UPDATE_EMOJI_PACKAGE_SORT_URI.
     * retry and the other columns are unchanged.
     */
    public static int updateEmojiPackageSort(Context context, int id, int sort, String name, String icon) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("sort", sort);
        cv.put("name", name);
        cv.put("icon", icon);
        return cr.update(AppContentProvider.EmojiPackageInfo.UPDATE_EMOJI_PACKAGE_SORT_URI, cv, "_id =  ? ", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every emoji row whose pkg_id matches. The package row itself stays.
     */
    public static int deleteEmojiWithEmojiPackageId(Context context, int id) {
        ContentResolver cr = context.getContentResolver();
        return cr.delete(AppContentProvider.EmojiInfo.CONTENT_URI, "pkg_id = ? ", new String[]{String.valueOf(id)});
    }

    /**
     * Clears the whole emoji table, including the -1000 rows that getDefaultEmojiInfoCategory
     * falls back on.
     */
    public static int deleteAllEmojiInfo(Context context) {
        ContentResolver cr = context.getContentResolver();
        return cr.delete(AppContentProvider.EmojiInfo.CONTENT_URI, null, null);
    }

    /**
     * Bulk stores emojis. alias goes to cn_name and name to uk_name, and queryEmojiListByPackageId
     * reverses that mapping. No null or empty check is made.
     */
    public static int insertEmojiInfoList(Context context, List<EmojiModel> list) {
        ContentResolver cr = context.getContentResolver();
        ContentValues[] cv = new ContentValues[list.size()];
        int j = list.size();
        for (int i = 0; i < j; i++) {
            ContentValues value = new ContentValues();
            EmojiModel infoModel = list.get(i);
            value.put("pkg_id", infoModel.pkgId);
            value.put("cn_name", infoModel.alias);
            value.put("uk_name", infoModel.name);
            value.put("filename", infoModel.filename);
            value.put("scenario", infoModel.scenario);
            value.put("type", infoModel.type);
            // pkgId is an int, so adding alias joins them as text: pkgId 12 with alias "smile"
            // gives "12smile".
            value.put("pkg_id_cn_name", String.valueOf(infoModel.pkgId + infoModel.alias));
            cv[i] = value;
        }
        return cr.bulkInsert(AppContentProvider.EmojiInfo.CONTENT_URI, cv);
    }

    /**
     * Builds one category for each downloaded package of type 0 or 1. When that yields nothing, it
     * falls back to a one-element list holding the built-in category. If that is missing too, the
     * null or empty result from queryAllEmojiList is returned as is.
     */
    public static List<EmojiCategoryModel> queryAllEmojiCategoryList(Context context) {
        List<EmojiCategoryModel> list = queryAllEmojiList(context, queryAllEmojiPackages(context));
        if (list == null || list.isEmpty()) {
            final EmojiCategoryModel model = getDefaultEmojiInfoCategory(context);
            if (model != null) {
                // An anonymous ArrayList subclass adds the single model in its instance
                // initializer. Inside a static method it captures only model.
                list = new ArrayList<EmojiCategoryModel>() {
                    {
                        add(model);
                    }
                };
            }
        }
        return list;
    }

    /**
     * Same fallback as queryAllEmojiCategoryList, but starting from type 0 packages only.
     */
    public static List<EmojiCategoryModel> queryNormalEmojiList(Context context) {
        List<EmojiCategoryModel> list = queryAllEmojiList(context, queryNormalEmojiPackages(context));
        if (list == null || list.isEmpty()) {
            final EmojiCategoryModel model = getDefaultEmojiInfoCategory(context);
            if (model != null) {
                list = new ArrayList<EmojiCategoryModel>() {
                    {
                        add(model);
                    }
                };
            }
        }
        return list;
    }

    /**
     * Turns packages into categories in input order, which callers supply sorted by sort. Each
     * category carries its package's emojis, which may be null when none are stored. Returns an
     * empty list when packages exist but none is done, and null when the input is null or empty.
     */
    public static List<EmojiCategoryModel> queryAllEmojiList(Context context, List<EmojiPackagesModel> packagesModels) {
        if (packagesModels != null && !packagesModels.isEmpty()) {
            List<EmojiCategoryModel> list = new ArrayList<EmojiCategoryModel>();
            int j = packagesModels.size();
            for (int i = 0; i < j; i++) {
                EmojiPackagesModel packagesModel = packagesModels.get(i);
                // retry == -1 marks a fully downloaded package
                if (packagesModel.retry == -1) {
                    List<EmojiModel> infoModels = queryEmojiListByPackageId(context, packagesModel.id);
                    EmojiCategoryModel infoCategoryModel = new EmojiCategoryModel();
                    infoCategoryModel.setPkgId(packagesModel.id);
                    infoCategoryModel.setData(infoModels);
                    infoCategoryModel.setScenario(packagesModel.scenario);
                    infoCategoryModel.setType(packagesModel.type);
                    infoCategoryModel.setName(packagesModel.name);
                    infoCategoryModel.setIcon(packagesModel.icon);
                    list.add(infoCategoryModel);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Flattens the emojis of every done package, of any type, into one list, in package sort order
     * and then _id order. Packages with no emoji rows add nothing. Returns null only when no
     * packages are stored.
     */
    public static List<EmojiModel> queryAllEmojiList(Context context) {
        List<EmojiPackagesModel> packagesModels = queryEmojiPackages(context);
        if (packagesModels != null && !packagesModels.isEmpty()) {
            List<EmojiModel> list = new ArrayList<EmojiModel>();
            int j = packagesModels.size();
            for (int i = 0; i < j; i++) {
                EmojiPackagesModel packagesModel = packagesModels.get(i);
                if (packagesModel.retry == -1) {
                    List<EmojiModel> infoModels = queryEmojiListByPackageId(context, packagesModel.id);
                    if (infoModels != null && !infoModels.isEmpty()) {
                        list.addAll(infoModels);
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Reads one package's emojis ordered by _id, mapping cn_name back to alias and uk_name back to
     * name. Returns null when the package has none, and closes the cursor.
     */
    public static List<EmojiModel> queryEmojiListByPackageId(Context context, int id) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(AppContentProvider.EmojiInfo.CONTENT_URI, null, "pkg_id = ? ", new String[]{String.valueOf(id)}, "_id");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                List<EmojiModel> list = new ArrayList<EmojiModel>();
                do {
                    EmojiModel infoModel = new EmojiModel();
                    infoModel.setPkgId(cursor.getInt(cursor.getColumnIndex("pkg_id")));
                    infoModel.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    infoModel.setAlias(cursor.getString(cursor.getColumnIndex("cn_name")));
                    infoModel.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
                    infoModel.setName(cursor.getString(cursor.getColumnIndex("uk_name")));
                    infoModel.setScenario(cursor.getInt(cursor.getColumnIndex("scenario")));
                    list.add(infoModel);
                } while (cursor.moveToNext());
                return list;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Sets retry for one package through UPDATE_EMOJI_PACKAGE_RETRY_URI. retry is the state that
     * queryUndoneEmojiPackage and the list builders read: -1 hides the package from the undone
     * query and shows it in category lists. Returns the number of rows changed.
     */
    public static int updateEmojiPackageRetry(Context context, int id, int retry) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("retry", retry);
        return cr.update(AppContentProvider.EmojiPackageInfo.UPDATE_EMOJI_PACKAGE_RETRY_URI, cv, "_id = ? ", new String[]{String.valueOf(id)});
    }

    /**
     * Marks the package done with -1, which makes its emojis visible to queryAllEmojiList and
     * removes it from queryUndoneEmojiPackage results.
     */
    public static int updateEmojiPackageDone(Context context, int id) {
        return updateEmojiPackageRetry(context, id, -1);
    }

    /**
     * Resets retry to 0, which makes the package eligible again for queryUndoneEmojiPackage, as
     * long as its id is not in the preference list.
     */
    public static int updateEmojiPackageUndone(Context context, int id) {
        return updateEmojiPackageRetry(context, id, 0);
    }

    /**
     * Builds a category from the emoji rows of package -1000, with its name from resources and
     * scenario and type set to 0. Returns null when those rows are absent.
     */
    public static EmojiCategoryModel getDefaultEmojiInfoCategory(Context context) {
        // -1000 is the package id of the built-in emoji set
        List<EmojiModel> list = queryEmojiListByPackageId(context, -1000);
        if (list != null && !list.isEmpty()) {
            EmojiCategoryModel model = new EmojiCategoryModel();
            model.setData(list);
            model.setName(context.getString(R.string.emoj_default_name));
            model.setPkgId(-1000);
            model.setScenario(0);
            model.setType(0);
            return model;
        }
        return null;
    }

}
