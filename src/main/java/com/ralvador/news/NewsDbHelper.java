package com.ralvador.news;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvador.news.model.NewsIdTemplateModel;

import java.util.List;

/**
 * The offline copy of the news list: the id, row type and page template of each article a list
 * page showed, kept in its own SQLite database. An article saved again replaces its row.
 */
public class NewsDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "news_list_cache.db";
    public static final String TABLE = "news_list_cache";

    private static NewsDbHelper instance;

    private NewsDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    private static synchronized NewsDbHelper get(Context context) {
        if (instance == null) {
            instance = new NewsDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (news_id TEXT PRIMARY KEY, type INTEGER, template TEXT, saved_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Saves the list's articles in one transaction; rows without an id are skipped. */
    public static void saveNews(Context context, List<NewsIdTemplateModel> news) {
        if (context == null || news == null || news.isEmpty()) {
            return;
        }
        SQLiteDatabase db = get(context).getWritableDatabase();
        long now = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (NewsIdTemplateModel model : news) {
                if (model == null || model.newsId == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("news_id", model.newsId);
                values.put("type", model.type);
                values.put("template", model.template);
                values.put("saved_at", now);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
