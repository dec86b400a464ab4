package com.ralvador.news.util.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Brings an older football.db to the current schema. The tables hold server data that is fetched
 * again, so an older version is rebuilt: tables dropped and created anew.
 */
public class DatabaseMigrator {

    public static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion) {
            return;
        }
        DatabaseCreator.dropTables(db);
        DatabaseCreator.createTables(db);
    }
}
