/*
 * Keeps the schema as two parallel constant arrays: TABLES with 23 table names and CREATE with one
 * statement for each, in the same order. createTables runs CREATE to build whatever is missing,
 * and dropTables walks TABLES to remove everything. Every statement begins with _id INTEGER
 * PRIMARY KEY, which SQLite uses as the row id, so an insert that leaves _id out gets one
 * assigned. Four tables, emoji_info, mall_address, search_history and shopping_car, add
 * AUTOINCREMENT and judge duplicates by a UNIQUE column set with ON CONFLICT REPLACE rather than
 * by _id. No statement declares a foreign key.
 */
package com.ralvador.news.util.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of the app database (football.db) behind AppContentProvider: one table per provider path.
 * Rows keyed by the server id use it as _id, so replace() overwrites the older copy.
 */
public class DatabaseCreator {

    /**
     * Must list exactly the tables CREATE builds, since dropTables removes only the names here. A
     * table added to CREATE but missing here would survive a drop, and the next createTables would
     * skip it under IF NOT EXISTS and keep its old columns. Several layouts repeat: emojis and
     * emojis_for_chat_room have identical columns, as do feed_template and news_template, and tabs
     * and match_tabs share one column set in a different order. newsids and talkids hold only _id,
     * news is banners plus album, cover, extend, label_color and topic, and threadlist is hotposts
     * plus author_player_id, elite and solution.
     */
    static final String[] TABLES = {
            "banners", "coterie_list", "emoji_info", "emoji_package_info", "emojis", "emojis_for_chat_room", "feed_template", "hotposts", "mall_address", "match_favourite", "match_tabs", "news", "news_template", "newsids", "rankings", "region", "relationship", "search_history", "shopping_car", "tabs", "talkids", "threadlist", "user"
    };

    /**
     * In the four AUTOINCREMENT tables the UNIQUE clause decides duplicates, and a matching insert
     * deletes the old row and adds the new one with an _id larger than any used before. For
     * example, search_history rows _id 1 ("goal", is_product 0) and _id 2 ("cup", 0) become _id 2
     * ("cup") and a new _id 3 ("goal") when ("goal", 0) is inserted again, while ("goal", 1) would
     * be a row of its own. mall_address matches on its id column and shopping_car on item_code, so
     * their _id changes on each replace.
     */
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS banners (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "api TEXT, " +
                    "channel TEXT, " +
                    "comments_total INTEGER, " +
                    "description TEXT, " +
                    "label TEXT, " +
                    "max INTEGER, " +
                    "min INTEGER, " +
                    "next TEXT, " +
                    "prev TEXT, " +
                    "published_at TEXT, " +
                    "redirect INTEGER, " +
                    "share TEXT, " +
                    "super_label TEXT, " +
                    "thumb TEXT, " +
                    "timestamp INTEGER, " +
                    "title TEXT, " +
                    "top INTEGER, " +
                    "type INTEGER, " +
                    "url TEXT, " +
                    "url1 TEXT)",
            "CREATE TABLE IF NOT EXISTS coterie_list (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "ads_id INTEGER, " +
                    "article_thumb TEXT, " +
                    "banner TEXT, " +
                    "created_at TEXT, " +
                    "followed_index INTEGER, " +
                    "following INTEGER, " +
                    "groups_id INTEGER, " +
                    "groups_total INTEGER, " +
                    "index_num INTEGER, " +
                    "invite_describe INTEGER, " +
                    "invite_total INTEGER, " +
                    "is_ads INTEGER, " +
                    "is_feedback INTEGER, " +
                    "join_user_total INTEGER, " +
                    "jump_url TEXT, " +
                    "league_id INTEGER, " +
                    "name TEXT, " +
                    "open INTEGER, " +
                    "star INTEGER, " +
                    "status INTEGER, " +
                    "subtype INTEGER, " +
                    "support_total INTEGER, " +
                    "supported INTEGER, " +
                    "thumb TEXT, " +
                    "title TEXT, " +
                    "topic_total INTEGER, " +
                    "type INTEGER, " +
                    "visits INTEGER)",
            "CREATE TABLE IF NOT EXISTS emoji_info (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "cn_name TEXT, " +
                    "filename TEXT, " +
                    "pkg_id INTEGER, " +
                    "pkg_id_cn_name TEXT, " +
                    "scenario INTEGER, " +
                    "type INTEGER, " +
                    "uk_name TEXT, " +
                    "UNIQUE(pkg_id_cn_name) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS emoji_package_info (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "amount INTEGER, " +
                    "down_url TEXT, " +
                    "icon TEXT, " +
                    "name TEXT, " +
                    "note TEXT, " +
                    "retry INTEGER, " +
                    "scenario INTEGER, " +
                    "sort INTEGER, " +
                    "type INTEGER, " +
                    "version TEXT)",
            "CREATE TABLE IF NOT EXISTS emojis (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "pkg_id INTEGER, " +
                    "cn_name TEXT, " +
                    "uk_name TEXT, " +
                    "filename TEXT, " +
                    "type INTEGER, " +
                    "scenario INTEGER)",
            "CREATE TABLE IF NOT EXISTS emojis_for_chat_room (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "pkg_id INTEGER, " +
                    "cn_name TEXT, " +
                    "uk_name TEXT, " +
                    "filename TEXT, " +
                    "type INTEGER, " +
                    "scenario INTEGER)",
            "CREATE TABLE IF NOT EXISTS feed_template (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "name TEXT, " +
                    "version TEXT, " +
                    "content TEXT)",
            "CREATE TABLE IF NOT EXISTS hotposts (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "attachments_large0 TEXT, " +
                    "attachments_large1 TEXT, " +
                    "attachments_large2 TEXT, " +
                    "attachments_mine0 TEXT, " +
                    "attachments_mine1 TEXT, " +
                    "attachments_mine2 TEXT, " +
                    "attachments_thumb0 TEXT, " +
                    "attachments_thumb1 TEXT, " +
                    "attachments_thumb2 TEXT, " +
                    "attachments_total INTEGER, " +
                    "attachments_url0 TEXT, " +
                    "attachments_url1 TEXT, " +
                    "attachments_url2 TEXT, " +
                    "attachments_width0 INTEGER, " +
                    "attachments_width1 INTEGER, " +
                    "attachments_width2 INTEGER, " +
                    "author_avatar TEXT, " +
                    "author_id INTEGER, " +
                    "author_medal_desc TEXT, " +
                    "author_medal_id INTEGER, " +
                    "author_username TEXT, " +
                    "content TEXT, " +
                    "created_at TEXT, " +
                    "current_page INTEGER, " +
                    "group_id INTEGER, " +
                    "group_title TEXT, " +
                    "group_type INTEGER, " +
                    "height0 INTEGER, " +
                    "height1 INTEGER, " +
                    "height2 INTEGER, " +
                    "index_num INTEGER, " +
                    "last_page INTEGER, " +
                    "per_page INTEGER, " +
                    "stickied INTEGER, " +
                    "title TEXT, " +
                    "total INTEGER, " +
                    "total_replies INTEGER, " +
                    "up INTEGER, " +
                    "url TEXT, " +
                    "video_height INTEGER, " +
                    "video_id INTEGER, " +
                    "video_thumb TEXT, " +
                    "video_url TEXT, " +
                    "video_width INTEGER, " +
                    "visits INTEGER)",
            "CREATE TABLE IF NOT EXISTS mall_address (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "address TEXT, " +
                    "area_id INTEGER, " +
                    "city TEXT, " +
                    "district TEXT, " +
                    "id INTEGER, " +
                    "province TEXT, " +
                    "recipient_id_no INTEGER, " +
                    "recipient_name TEXT, " +
                    "recipient_phone TEXT, " +
                    "user_id INTEGER, " +
                    "UNIQUE(id) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS match_favourite (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "type INTEGER)",
            "CREATE TABLE IF NOT EXISTS match_tabs (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "ind INTEGER, " +
                    "api TEXT, " +
                    "label TEXT, " +
                    "type INTEGER, " +
                    "rcmd INTEGER)",
            "CREATE TABLE IF NOT EXISTS news (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "album TEXT, " +
                    "api TEXT, " +
                    "channel TEXT, " +
                    "comments_total INTEGER, " +
                    "cover TEXT, " +
                    "description TEXT, " +
                    "extend TEXT, " +
                    "label TEXT, " +
                    "label_color TEXT, " +
                    "max INTEGER, " +
                    "min INTEGER, " +
                    "next TEXT, " +
                    "prev TEXT, " +
                    "published_at TEXT, " +
                    "redirect INTEGER, " +
                    "share TEXT, " +
                    "super_label TEXT, " +
                    "thumb TEXT, " +
                    "timestamp INTEGER, " +
                    "title TEXT, " +
                    "top INTEGER, " +
                    "topic TEXT, " +
                    "type INTEGER, " +
                    "url TEXT, " +
                    "url1 TEXT)",
            "CREATE TABLE IF NOT EXISTS news_template (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "name TEXT, " +
                    "version TEXT, " +
                    "content TEXT)",
            "CREATE TABLE IF NOT EXISTS newsids (" +
                    "_id INTEGER PRIMARY KEY)",
            "CREATE TABLE IF NOT EXISTS rankings (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "api TEXT, " +
                    "assists INTEGER, " +
                    "competition_id INTEGER, " +
                    "division INTEGER, " +
                    "end INTEGER, " +
                    "ind INTEGER, " +
                    "label TEXT, " +
                    "schedule INTEGER, " +
                    "special INTEGER, " +
                    "top INTEGER)",
            "CREATE TABLE IF NOT EXISTS region (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "city TEXT, " +
                    "region TEXT, " +
                    "type INTEGER)",
            "CREATE TABLE IF NOT EXISTS relationship (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "avatar TEXT, " +
                    "followers INTEGER, " +
                    "gender INTEGER, " +
                    "medal TEXT, " +
                    "region TEXT, " +
                    "relation TEXT, " +
                    "search TEXT, " +
                    "username TEXT, " +
                    "weight INTEGER)",
            "CREATE TABLE IF NOT EXISTS search_history (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "is_product INTEGER, " +
                    "keyword TEXT, " +
                    "time INTEGER, " +
                    "UNIQUE(keyword, is_product) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS shopping_car (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id INTEGER, " +
                    "img_url TEXT, " +
                    "isSelect TEXT, " +
                    "is_login INTEGER, " +
                    "item_code TEXT, " +
                    "item_count INTEGER, " +
                    "label TEXT, " +
                    "list_price TEXT, " +
                    "position INTEGER, " +
                    "product_code TEXT, " +
                    "property_key1 TEXT, " +
                    "property_key2 TEXT, " +
                    "property_value1 TEXT, " +
                    "property_value2 TEXT, " +
                    "sale_price TEXT, " +
                    "source_item_count INTEGER, " +
                    "status_key INTEGER, " +
                    "status_title TEXT, " +
                    "stock INTEGER, " +
                    "title TEXT, " +
                    "total_count INTEGER, " +
                    "total_price INTEGER, " +
                    "view_type INTEGER, " +
                    "warehouse TEXT, " +
                    "warehouse_id INTEGER, " +
                    "UNIQUE(item_code) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS tabs (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "api TEXT, " +
                    "ind INTEGER, " +
                    "label TEXT, " +
                    "rcmd INTEGER, " +
                    "type INTEGER)",
            "CREATE TABLE IF NOT EXISTS talkids (" +
                    "_id INTEGER PRIMARY KEY)",
            "CREATE TABLE IF NOT EXISTS threadlist (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "attachments_large0 TEXT, " +
                    "attachments_large1 TEXT, " +
                    "attachments_large2 TEXT, " +
                    "attachments_mine0 TEXT, " +
                    "attachments_mine1 TEXT, " +
                    "attachments_mine2 TEXT, " +
                    "attachments_thumb0 TEXT, " +
                    "attachments_thumb1 TEXT, " +
                    "attachments_thumb2 TEXT, " +
                    "attachments_total INTEGER, " +
                    "attachments_url0 TEXT, " +
                    "attachments_url1 TEXT, " +
                    "attachments_url2 TEXT, " +
                    "attachments_width0 INTEGER, " +
                    "attachments_width1 INTEGER, " +
                    "attachments_width2 INTEGER, " +
                    "author_avatar TEXT, " +
                    "author_id INTEGER, " +
                    "author_medal_desc TEXT, " +
                    "author_medal_id INTEGER, " +
                    "author_player_id INTEGER, " +
                    "author_username TEXT, " +
                    "content TEXT, " +
                    "created_at TEXT, " +
                    "current_page INTEGER, " +
                    "elite INTEGER, " +
                    "group_id INTEGER, " +
                    "group_title TEXT, " +
                    "group_type INTEGER, " +
                    "height0 INTEGER, " +
                    "height1 INTEGER, " +
                    "height2 INTEGER, " +
                    "index_num INTEGER, " +
                    "last_page INTEGER, " +
                    "per_page INTEGER, " +
                    "solution TEXT, " +
                    "stickied INTEGER, " +
                    "title TEXT, " +
                    "total INTEGER, " +
                    "total_replies INTEGER, " +
                    "up INTEGER, " +
                    "url TEXT, " +
                    "video_height INTEGER, " +
                    "video_id INTEGER, " +
                    "video_thumb TEXT, " +
                    "video_url TEXT, " +
                    "video_width INTEGER, " +
                    "visits INTEGER)",
            "CREATE TABLE IF NOT EXISTS user (" +
                    "_id INTEGER PRIMARY KEY, " +
                    "access_token TEXT, " +
                    "avatar TEXT, " +
                    "can_comment_pic TEXT, " +
                    "followers_count INTEGER, " +
                    "following_count INTEGER, " +
                    "gender INTEGER, " +
                    "group_flag TEXT, " +
                    "introduction TEXT, " +
                    "is_view INTEGER, " +
                    "loged_at TEXT, " +
                    "model_desc TEXT, " +
                    "model_id INTEGER, " +
                    "phone_number TEXT, " +
                    "post_total INTEGER, " +
                    "region TEXT, " +
                    "reply_total INTEGER, " +
                    "social TEXT, " +
                    "up_total INTEGER, " +
                    "user_id INTEGER, " +
                    "user_pay_type INTEGER, " +
                    "username TEXT)"
    };

    /**
     * Builds every table in CREATE order on a writable database. Because each statement has IF NOT
     * EXISTS, a database that already has the tables is left unchanged, and a table whose columns
     * were edited here keeps its old layout and rows. Running dropTables first and then this
     * method gives empty tables with the current columns. The statements also fix column affinity:
     * shopping_car's list_price and sale_price are TEXT, so an SQL ORDER BY on them compares
     * characters and puts "10.00" before "9.00".
     */
    public static void createTables(SQLiteDatabase db) {
        // This method opens no transaction, so if execSQL throws SQLException on one statement the
        // loop stops there, the tables before it stay created and those after it are not made.
        for (String sql : CREATE) {
            // When the first AUTOINCREMENT table, emoji_info, is created, SQLite also creates its
            // internal sqlite_sequence table, where it keeps the largest _id used for each such
            // table.
            db.execSQL(sql);
        }
    }

    /**
     * Removes every table listed in TABLES along with all its rows, including the stored user row
     * with its access_token, the search history and the cart. IF EXISTS turns a missing table into
     * a no-op, so calling this on a fresh database or twice in a row does not fail. Tables in the
     * database that are not listed stay untouched.
     */
    public static void dropTables(SQLiteDatabase db) {
        // Each name gets its own statement and no transaction is opened here, so an exception on
        // one name stops the loop with the earlier tables already gone and the later ones still
        // present.
        for (String table : TABLES) {
            // The name is concatenated because SQL parameters cannot stand for a table name, and
            // here it comes from TABLES.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }
}
