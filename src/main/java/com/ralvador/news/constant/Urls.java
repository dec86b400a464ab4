/*
 * Collects base addresses and relative API paths as strings. Paths that begin with a slash, such
 * as social_login, join a base without a trailing slash, such as SERVER_PATH, to give a single
 * slash.
 */
package com.ralvador.news.constant;

public class Urls {
    /**
     * SERVER_PATH, MALL_MAIN, FEED_PATH, STAT_PATH and SERVER_WEBVIEW_PATH are not final, so any
     * code can reassign them at runtime. The final _OFFICE constants keep the starting values
     * fixed.
     */
    public static String SERVER_PATH = "https://api.sportsnews.example";
    //商城
    public static String MALL_MAIN = "https://mall.sportsnews.example/api/";
    public static String FEED_PATH = "https://feed.sportsnews.example/";
    public static String STAT_PATH = "https://stat.sportsnews.example/";

    public static final String WEB_SERVER_PATH_OFFICE = "https://api.sportsnews.example";
    public static final String SERVER_WEBVIEW_PATH_OFFICE = "http://api.sportsnews.example";
    public static String SERVER_WEBVIEW_PATH = "http://api.sportsnews.example";

    /**
     * These four values have no leading slash, unlike topics, notify and FAVOURITES, so they need
     * a separator when appended to a base.
     */
    public static final String mentions = "mentions";
    public static final String quote_comments = "quote_comments";
    public static final String up_comments = "up_comments";
    public static final String user_info_topics = "topics";
    public static final String topics = "/topics/";
    public static final String notify = "/users/notify";

    /**
     * 关注
     */
    public static final String FAVOURITES = "/favourites/";

    /**
     * 正式环境图片地址
     */
    public static final String NEWS_PIC_PATH = "http://img.sportsnews.example/";
    public static final String PIC_PATH = "http://img.sportsnews.example/data/pic/";
    public static final String PIC_ZY_PATH = "https://img.sportsnews.example/data/zypic/";

    public static final String social_login = "/v2/user/social_login";//第三方登录


    public static final String getSchedules = "/data/schedule";//获取赛程


    public static final String LIVE_IMPORTANT = "/data/tab/important";//重要

    public static final String LIVE_LOTTERY = "/data/tab/lottery";//彩票

    public static final String LIVE_PROGRAM = "/data/tab/program";//赛程回放

    public static final String MY_FAVORITES = "/data/tab/fav_new";//我的关注

}
