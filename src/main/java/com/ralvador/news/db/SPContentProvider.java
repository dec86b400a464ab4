package com.ralvador.news.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.ralvador.news.util.Trace;

public class SPContentProvider extends ContentProvider {
    private static final int SP_URI = 1;
    public static final String AUTHORITY = "com.ralvador.news.sp";
    /**
     * Starts from NO_MATCH, so a URI not registered in the static block below gives -1 and falls
     * through every switch.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "SPContentProvider";
    /**
     * Set in onCreate; the provider methods assume it already exists.
     */
    private DbHelper mOpenHelper;
    private static final String DATABASE_NAME = "football_sp.db";

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SP.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    static {
        // Runs once when the class loads, before any provider call can match; the path is the
        // table name, so it stays in step with CONTENT_URI.
        sUriMatcher.addURI(AUTHORITY, SP.TABLE_NAME, SP_URI);
    }
    public interface SP {

        interface COLUMNS {
            String ID = "_id";
            String SP_KEY = "sp_key";
            String SP_VALUE = "sp_value";
        }

        String TABLE_NAME = "sp";

        /**
         * UNIQUE on sp_key is what lets replace in insert overwrite an existing key instead of
         * adding a second row; _id as INTEGER PRIMARY KEY aliases the rowid.
         */
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
                "(" + SP.COLUMNS.ID + " INTEGER  PRIMARY KEY," +
                SP.COLUMNS.SP_KEY + " TEXT UNIQUE," +
                COLUMNS.SP_VALUE + " TEXT" +
                "); ";

        Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DbHelper(getContext());
        // Only builds the helper; no database is opened here.
        return true;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (sUriMatcher.match(uri)) {
            case SP_URI:
                SQLiteDatabase db = mOpenHelper.getReadableDatabase();
                cursor = db.query(SP.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri resultUri = null;
        switch (sUriMatcher.match(uri)) {
            case SP_URI:
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                // replace removes any row holding the same sp_key before inserting, and returns -1
                // on error, which is why only a positive id yields a URI.
                long id = db.replace(SP.TABLE_NAME, null, contentValues);
                Trace.d(TAG, "SP_INSERT:" + id);
                if (id > 0) {
                    resultUri = ContentUris.withAppendedId(SP.CONTENT_URI, id);
                }
                break;
        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        switch (sUriMatcher.match(uri)) {
            case SP_URI:
                SQLiteDatabase db = mOpenHelper.getWritableDatabase();
                // A null selection deletes every row and returns how many were removed.
                result = db.delete(SP.TABLE_NAME, selection, selectionArgs);
                Trace.d(TAG, "SP_DELETE:" + result);
                break;
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int result = 0;
        return result;
    }
}
