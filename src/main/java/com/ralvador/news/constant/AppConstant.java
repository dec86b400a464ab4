package com.ralvador.news.constant;

import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.RankingGsonModel;

import java.util.List;

/**
 * App-wide values and in-memory caches shared by the news screens.
 */
public class AppConstant {

    /** Version code sent in the user agent, e.g. 100 gives "News/100 Android/100". */
    public static int VERSIONCODE = 100;

    /** State sent with the WeChat sign-in request. */
    public static final String WEIXIN_STATE = "news_weixin_login";

    /** News items whose lower-cased "ingore" text contains this are not stored. */
    public static final String NEWS_IGNORE = "android";

    /** Web text size in use; the saved value overrides it. */
    public static int FONTSIZE = 1;

    /** Cached photo upload limit; 0 means not loaded yet. */
    public static int UPLOAD_LIMIT = 0;

    /** The signed-in user, cached after login or a profile change. */
    public static UserEntity mCacheUserEntity;

    /** Home tabs, loaded from the database. */
    public static List<TabsDbModel> sTabsModel;

    /** Standings competitions, loaded from the database. */
    public static List<RankingGsonModel> rankingCategory;
}
