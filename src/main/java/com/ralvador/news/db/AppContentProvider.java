/*
 * Serves the app's local SQLite cache and two preference-backed values, the login token and the
 * language, through content URIs under the "com.ralvador.news" authority. The nested interfaces
 * and classes publish those URIs, and a static UriMatcher turns each incoming URI into an integer
 * code. insert, query, update, delete and bulkInsert each switch on that code to choose a table, a
 * default ordering, a count query, a trim or a wipe-and-replace. Writes use replace, which
 * overwrites a row that collides on a unique key, and then usually notify observers, often on a
 * URI other than the one called. The database opens lazily through DbHelper on the first read or
 * write.
 */
package com.ralvador.news.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.database.DatabaseCreator;
import com.ralvador.news.util.database.DatabaseMigrator;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Unknown codes are handled differently per operation: insert and delete throw
 * IllegalArgumentException, update throws UnsupportedOperationException, query returns null and
 * bulkInsert returns 0 without complaint. A matched URI still falls through to these defaults when
 * an operation has no branch for its code, for example insert on the region URI.
 */
@NBSInstrumented
public class AppContentProvider extends ContentProvider {
    private static final String TAG = "AppContentProvider";
    /**
     * Created once in onCreate and shared by every operation; SQLiteOpenHelper keeps the database
     * it has opened, so the repeated getWritableDatabase calls below reuse one connection instead
     * of reopening the file.
     */
    private DbHelper dbHelper;
    /**
     * Serves both as the path a caller deletes to clear the banner and news caches and as the URI
     * notified once that delete finishes, so observers of it learn that the caches were emptied.
     */
    public static final Uri deleteCacheUri = Uri.parse("content://com.ralvador.news/delete_cache");
    /**
     * Static, so one log is shared by every instance in the process; failure messages from the
     * schema migration and from the emoji_info query are appended with a "|" separator, and
     * nothing here ever clears it.
     */
    public static String errorLog = "";

    /**
     * Several of these are notification targets rather than routes: newsBulkUri never reaches the
     * matcher and is only notified, with a type appended, after bulk inserts. newsCountUri and
     * newsTopUri only match once a number is appended, as in news/count/3, because their patterns
     * end in "#".
     */
    public interface NewsContract {
        Uri newsUri = Uri.parse("content://com.ralvador.news/news");
        Uri newsTopUri = Uri.parse("content://com.ralvador.news/news_top");
        Uri newsDeleteUri = Uri.parse("content://com.ralvador.news/news/delete");
        Uri newsTopDirtyUri = Uri.parse("content://com.ralvador.news/news/top_dirty");
        Uri newsPrevTopUri = Uri.parse("content://com.ralvador.news/news_prev_top");
        Uri newsNextTopUri = Uri.parse("content://com.ralvador.news/news_next_top");
        Uri newsCountUri = Uri.parse("content://com.ralvador.news/news/count");
        Uri newsBulkUri = Uri.parse("content://com.ralvador.news/news/bulk");
    }

    /**
     * rankingsUri with a number appended matches RANKINGS_COUNT, which only update handles, and in
     * the same way as the bare URI.
     */
    public interface RankingsContract {
        Uri rankingsUri = Uri.parse("content://com.ralvador.news/rankings");
    }

    /**
     * tabsCountUri returns a single-row count of the whole tabs table and ignores any selection.
     */
    public interface TabsContract {
        Uri tabsUri = Uri.parse("content://com.ralvador.news/tabs");
        Uri tabsCountUri = Uri.parse("content://com.ralvador.news/tabs/count");
    }

    /**
     * Extending NewsContract makes every news URI reachable through this interface too.
     * bannersBulkUri is a notification target only; bulkInsert on banners notifies it with the
     * batch's type appended.
     */
    public interface BannersContract extends NewsContract {
        Uri bannersUri = Uri.parse("content://com.ralvador.news/banners");
        Uri bannersCountUri = Uri.parse("content://com.ralvador.news/banners/count");
        Uri bannersDeleteUri = Uri.parse("content://com.ralvador.news/banners/delete");
        Uri bannersBulkUri = Uri.parse("content://com.ralvador.news/banners/bulk");
    }

    public interface MatchTabsContract {
        Uri matchTabsUri = Uri.parse("content://com.ralvador.news/match_tabs");
    }

    public interface NewsidsContract {
        Uri newsidsUri = Uri.parse("content://com.ralvador.news/newsids");
    }

    public interface TalkidsContract {
        Uri talkidsUri = Uri.parse("content://com.ralvador.news/talkids");
    }

    /**
     * userUpdateUri is not registered with the matcher; it is only notified after an update
     * through userUri. userUpdateFollowUri is a real route, but an update through it sends no
     * notification.
     */
    public interface UserContract {
        Uri userUri = Uri.parse("content://com.ralvador.news/user");
        Uri userUpdateFollowUri = Uri.parse("content://com.ralvador.news/user/update/follow");
        Uri userUpdateUri = Uri.parse("content://com.ralvador.news/user/update");
    }

    public interface RegionContract {
        Uri regionUri = Uri.parse("content://com.ralvador.news/region");
    }

    public interface LanguageContract {
        Uri languageUri = Uri.parse("content://com.ralvador.news/language");
    }

    /**
     * The insert and delete URIs here are never matched; they are notified with an id appended
     * after a single insert (the new row id) or a delete (the match id taken from the request
     * URI), so observers can tell additions from removals.
     */
    public interface MatchFavouriteContract {
        Uri matchFavouriteUri = Uri.parse("content://com.ralvador.news/match_favourite");
        Uri matchFavouriteInsertUri = Uri.parse("content://com.ralvador.news/match_favourite/insert");
        Uri matchFavouriteDeleteUri = Uri.parse("content://com.ralvador.news/match_favourite/delete");
    }

    public interface RelationshipContract {
        Uri relationshipUri = Uri.parse("content://com.ralvador.news/relationship");
    }

    /**
     * coterieListUpdateUri is only a notification target, fired after every update on
     * coterie_list.
     */
    public interface CoterieListContract {
        Uri coterieListUri = Uri.parse("content://com.ralvador.news/coterie_list");
        Uri coterieListUpdateUri = Uri.parse("content://com.ralvador.news/coterie_list/update");
    }

    /**
     * hotpostsCountUri yields a one-row count of the whole table and ignores selection, whereas
     * the threadlist count below honours a selection.
     */
    public interface HotpostsContract {
        Uri hotpostsUri = Uri.parse("content://com.ralvador.news/hotposts");
        Uri hotpostsCountUri = Uri.parse("content://com.ralvador.news/hotposts/count");
    }

    public interface ThreadlistContract {
        Uri threadlistUri = Uri.parse("content://com.ralvador.news/threadlist");
        Uri threadlistCountUri = Uri.parse("content://com.ralvador.news/threadlist/count");
    }

    public interface SearchHistoryContract {
        Uri searchHistoryUri = Uri.parse("content://com.ralvador.news/search_history");
    }

    public interface EmojisContract {
        Uri emojisUri = Uri.parse("content://com.ralvador.news/emojis");
        Uri emojisCountUri = Uri.parse("content://com.ralvador.news/emojis/count");
    }

    public interface EmojisForChatRoomContract {
        Uri emojisForChatRoomUri = Uri.parse("content://com.ralvador.news/emojis_for_chat_room");
    }

    /**
     * The two count URIs differ: shoppingCarCountUri sums the item_count column, while
     * shoppingCarItemcodeUri counts rows, so a cart with two rows of 3 items each reports 6 and 2
     * respectively.
     */
    public interface ShoppingCarContract {
        Uri shoppingCarUri = Uri.parse("content://com.ralvador.news/shopping_car");
        Uri shoppingCarCountUri = Uri.parse("content://com.ralvador.news/shopping_car/count");
        Uri shoppingCarItemcodeUri = Uri.parse("content://com.ralvador.news/shopping_car/itemcode");
    }

    public interface MallAddressContract {
        Uri mallAddressUri = Uri.parse("content://com.ralvador.news/mall_address");
    }

    /**
     * The sort and retry URIs update emoji_package_info exactly like the base URI; they differ
     * only in that a retry update setting retry to -1 on at least one row notifies
     * emojiPackageInfoRetryUri.
     */
    public interface EmojiPackageInfoContract {
        Uri emojiPackageInfoUri = Uri.parse("content://com.ralvador.news/emoji_package_info");
        Uri emojiPackageInfoSortUri = Uri.parse("content://com.ralvador.news/emoji_package_info/update/sort");
        Uri emojiPackageInfoRetryUri = Uri.parse("content://com.ralvador.news/emoji_package_info/update/retry");
    }

    /**
     * Only emojiInfoUri is a route. The small and big URIs are notified by bulkInsert according to
     * the type of the batch's first row, and the delete URI is notified after a delete that
     * removed rows.
     */
    public interface EmojiInfoContract {
        Uri emojiInfoUri = Uri.parse("content://com.ralvador.news/emoji_info");
        Uri emojiInfoSmallUri = Uri.parse("content://com.ralvador.news/emoji_info/small");
        Uri emojiInfoBigUri = Uri.parse("content://com.ralvador.news/emoji_info/big");
        Uri emojiInfoDeleteUri = Uri.parse("content://com.ralvador.news/emoji_info/delete");
    }

    public interface NewsTemplateContract {
        Uri newsTemplateUri = Uri.parse("content://com.ralvador.news/news_template");
    }

    public interface FeedTemplateContract {
        Uri feedTemplateUri = Uri.parse("content://com.ralvador.news/feed_template");
    }

    // The same URIs under the names the helpers (DatabaseHelper, EmojiDBHelper, mall code) use.
    public interface News {
        Uri CONTENT_URI = NewsContract.newsUri;
        Uri CONTENT_COUNT_URI = NewsContract.newsCountUri;
        Uri CONTENT_DELETE_URI = NewsContract.newsDeleteUri;
    }

    public interface Banners {
        Uri CONTENT_URI = BannersContract.bannersUri;
    }

    public interface Tabs {
        Uri CONTENT_URI = TabsContract.tabsUri;
    }

    public interface Rankings {
        Uri CONTENT_URI = RankingsContract.rankingsUri;
    }

    public interface NewsIds {
        Uri CONTENT_URI = NewsidsContract.newsidsUri;
    }

    public interface User {
        Uri CONTENT_URI = UserContract.userUri;
        Uri UPDATE_FOLLOW_URI = UserContract.userUpdateFollowUri;
    }

    /**
     * Token has no contract interface of its own; the URI is backed by preferences through
     * PreferenceUtils, not by a table.
     */
    public interface Token {
        Uri CONTENT_URI = Uri.parse("content://com.ralvador.news/token");
    }

    public interface Region {
        Uri CONTENT_URI = RegionContract.regionUri;
    }

    public interface Language {
        Uri CONTENT_URI = LanguageContract.languageUri;
    }

    public interface MatchFavourite {
        Uri CONTENT_URI = MatchFavouriteContract.matchFavouriteUri;
    }

    public interface Relationship {
        Uri CONTENT_URI = RelationshipContract.relationshipUri;
    }

    public interface CoterieList {
        Uri CONTENT_URI = CoterieListContract.coterieListUri;
    }

    public interface HotPosts {
        Uri CONTENT_URI = HotpostsContract.hotpostsUri;
        Uri CONTENT_URI_COUNT = HotpostsContract.hotpostsCountUri;
    }

    public interface ThreadList {
        Uri CONTENT_URI = ThreadlistContract.threadlistUri;
        Uri CONTENT_URI_COUNT = ThreadlistContract.threadlistCountUri;
    }

    public interface SearchHistory {
        Uri CONTENT_URI = SearchHistoryContract.searchHistoryUri;
    }

    public interface ShoppingCar {
        Uri CONTENT_URI = ShoppingCarContract.shoppingCarUri;
        Uri CONTENT_URI_COUNT = ShoppingCarContract.shoppingCarCountUri;
        Uri CONTENT_URI_SPECIAL_COUNT = ShoppingCarContract.shoppingCarItemcodeUri;
    }

    public interface MallAddress {
        Uri CONTENT_URI = MallAddressContract.mallAddressUri;
    }

    public interface EmojiPackageInfo {
        Uri CONTENT_URI = EmojiPackageInfoContract.emojiPackageInfoUri;
        Uri UPDATE_EMOJI_PACKAGE_SORT_URI = EmojiPackageInfoContract.emojiPackageInfoSortUri;
        Uri UPDATE_EMOJI_PACKAGE_RETRY_URI = EmojiPackageInfoContract.emojiPackageInfoRetryUri;
    }

    public interface EmojiInfo {
        Uri CONTENT_URI = EmojiInfoContract.emojiInfoUri;
    }

    /**
     * Method forms of the emoji URIs; infoUpdateUri returns the sort URI, so updates through it
     * never trigger the retry notification.
     */
    public static final class PackageContent {
        public static Uri contentUri() {
            return EmojiPackageInfoContract.emojiPackageInfoUri;
        }

        public static Uri infoUpdateUri() {
            return EmojiPackageInfoContract.emojiPackageInfoSortUri;
        }

        public static Uri retryUpdateUri() {
            return EmojiPackageInfoContract.emojiPackageInfoRetryUri;
        }
    }

    public static final class EmojiContent {
        public static Uri contentUri() {
            return EmojiInfoContract.emojiInfoUri;
        }
    }

    /**
     * The codes only need to be distinct from each other and from UriMatcher.NO_MATCH (-1); the
     * hex groups loosely cluster related routes, and every value declared here is unique.
     */
    private static final int NEWS = 0x0001;
    private static final int NEWS_ID = 0x0002;
    private static final int NEWS_PREV_TOP = 0x0003;
    private static final int NEWS_NEXT_TOP = 0x0004;
    private static final int NEWS_TOP = 0x0005;
    private static final int NEWS_COUNT = 0x0006;
    private static final int NEWS_DELETE = 0x0007;
    private static final int NEWS_TOP_DIRTY = 0x0008;

    private static final int BANNERS = 0x0100;
    private static final int BANNERS_COUNT = 0x0101;
    private static final int BANNERS_DELETE = 0x0102;

    private static final int TABS = 0x0200;
    private static final int TABS_COUNT = 0x0201;
    private static final int RANKINGS = 0x0300;
    private static final int RANKINGS_COUNT = 0x0301;

    private static final int DELETE_CACHE = 0x0400;

    private static final int URLS = 0x0500;

    private static final int NEWSIDS = 0x0600;

    private static final int USER = 0x0700;

    private static final int USER_UPDATE_FOLLOW = 0x0701;

    private static final int TOKEN = 0x0800;

    private static final int REGION = 0x0900;
    private static final int LANGUAGE = 0x0901;
    private static final int RELATIONSHIP = 0x0902;
    private static final int MATCTH_FAVOURITE = 0x903;
    private static final int COTERIE_LIST = 0x905;
    private static final int HOTPOSTS = 0x906;
    private static final int HOTPOSTS_COUNT = 0x907;
    private static final int THREADLIST = 0x908;
    private static final int THREADLIST_COUNT = 0x909;
    private static final int SEARCH_HISTORY = 0x1000;
    private static final int EMOJIS = 0x1001;
    private static final int EMOJIS_COUNT = 0x1007;
    private static final int EMOJIS_FOR_CHAT_ROOM = 0x1006;
    private static final int EMOJI_PACKAGE_INFO_SORT = 0x2004;
    private static final int EMOJI_PACKAGE_INFO_RETRY = 0x2002;


    private static final int SHOPPING_CAR = 0x1002;
    private static final int SHOPPING_CAR_COUNT = 0x1004;
    private static final int SHOPPING_CAR_ITEMCODE = 0x1005;
    private static final int MALL_ADDRESS = 0x1003;
    private static final int EMOJI_PACKAGE_INFO = 0x2001;
    private static final int EMOJI_INFO = 0x2003;
    private static final int MATCH_TABS = 0x2005;
    private static final int NEWS_TEMPLATE = 0x3001;
    private static final int FEED_TEMPLATE = 0x3002;

    private static final int TALKIDS = 0x3003;

    /**
     * Built once in the static block when the class loads and only read afterwards.
     */
    private static final UriMatcher uriMatcher;

    static {
        // Here "#" matches a segment made only of digits, so a minus sign never matches and every
        // id parsed from a matched URI is zero or more. Literal segments such as "count",
        // "delete", "update" or "top_dirty" contain no digits, so they never collide with the "#"
        // patterns and the registration order changes no result.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.ralvador.news", "news", NEWS);
        // The number in news/<n> is a row limit for query, not a row id.
        uriMatcher.addURI("com.ralvador.news", "news/#", NEWS_ID);
        uriMatcher.addURI("com.ralvador.news", "news/count/#", NEWS_COUNT);
        uriMatcher.addURI("com.ralvador.news", "news/delete", NEWS_DELETE);
        // news_prev_top/<n> registers under NEWS_PREV_TOP, while news_next_top/<n> and
        // news_top/<n> both register under NEWS_NEXT_TOP; the query branch for all of these is
        // shared, so each returns the news list after skipping n rows.
        uriMatcher.addURI("com.ralvador.news", "news_prev_top/#", NEWS_PREV_TOP);
        uriMatcher.addURI("com.ralvador.news", "news_next_top/#", NEWS_NEXT_TOP);
        uriMatcher.addURI("com.ralvador.news", "news_top/#", NEWS_NEXT_TOP);
        uriMatcher.addURI("com.ralvador.news", "news/top_dirty", NEWS_TOP_DIRTY);
        // With a number appended, query filters banners to that type; insert and bulkInsert on
        // banners/<n> ignore the number.
        uriMatcher.addURI("com.ralvador.news", "banners/#", BANNERS);
        uriMatcher.addURI("com.ralvador.news", "banners", BANNERS);
        uriMatcher.addURI("com.ralvador.news", "banners/delete", BANNERS_DELETE);
        uriMatcher.addURI("com.ralvador.news", "banners/count", BANNERS_COUNT);
        uriMatcher.addURI("com.ralvador.news", "tabs/count", TABS_COUNT);

        uriMatcher.addURI("com.ralvador.news", "tabs", TABS);
        uriMatcher.addURI("com.ralvador.news", "rankings", RANKINGS);
        // rankings/<n> shares update handling with rankings; no other operation has a branch for
        // it.
        uriMatcher.addURI("com.ralvador.news", "rankings/#", RANKINGS_COUNT);
        uriMatcher.addURI("com.ralvador.news", "delete_cache", DELETE_CACHE);
        uriMatcher.addURI("com.ralvador.news", "urls", URLS);
        uriMatcher.addURI("com.ralvador.news", "newsids", NEWSIDS);
        // The number on newsids/<n> tells delete how far back to trim; insert, query and
        // bulkInsert ignore it.
        uriMatcher.addURI("com.ralvador.news", "newsids/#", NEWSIDS);
        uriMatcher.addURI("com.ralvador.news", "user", USER);
        uriMatcher.addURI("com.ralvador.news", "user/update/follow", USER_UPDATE_FOLLOW);
        // user/<n> carries the _id that delete removes; query, insert and update on it behave
        // exactly as on the bare user URI.
        uriMatcher.addURI("com.ralvador.news", "user/#", USER);
        uriMatcher.addURI("com.ralvador.news", "token", TOKEN);
        uriMatcher.addURI("com.ralvador.news", "region", REGION);
        uriMatcher.addURI("com.ralvador.news", "language", LANGUAGE);
        uriMatcher.addURI("com.ralvador.news", "relationship", RELATIONSHIP);
        uriMatcher.addURI("com.ralvador.news", "match_favourite", MATCTH_FAVOURITE);
        // match_favourite/<n> lets delete pass the match id into its notification URI.
        uriMatcher.addURI("com.ralvador.news", "match_favourite/#", MATCTH_FAVOURITE);
        uriMatcher.addURI("com.ralvador.news", "coterie_list", COTERIE_LIST);
        // coterie_list/<n> lets a single insert notify that group's own URI.
        uriMatcher.addURI("com.ralvador.news", "coterie_list/#", COTERIE_LIST);
        uriMatcher.addURI("com.ralvador.news", "hotposts", HOTPOSTS);
        uriMatcher.addURI("com.ralvador.news", "hotposts/count", HOTPOSTS_COUNT);
        uriMatcher.addURI("com.ralvador.news", "threadlist", THREADLIST);
        uriMatcher.addURI("com.ralvador.news", "threadlist/count", THREADLIST_COUNT);
        uriMatcher.addURI("com.ralvador.news", "search_history", SEARCH_HISTORY);
        uriMatcher.addURI("com.ralvador.news", "emojis", EMOJIS);
        uriMatcher.addURI("com.ralvador.news", "emojis/count", EMOJIS_COUNT);
        uriMatcher.addURI("com.ralvador.news", "emojis_for_chat_room", EMOJIS_FOR_CHAT_ROOM);
        uriMatcher.addURI("com.ralvador.news", "emoji_package_info/update/sort", EMOJI_PACKAGE_INFO_SORT);
        uriMatcher.addURI("com.ralvador.news", "emoji_package_info/update/retry", EMOJI_PACKAGE_INFO_RETRY);
        uriMatcher.addURI("com.ralvador.news", "shopping_car", SHOPPING_CAR);
        uriMatcher.addURI("com.ralvador.news", "shopping_car/count", SHOPPING_CAR_COUNT);
        uriMatcher.addURI("com.ralvador.news", "shopping_car/itemcode", SHOPPING_CAR_ITEMCODE);
        uriMatcher.addURI("com.ralvador.news", "mall_address", MALL_ADDRESS);
        uriMatcher.addURI("com.ralvador.news", "emoji_package_info", EMOJI_PACKAGE_INFO);
        uriMatcher.addURI("com.ralvador.news", "emoji_info", EMOJI_INFO);
        uriMatcher.addURI("com.ralvador.news", "match_tabs", MATCH_TABS);
        uriMatcher.addURI("com.ralvador.news", "news_template", NEWS_TEMPLATE);
        uriMatcher.addURI("com.ralvador.news", "feed_template", FEED_TEMPLATE);

        uriMatcher.addURI("com.ralvador.news", "talkids", TALKIDS);
        uriMatcher.addURI("com.ralvador.news", "talkids/#", TALKIDS);
    }

    /**
     * Opens football.db, running onCreate when the file is new and onUpgrade when the stored
     * schema version is below 44; a stored version above 44 reaches SQLiteOpenHelper's default
     * onDowngrade, which throws. The helper runs these callbacks inside its own transaction and
     * stamps the new version only when they return normally.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        private Context context;

        DbHelper(Context context) {
            // Raising this number is what triggers DatabaseMigrator on existing installs;
            // onUpgrade receives the stored version as oldVersion and this value as newVersion.
            super(context, "football.db", null, 44);
            this.context = context;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DatabaseCreator.createTables(db);

        }

        /**
         * A migration failure is logged and recorded in errorLog, then every table is dropped and
         * recreated, so cached data is lost but the open still succeeds and the version is stamped
         * at 44. If the drop or create itself throws, the exception escapes, the helper's
         * transaction rolls back, and the next open retries the upgrade from the same old version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                Logger.info("DbHelper", "====oldVersion = " + oldVersion + ",newVersion = " + newVersion + " onUpgrade");
                DatabaseMigrator.upgrade(db, oldVersion, newVersion);
            } catch (Exception e) {
                Logger.info("DbHelper", "DbHelper onUpgrade " + e.getMessage());
                errorLog += "DbHelper onUpgrade " + e.getMessage() + "|";
                // migration failed: rebuild the schema from scratch
                DatabaseCreator.dropTables(db);
                DatabaseCreator.createTables(db);
            }
        }
    }

    /**
     * Only builds the helper; the database file is opened, created or migrated on the first
     * getReadableDatabase or getWritableDatabase call, on whichever thread makes it.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    /**
     * Throws for every URI, matched or not, so a ContentResolver.getType call on this authority
     * fails.
     */
    @Override
    public String getType(Uri uri) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Returns the table's URI with the new row id appended, or null when replace reports no row.
     * replace deletes any row that conflicts on a unique constraint before inserting, so
     * re-sending the same key overwrites the row instead of adding a duplicate.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        long ts;
        switch (uriMatcher.match(uri)) {
            case NEWS:
                // values must be non-null in this branch because toString is called on it before
                // the write.
                Logger.debug(TAG, "NEWS:" + values.toString());
                ts = dbHelper.getWritableDatabase().replace("news", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(NewsContract.newsUri, ts);
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;
            // Clears the whole news table, every type, and then writes this single row, so
            // afterwards news holds just that row. The delete and the replace are separate
            // statements, so if the replace writes nothing the table stays empty and the result is
            // null.
            case NEWS_TOP_DIRTY:
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.delete("news", null, null);
                // Works on a copy so the caller's ContentValues keep their original types after
                // the redirect rewrite below.
                values = new ContentValues(values);
                if (values.containsKey("redirect")) {
                    // Stores the flag as an integer, e.g. redirect=true is written as 1 and false
                    // as 0.
                    boolean redirect = values.getAsBoolean("redirect");
                    values.put("redirect", redirect ? 1 : 0);
                }
                Logger.debug(TAG, "NEWS_TOP_DIRTY:" + values.toString());
                ts = database.replace("news", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(NewsContract.newsUri, ts);
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;
            case BANNERS:
                values = new ContentValues(values);
                if (values.containsKey("redirect")) {
                    // Normalises redirect to an Integer on the copy; a numeric string such as "2"
                    // is stored as the number 2.
                    values.put("redirect", values.getAsInteger("redirect"));
                }
                ts = dbHelper.getWritableDatabase().replace("banners", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(BannersContract.bannersUri, ts);
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;
            case TABS:
                ts = dbHelper.getWritableDatabase().replace("tabs", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(TabsContract.tabsUri, ts);
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;
            case NEWSIDS:
                ts = dbHelper.getWritableDatabase().replace("newsids", null, values);
                Logger.debug(TAG, "news ids:" + values + "   " + ts);
                // Notifies the bare newsids URI rather than the row URI, so observers registered
                // without descendants still hear about it.
                if (ts != 0) {
                    result = ContentUris.withAppendedId(NewsidsContract.newsidsUri, ts);
                    getContext().getContentResolver().notifyChange(NewsidsContract.newsidsUri, null);
                } else {
                    result = null;
                }
                break;
            // The notification fires before the result is checked, so observers of userUri are
            // told even when replace produced no row.
            case USER:
                ts = dbHelper.getWritableDatabase().replace("user", null, values);
                getContext().getContentResolver().notifyChange(UserContract.userUri, null);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(UserContract.userUri, ts);
                } else {
                    result = null;
                }
                break;
            // The token is written to preferences, not the database; this branch returns null
            // whether or not a token was saved, so the return value cannot signal success.
            case TOKEN:
                if (values != null && values.containsKey("token")) {
                    PreferenceUtils.saveToken(getContext(), values.getAsString("token"));
                }
                result = null;
                break;
            case LANGUAGE:
                if (values != null && values.containsKey("language")) {
                    PreferenceUtils.saveLanguage(getContext(), values.getAsInteger("language"));
                }
                result = null;
                break;
            case RELATIONSHIP:
                ts = dbHelper.getWritableDatabase().replace("relationship", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(RelationshipContract.relationshipUri, ts);
                    getContext().getContentResolver().notifyChange(RelationshipContract.relationshipUri, null);
                } else {
                    result = null;
                }
                break;
            // Notifies match_favourite/insert/<rowid>, not the request URI, so listeners must
            // observe matchFavouriteInsertUri with descendants enabled.
            case MATCTH_FAVOURITE:
                ts = dbHelper.getWritableDatabase().replace("match_favourite", null, values);
                Logger.debug(TAG, "MATCH_FAVOURITE:insert:" + ts);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(MatchFavouriteContract.matchFavouriteUri, ts);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavouriteContract.matchFavouriteInsertUri, ts), null);
                } else {
                    result = null;
                }
                break;
            case COTERIE_LIST:
                ts = dbHelper.getWritableDatabase().replace("coterie_list", null, values);
                // The row is written first; the group id then comes from the URI's last segment.
                // For the bare coterie_list URI parsing fails, the exception is caught and the id
                // stays 0, so no notification is sent; inserting through coterie_list/15 notifies
                // coterie_list/15.
                long cgroupId = 0;
                try {
                    cgroupId = ContentUris.parseId(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.debug(TAG, "CoterieList:insert:" + cgroupId + "      " + ts);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(CoterieListContract.coterieListUri, ts);
                    if (cgroupId > 0) {
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(CoterieListContract.coterieListUri, cgroupId), null);
                    }
                } else {
                    result = null;
                }
                break;
            // This branch and those for shopping_car, emoji_package_info, emoji_info,
            // news_template and feed_template write without notifying anyone.
            case SEARCH_HISTORY:
                ts = dbHelper.getWritableDatabase().replace("search_history", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(SearchHistoryContract.searchHistoryUri, ts);
                } else {
                    result = null;
                }
                break;
            case SHOPPING_CAR:
                ts = dbHelper.getWritableDatabase().replace("shopping_car", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(ShoppingCarContract.shoppingCarUri, ts);
                } else {
                    result = null;
                }
                break;
            case EMOJI_PACKAGE_INFO:
                ts = dbHelper.getWritableDatabase().replace("emoji_package_info", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(EmojiPackageInfoContract.emojiPackageInfoUri, ts);
                } else {
                    result = null;
                }
                break;
            case EMOJI_INFO:
                ts = dbHelper.getWritableDatabase().replace("emoji_info", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(EmojiInfoContract.emojiInfoUri, ts);
                } else {
                    result = null;
                }
                break;
            // Unlike most tables here, match_tabs notifies the new row's own URI.
            case MATCH_TABS:
                ts = dbHelper.getWritableDatabase().replace("match_tabs", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(MatchTabsContract.matchTabsUri, ts);
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;

            case NEWS_TEMPLATE:

                ts = dbHelper.getWritableDatabase().replace("news_template", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(NewsTemplateContract.newsTemplateUri, ts);
                } else {
                    result = null;
                }
                break;
            case FEED_TEMPLATE:
                ts = dbHelper.getWritableDatabase().replace("feed_template", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(FeedTemplateContract.feedTemplateUri, ts);
                } else {
                    result = null;
                }
                break;

            case TALKIDS:
                Logger.debug(TAG, "TALK:" + values.toString());
                ts = dbHelper.getWritableDatabase().replace("talkids", null, values);
                if (ts > 0) {
                    result = ContentUris.withAppendedId(TalkidsContract.talkidsUri, ts);
                    getContext().getContentResolver().notifyChange(TalkidsContract.talkidsUri, null);
                } else {
                    result = null;
                }
                break;
            // Matched codes without a branch here, such as NEWS_ID, the count routes, REGION,
            // HOTPOSTS, THREADLIST and EMOJIS, also throw, so region, hotposts, threadlist and
            // emojis can only be filled through bulkInsert.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    /**
     * Returns null for an unmatched URI, for an empty token and when the emoji_info query fails.
     * No branch sets a notification URI on the returned cursor. Several branches replace or ignore
     * the caller's projection, selection or sort order, as noted per case.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Opened even for the preference-backed token and language cases, so those reads can still
        // trigger database creation or migration.
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        long id;
        switch (uriMatcher.match(uri)) {
            case NEWS:
                // A null or empty sortOrder becomes highest max first and, among equal max, oldest
                // timestamp first.
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "max DESC,timestamp ASC";
                }
                cursor = database.query("news", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case NEWS_ID:
                id = ContentUris.parseId(uri);
                // The limit rides inside the ORDER BY text, since query builds "ORDER BY "
                // followed by this string. news/50 becomes "max DESC,timestamp ASC limit 50 offset
                // 0 "; news/0 falls back to a limit of 20. Only a null sortOrder gets the default
                // ordering.
                sortOrder = (sortOrder == null ? "max DESC,timestamp ASC" : sortOrder) + " limit " + (id <= 0 ? 20 : id) + " offset 0 ";
                cursor = database.query("news", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case NEWS_PREV_TOP:
            case NEWS_NEXT_TOP:
            case NEWS_TOP:
                id = ContentUris.parseId(uri);
                // LIMIT -1 means no upper bound in SQLite, so news_next_top/10 returns every row
                // after the first ten in the default order; the caller's sortOrder is ignored.
                String orderBy = "max DESC,timestamp ASC limit -1 offset " + id;
                cursor = database.query("news", projection, selection, selectionArgs, null, null, orderBy);
                break;
            case NEWS_COUNT:
                id = ContentUris.parseId(uri);
                // Counts rows whose type equals the number in the URI, e.g. news/count/3 gives one
                // row holding the count of type 3; selection and its arguments are ignored.
                String sql = "select count(*)from news where type = " + id;
                cursor = database.rawQuery(sql, null);
                break;
            case BANNERS:
                // There are two path segments only when a number was given; banners/2 with
                // selection "x = ?" becomes "type = 2 AND (x = ?)". Every banners query is capped
                // at five rows.
                if (uri.getPathSegments().size() > 1) {
                    id = ContentUris.parseId(uri);
                    selection = "type = " + id + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
                }
                sortOrder = (sortOrder == null ? "max DESC,timestamp ASC" : sortOrder) + " limit 5 offset 0 ";
                cursor = database.query("banners", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case BANNERS_COUNT:
                String bannersCountSql = "select count(*)from banners";
                cursor = database.rawQuery(bannersCountSql, null);
                break;

            case TABS:
                // Only null gets "ind ASC"; an empty string passes through and the query then has
                // no ORDER BY. Rankings below treats an empty string the same as null.
                sortOrder = sortOrder == null ? "ind ASC" : sortOrder;
                cursor = database.query("tabs", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TABS_COUNT:
                String tabsCountSql = "select count(*)from tabs";
                cursor = database.rawQuery(tabsCountSql, null);
                break;
            case RANKINGS:
                sortOrder = TextUtils.isEmpty(sortOrder) ? "ind ASC" : sortOrder;
                cursor = database.query("rankings", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case NEWSIDS:
                cursor = database.query("newsids", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case URLS:
                // Always a single row whose two columns carry the same base URL.
                MatrixCursor matrixCursor = new MatrixCursor(new String[]{"normal", "webview"});
                cursor = matrixCursor;
                matrixCursor.addRow(new Object[]{((ApiConfig.ApiEndpoints) null).baseUrl, ((ApiConfig.ApiEndpoints) null).baseUrl});
                break;
            case TOKEN:
                String token = PreferenceUtils.getToken(getContext());
                // An empty or missing token yields a null cursor rather than an empty one, so
                // callers must check for null.
                if (TextUtils.isEmpty(token)) {
                    cursor = null;
                } else {
                    String[] param = new String[]{"token"};
                    cursor = new MatrixCursor(param);
                    ((MatrixCursor) cursor).addRow(new Object[]{token});
                }
                break;
            case REGION:
                cursor = database.query("region", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case USER:
                cursor = database.query("user", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case LANGUAGE:
                // Always one row with the stored language value, whatever the projection or
                // selection.
                int language = PreferenceUtils.getLanguage(getContext());
                String[] param = new String[]{"language"};
                cursor = new MatrixCursor(param);
                ((MatrixCursor) cursor).addRow(new Object[]{language});
                break;
            case RELATIONSHIP:
                cursor = database.query("relationship", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case MATCTH_FAVOURITE:
                cursor = database.query("match_favourite", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case COTERIE_LIST:
                cursor = database.query("coterie_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case HOTPOSTS:
                cursor = database.query("hotposts", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case HOTPOSTS_COUNT:
                String hotpostsSql = "select count(*) from hotposts";
                cursor = database.rawQuery(hotpostsSql, null);
                break;
            case THREADLIST:
                cursor = database.query("threadlist", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case THREADLIST_COUNT:
                // The caller's selection becomes the WHERE clause and its arguments are bound,
                // e.g. "group_id = ?" with {"7"} counts the rows of group 7.
                String threadlistSql = "select count(*) from threadlist" + (TextUtils.isEmpty(selection) ? "" : " where " + selection);
                cursor = database.rawQuery(threadlistSql, selectionArgs);
                break;
            case SEARCH_HISTORY:
                // Built by hand, so projection is ignored and sortOrder is appended raw with no
                // ORDER BY keyword: the caller must pass the whole clause with a leading space,
                // such as " order by _id desc". The same holds for emojis, shopping_car,
                // mall_address and emojis_for_chat_room below.
                String searchHistorySql = "select * from search_history" +
                        (TextUtils.isEmpty(selection) ? " " : " where " + selection) +
                        (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                cursor = database.rawQuery(searchHistorySql, selectionArgs);
                break;
            case EMOJIS:
                String emojisSql = "select * from emojis" +
                        (TextUtils.isEmpty(selection) ? " " : " where " + selection) +
                        (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                cursor = database.rawQuery(emojisSql, selectionArgs);
                break;
            case SHOPPING_CAR:
                String shoppingCarSql = "select * from shopping_car" +
                        (TextUtils.isEmpty(selection) ? " " : " where " + selection) +
                        (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                cursor = database.rawQuery(shoppingCarSql, selectionArgs);
                break;
            case MALL_ADDRESS:
                String mallAddressSql = "select * from mall_address" +
                        (TextUtils.isEmpty(selection) ? " " : " where " + selection) +
                        (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                cursor = database.rawQuery(mallAddressSql, selectionArgs);
                break;
            case SHOPPING_CAR_COUNT:
                // Returns the total item_count over all rows; SQL SUM over an empty table yields
                // NULL, not 0.
                String shoppingCarCountSql = "select sum(item_count)from shopping_car";
                cursor = database.rawQuery(shoppingCarCountSql, null);
                break;
            case SHOPPING_CAR_ITEMCODE:
                // Counts rows, one per stored entry, rather than summing quantities.
                String shoppingCarItemcodeSql = "select count(* )from shopping_car";
                cursor = database.rawQuery(shoppingCarItemcodeSql, null);
                break;
            case EMOJIS_COUNT:
                String emojisCountSql = "select count(* )from emojis";
                cursor = database.rawQuery(emojisCountSql, null);
                break;
            case EMOJIS_FOR_CHAT_ROOM:
                String emojisForChatRoomSql = "select * from emojis_for_chat_room" +
                        (TextUtils.isEmpty(selection) ? " " : " where " + selection) +
                        (TextUtils.isEmpty(sortOrder) ? " " : sortOrder);
                cursor = database.rawQuery(emojisForChatRoomSql, selectionArgs);
                break;
            case EMOJI_PACKAGE_INFO:
                cursor = database.query("emoji_package_info", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case EMOJI_INFO:
                // A failure here is swallowed: the message goes to errorLog and the method returns
                // null.
                try {
                    cursor = database.query("emoji_info", projection, selection, selectionArgs, null, null, sortOrder);
                } catch (Exception e) {
                    errorLog += "AppContentProvider query EMOJI_INFO " + e.getMessage() + "|";
                }
                break;

            case MATCH_TABS:
                sortOrder = sortOrder == null ? "ind ASC" : sortOrder;
                cursor = database.query("match_tabs", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case NEWS_TEMPLATE:
                // The caller's sort order is ignored for both template tables.
                cursor = database.query("news_template", projection, selection, selectionArgs, null, null, null);
                break;
            case FEED_TEMPLATE:
                cursor = database.query("feed_template", projection, selection, selectionArgs, null, null, null);
                break;
            case TALKIDS:
                cursor = database.query("talkids", projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return cursor;
    }

    /**
     * Returns the number of rows changed; any code without a branch, including news, banners and
     * tabs, throws UnsupportedOperationException.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int affects = 0;
        switch (uriMatcher.match(uri)) {
            case RANKINGS:
            case RANKINGS_COUNT:
                affects = dbHelper.getWritableDatabase().update("rankings", values, selection, selectionArgs);
                break;
            // Notifies userUpdateUri, not userUri, even when no row changed; the follow branch
            // below writes the same table but notifies no one.
            case USER:
                affects = dbHelper.getWritableDatabase().update("user", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(UserContract.userUpdateUri, null);
                break;
            case USER_UPDATE_FOLLOW:
                affects = dbHelper.getWritableDatabase().update("user", values, selection, selectionArgs);
                break;
            case RELATIONSHIP:
                affects = dbHelper.getWritableDatabase().update("relationship", values, selection, selectionArgs);
                break;
            case COTERIE_LIST:
                affects = dbHelper.getWritableDatabase().update("coterie_list", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(CoterieListContract.coterieListUpdateUri, null);
                break;
            case EMOJI_PACKAGE_INFO:
                affects = dbHelper.getWritableDatabase().update("emoji_package_info", values, selection, selectionArgs);
                break;
            case EMOJI_INFO:
                affects = dbHelper.getWritableDatabase().update("emoji_info", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(EmojiInfoContract.emojiInfoUri, null);
                break;
            // Same write as on the plain emoji_package_info URI, with no notification.
            case EMOJI_PACKAGE_INFO_SORT:
                affects = dbHelper.getWritableDatabase().update("emoji_package_info", values, selection, selectionArgs);
                break;
            case EMOJI_PACKAGE_INFO_RETRY:
                affects = dbHelper.getWritableDatabase().update("emoji_package_info", values, selection, selectionArgs);
                // Notifies only when rows changed and the new retry value is -1; setting retry to
                // 0 on two rows sends nothing. values must be non-null here.
                if (affects > 0 && values.containsKey("retry") && values.getAsInteger("retry") == -1) {
                    getContext().getContentResolver().notifyChange(EmojiPackageInfoContract.emojiPackageInfoRetryUri, null);
                }
                break;
            case NEWS_TEMPLATE:
                affects = dbHelper.getWritableDatabase().update("news_template", values, selection, selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
        }
        return affects;
    }

    /**
     * Returns the count of deleted rows, except for the token, cart and address cases, which use
     * their own conventions; codes with no branch throw IllegalArgumentException.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int affects;
        switch (uriMatcher.match(uri)) {
            case TABS:
                affects = dbHelper.getWritableDatabase().delete("tabs", selection, selectionArgs);
                break;
            case RANKINGS:
                affects = dbHelper.getWritableDatabase().delete("rankings", selection, selectionArgs);
                break;
            // One selection is applied to both banners and news, so it may only name columns both
            // tables share; a null selection empties both. The result is the sum of the two
            // counts.
            case DELETE_CACHE:
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                affects = database.delete("banners", selection, selectionArgs);
                affects += database.delete("news", selection, selectionArgs);
                Logger.debug(TAG, "APP_DELETE_CACHE:" + affects);
                getContext().getContentResolver().notifyChange(deleteCacheUri, null);
                break;
            case NEWSIDS:
                // The bare newsids URI has no numeric last segment, so parseId throws here; append
                // 0 to delete by selection alone.
                long id = ContentUris.parseId(uri);
                int ids = 0;
                database = dbHelper.getWritableDatabase();
                Cursor cursor = null;
                try {
                    if (id != 0) {
                        // keep only the newest `id` rows: find the boundary _id
                        String lid = "_id DESC limit " + id + " , 1 ";
                        cursor = database.query("newsids", new String[]{"_id"}, selection, selectionArgs, null, null, lid);
                        if (cursor != null && cursor.moveToFirst()) {
                            ids = cursor.getInt(0);
                        } else {
                            ids = 0;
                        }
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
                // Once a boundary is found, the caller's selection, which only narrowed the
                // boundary search, is replaced by the _id bound for the delete.
                if (ids > 0) {
                    selection = "_id < ? ";
                    selectionArgs = new String[]{String.valueOf(ids)};
                }
                // id 0 deletes by the caller's selection, clearing the table when it is null; a
                // positive id with too few rows to reach a boundary deletes nothing and returns 0.
                affects = (ids > 0 || id == 0) ? database.delete("newsids", selection, selectionArgs) : 0;
                Logger.debug(TAG, "Delete NEWSIDS:" + affects + " id:" + ids);
                break;
            case NEWS_DELETE:
                database = dbHelper.getWritableDatabase();
                affects = database.delete("news", selection, selectionArgs);
                Logger.debug(TAG, "NEWS_DELETE:" + affects);
                break;
            case BANNERS_DELETE:
                database = dbHelper.getWritableDatabase();
                affects = database.delete("banners", selection, selectionArgs);
                Logger.debug(TAG, "BANNERS_DELETE:" + affects);
                break;
            case USER:
                // Deletes exactly the row whose _id is in the URI and ignores selection; the bare
                // user URI makes parseId throw.
                id = ContentUris.parseId(uri);
                database = dbHelper.getWritableDatabase();
                String where = "_id = " + id;
                affects = database.delete("user", where, null);
                getContext().getContentResolver().notifyChange(UserContract.userUri, null);
                break;
            case TOKEN:
                // Clears the stored token and reports 1 whether or not a token existed.
                PreferenceUtils.clearToken(getContext());
                affects = 1;
                break;
            case RELATIONSHIP:
                affects = dbHelper.getWritableDatabase().delete("relationship", selection, selectionArgs);
                break;
            case MATCTH_FAVOURITE:
                long matchId = 0;
                database = dbHelper.getWritableDatabase();
                try {
                    // The match id is used only for the notification; rows are chosen by
                    // selection. A bare URI leaves it 0, giving match_favourite/delete/0.
                    matchId = ContentUris.parseId(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                affects = database.delete("match_favourite", selection, selectionArgs);
                if (affects > 0) {
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(MatchFavouriteContract.matchFavouriteDeleteUri, matchId), null);
                }
                break;
            case COTERIE_LIST:
                affects = dbHelper.getWritableDatabase().delete("coterie_list", selection, selectionArgs);
                break;
            case HOTPOSTS:
                affects = dbHelper.getWritableDatabase().delete("hotposts", selection, selectionArgs);
                break;
            case THREADLIST:
                affects = dbHelper.getWritableDatabase().delete("threadlist", selection, selectionArgs);
                break;
            case SEARCH_HISTORY:
                affects = dbHelper.getWritableDatabase().delete("search_history", selection, selectionArgs);
                break;
            case EMOJIS:
                affects = dbHelper.getWritableDatabase().delete("emojis", selection, selectionArgs);
                break;
            case EMOJIS_FOR_CHAT_ROOM:
                affects = dbHelper.getWritableDatabase().delete("emojis_for_chat_room", selection, selectionArgs);
                break;
            case SHOPPING_CAR:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // An empty selection is refused with -1, so this path cannot empty the whole cart.
                // On success the result is 0 rather than the row count, and an exception also
                // gives -1.
                if (TextUtils.isEmpty(selection)) {
                    affects = -1;
                    break;
                }
                try {
                    db.delete("shopping_car", selection, selectionArgs);
                    getContext().getContentResolver().notifyChange(ShoppingCarContract.shoppingCarUri, null);
                    affects = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    affects = -1;
                }
                break;
            case MALL_ADDRESS:
                SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                // Same convention as the cart: an empty selection or a failure gives -1, success
                // gives 0.
                if (TextUtils.isEmpty(selection)) {
                    affects = -1;
                    break;
                }
                try {
                    db1.delete("mall_address", selection, selectionArgs);
                    getContext().getContentResolver().notifyChange(MallAddressContract.mallAddressUri, null);
                    affects = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    affects = -1;
                }
                break;
            case EMOJI_PACKAGE_INFO:
                affects = dbHelper.getWritableDatabase().delete("emoji_package_info", selection, selectionArgs);
                break;
            case EMOJI_INFO:
                database = dbHelper.getWritableDatabase();
                affects = database.delete("emoji_info", selection, selectionArgs);
                // Notifies emojiInfoDeleteUri only when rows were removed.
                if (affects > 0) {
                    getContext().getContentResolver().notifyChange(EmojiInfoContract.emojiInfoDeleteUri, null);
                }
                break;
            case MATCH_TABS:
                affects = dbHelper.getWritableDatabase().delete("match_tabs", selection, selectionArgs);
                break;
            case NEWS_TEMPLATE:
                affects = dbHelper.getWritableDatabase().delete("news_template", selection, selectionArgs);
                // Template deletes notify their table URI only when rows were removed.
                if (affects > 0) {
                    getContext().getContentResolver().notifyChange(NewsTemplateContract.newsTemplateUri, null);
                }
                break;
            case FEED_TEMPLATE:
                affects = dbHelper.getWritableDatabase().delete("feed_template", selection, selectionArgs);
                if (affects > 0) {
                    getContext().getContentResolver().notifyChange(FeedTemplateContract.feedTemplateUri, null);
                }
                break;
            case TALKIDS:
                // Trims talkids exactly as newsids is trimmed above, with the same boundary
                // arithmetic and the same throw for a bare URI.
                id = ContentUris.parseId(uri);
                ids = 0;
                database = dbHelper.getWritableDatabase();
                cursor = null;
                try {
                    if (id != 0) {
                        String lid = "_id DESC limit " + id + " , 1 ";
                        cursor = database.query("talkids", new String[]{"_id"}, selection, selectionArgs, null, null, lid);
                        if (cursor != null && cursor.moveToFirst()) {
                            ids = cursor.getInt(0);
                        } else {
                            ids = 0;
                        }
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
                if (ids > 0) {
                    selection = "_id < ? ";
                    selectionArgs = new String[]{String.valueOf(ids)};
                }
                affects = (ids > 0 || id == 0) ? database.delete("talkids", selection, selectionArgs) : 0;
                Logger.debug(TAG, "Delete TALKIDS:" + affects + " id:" + ids);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return affects;
    }

    /**
     * Each branch runs in one transaction committed only when values holds at least one row; a
     * null or empty array writes nothing and returns 0. The result counts rows for which replace
     * returned a positive id. Unmatched URIs return 0 without throwing. Branches with a catch
     * return 0 on failure while the unmarked transaction rolls back; the others let the exception
     * escape after the rollback.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int affects = 0;
        SQLiteDatabase database;
        switch (uriMatcher.match(uri)) {
            case NEWS:
                database = dbHelper.getWritableDatabase();
                // The batch type comes from the first row only and defaults to 0 when that row has
                // none; rows are added to news without clearing older ones.
                int type = 0;
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey("type")) {
                            type = values[0].getAsInteger("type");
                        }
                        for (ContentValues value : values) {
                            long ts = database.replace("news", null, value);
                            if (ts > 0) {
                                Uri result = ContentUris.withAppendedId(NewsContract.newsUri, ts);
                                ++affects;
                            }
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert NEWS:type=" + type + " count=" + affects);
                    // Runs in finally, so observers of news/bulk/<type> are notified even for an
                    // empty or failed batch; a batch whose first row has type 4 notifies
                    // news/bulk/4.
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(NewsContract.newsBulkUri, type), null);
                }
                break;
            case BANNERS:
                database = dbHelper.getWritableDatabase();
                int type2 = 0;
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey("type")) {
                            type2 = values[0].getAsInteger("type");
                        }
                        // Deletes only banners of the first row's type before inserting: a batch
                        // starting with type 2 removes all type 2 banners and leaves other types,
                        // while rows of other types in the same batch are still inserted.
                        String selection = "type = " + type2;
                        database.delete("banners", selection, null);
                        for (ContentValues value2 : values) {
                            long ts = database.replace("banners", null, value2);
                            if (ts > 0) {
                                ++affects;
                            }
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert BANNERS: type=" + type2 + " count=" + affects);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(BannersContract.bannersBulkUri, type2), null);
                }
                break;
            case NEWS_TOP_DIRTY:
                database = dbHelper.getWritableDatabase();
                int type3 = 0;
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        if (values[0].containsKey("type")) {
                            type3 = values[0].getAsInteger("type");
                        }
                        // Unlike the plain news batch, this wipes every news row of every type
                        // first, inside the transaction, so a failure leaves the old rows in
                        // place.
                        database.delete("news", null, null);
                        for (ContentValues value2 : values) {
                            long ts = database.replace("news", null, value2);
                            if (ts > 0) {
                                ++affects;
                            }
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert NEWS_TOP_DIRTY:type=" + type3 + " count=" + affects);
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(NewsContract.newsBulkUri, type3), null);
                }
                break;
            case TABS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        // Tabs, rankings, region and match_tabs follow this wipe-then-insert
                        // pattern, so each batch becomes the table's complete contents, and their
                        // notification sits in finally and fires even when nothing was written.
                        database.delete("tabs", null, null);
                        for (ContentValues value2 : values) {
                            long ts = database.replace("tabs", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert TABS: count=" + affects);
                    getContext().getContentResolver().notifyChange(TabsContract.tabsUri, null);
                }
                break;
            case RANKINGS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        database.delete("rankings", null, null);
                        for (ContentValues value2 : values) {
                            long ts = database.replace("rankings", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert Rankings: count=" + affects);
                    getContext().getContentResolver().notifyChange(RankingsContract.rankingsUri, null);
                }
                break;
            case NEWSIDS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("newsids", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        // Here and in most branches that follow, except match_tabs, the
                        // notification is sent only for a non-empty batch, after
                        // setTransactionSuccessful but before endTransaction commits.
                        getContext().getContentResolver().notifyChange(NewsidsContract.newsidsUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert CoterieList: count=" + affects);
                }
                break;
            case REGION:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        database.delete("region", null, null);
                        for (ContentValues value2 : values) {
                            long ts = database.replace("region", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert Region: count=" + affects);
                    getContext().getContentResolver().notifyChange(RegionContract.regionUri, null);
                }
                break;
            case RELATIONSHIP:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("relationship", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(RelationshipContract.relationshipUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert Relationship: count=" + affects);
                }
                break;
            case MATCTH_FAVOURITE:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("match_favourite", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        // The batch notifies matchFavouriteInsertUri with no id appended, whereas
                        // a single insert appends the new row id.
                        getContext().getContentResolver().notifyChange(MatchFavouriteContract.matchFavouriteInsertUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert Relationship: count=" + affects);
                }
                break;
            case COTERIE_LIST:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("coterie_list", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(CoterieListContract.coterieListUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert CoterieList: count=" + affects);
                }
                break;
            case HOTPOSTS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("hotposts", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(HotpostsContract.hotpostsUri, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert HostPosts: count=" + affects);
                }
                break;
            case THREADLIST:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                // -10000 marks a group id not yet seen: the first row carrying group_id sets it
                // and later rows cannot change it. A batch for group 7 notifies threadlist/7; a
                // batch with no group_id notifies threadlist/-10000.
                int groupId = -10000;
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            if (groupId == -10000 && value2 != null && value2.containsKey("group_id")) {
                                groupId = value2.getAsInteger("group_id");
                            }
                            long ts = database.replace("threadlist", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(ThreadlistContract.threadlistUri, groupId), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert threadlist: count=" + affects);
                }
                break;
            case SHOPPING_CAR:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("shopping_car", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(ShoppingCarContract.shoppingCarUri, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert shopping car: count=" + affects);
                }
                break;
            case MALL_ADDRESS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("mall_address", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(MallAddressContract.mallAddressUri, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert mall_address: count=" + affects);
                }
                break;
            case EMOJIS_FOR_CHAT_ROOM:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("emojis_for_chat_room", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(EmojisForChatRoomContract.emojisForChatRoomUri, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert Emojis: count=" + affects);
                }
                break;
            case EMOJIS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("emojis", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(EmojisContract.emojisUri, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert Emojis: count=" + affects);
                }
                break;
            case EMOJI_PACKAGE_INFO:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("emoji_package_info", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        getContext().getContentResolver().notifyChange(EmojiPackageInfoContract.emojiPackageInfoUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert emoji package info: count=" + affects);
                }
                break;
            case EMOJI_INFO:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                int emojiType = 0;
                try {
                    if (values != null && values.length >= 1) {
                        // The first row's type picks the notification: 0 notifies
                        // emojiInfoSmallUri, any other value emojiInfoBigUri, and nothing is sent
                        // when no row was written.
                        if (values[0].containsKey("type")) {
                            emojiType = values[0].getAsInteger("type");
                        }
                        for (ContentValues value2 : values) {
                            long ts = database.replace("emoji_info", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                        if (affects > 0) {
                            getContext().getContentResolver().notifyChange(emojiType == 0 ? EmojiInfoContract.emojiInfoSmallUri : EmojiInfoContract.emojiInfoBigUri, null);
                        }
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert emoji info: count=" + affects);
                }
                break;
            case MATCH_TABS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        database.delete("match_tabs", null, null);
                        for (ContentValues value2 : values) {
                            long ts = database.replace("match_tabs", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert MatchTabs: count=" + affects);
                    getContext().getContentResolver().notifyChange(MatchTabsContract.matchTabsUri, null);
                }
                break;

            case NEWS_TEMPLATE:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("news_template", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();

                        getContext().getContentResolver().notifyChange(NewsTemplateContract.newsTemplateUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert CoterieList: count=" + affects);
                }
                break;
            case FEED_TEMPLATE:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("feed_template", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();

                        getContext().getContentResolver().notifyChange(FeedTemplateContract.feedTemplateUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert CoterieList: count=" + affects);
                }
                break;
            case TALKIDS:
                database = dbHelper.getWritableDatabase();
                database.beginTransaction();
                try {
                    if (values != null && values.length >= 1) {
                        for (ContentValues value2 : values) {
                            long ts = database.replace("talkids", null, value2);
                            if (ts > 0) {
                                affects++;
                            }
                        }
                        database.setTransactionSuccessful();

                        getContext().getContentResolver().notifyChange(TalkidsContract.talkidsUri, null);
                    }
                } finally {
                    database.endTransaction();
                    Logger.debug(TAG, "bulkInsert CoterieList: count=" + affects);
                }
                break;
        }

        return affects;
    }
}
