package com.ralvador.news.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses (from {@link ApiConfig}, so the same settings point them elsewhere) and small
 * process-wide switches of the news screens.
 */
public class AppConfig {

    /** The lottery API base, ends with a slash; setting news.lottery.path. */
    public static final String LOTTERY = ApiConfig.setting("news.lottery.path", ApiConfig.SERVER + "/");

    /** 1 shows the match list by time, 0 by league. */
    public static int MATCH_MODE;
    public static long playTipTime;
    public static long lastTipTime;
    public static long lastPlayClickTime;
    public static boolean videoPopShowing;
    public static boolean useIndexMenu;
    public static boolean useIndexMenu2;
    public static boolean popShown;
    /** Tabs whose pop-up was shown, by tab id. */
    public static final Map<Object, Boolean> popTabMap = new HashMap<>();

    private static Boolean sHttpAllowed;
    private static int sCountDownMinutes = 5;

    /** Whether plain http pages may be opened; null until the setting was read. */
    public static Boolean getHttpAllowed() {
        return sHttpAllowed;
    }

    public static void setHttpAllowed(Boolean allowed) {
        sHttpAllowed = allowed;
    }

    /** Minutes before a start from which a count-down is shown. */
    public static int getCountDownMinutes() {
        return sCountDownMinutes;
    }

    public static class ApiUrls {
        public static String baseUrl = ApiConfig.SERVER;
        public static String lotteryBaseUrl = LOTTERY;
    }

    public static class ServerConfig {
        public static String baseUrl = ApiConfig.SERVER;
        public static String host = ApiConfig.SERVER;
        public static String mallBaseUrl = ApiConfig.MALL;
        /** The Origin header the web pages of the app send. */
        public static String origin = ApiConfig.WEB;
    }

    public static class ServerUrls {
        public static String mallApiUrl = ApiConfig.MALL;
    }

    public static class AppInfo {
        public static String VERSION = "";
    }

    public static class AppBuildInfo {
        public static String versionName = "";
        public static String version = "";
    }
}
