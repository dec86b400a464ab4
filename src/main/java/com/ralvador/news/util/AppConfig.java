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
    /** The news tabs sit in the low top bar: the second-tab menu leaves less room above its grid. */
    public static boolean isCompactLayout;
    public static boolean popShown;
    /** How many times the small incentive view was closed by a tap. */
    public static int incentiveCloseCount;
    /** Tabs whose pop-up was shown, by tab id. */
    public static final Map<Object, Boolean> popTabMap = new HashMap<>();

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The sport of the app's score pages, the first segment of their event paths. */
    public String getSport() {
        return "football";
    }

    /** The app's language code, as the language header sends it. */
    public String getLanguage() {
        return LangUtil.getLang(com.ralvador.core.AppContextHolder.getContext());
    }

    /** When the latest news header search view was attached (it alone shows the search again on detach). */
    private static long sAttachTime;

    public static long getAttachTime() {
        return sAttachTime;
    }

    public static void setAttachTime(long attachTime) {
        sAttachTime = attachTime;
    }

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

    private static int sHotCommentThreshold = 100;

    /** Comment counts above this show the "hot" comment icon in the feed. */
    public static int getHotCommentThreshold() {
        return sHotCommentThreshold;
    }

    public static void setHotCommentThreshold(int threshold) {
        sHotCommentThreshold = threshold;
    }

    /** Display text of a match status ("Played", "Playing", "Fixture" ...). */
    public static class StatusTextMap {
        public static final Map<String, String> map = new HashMap<>();

        static {
            map.put("Played", "Full time");
            map.put("Playing", "Live");
            map.put("Fixture", "Not started");
            map.put("Postponed", "Postponed");
            map.put("Cancelled", "Cancelled");
            map.put("Suspended", "Suspended");
            map.put("Uncertain", "TBD");
        }
    }

    /** The views of one match in the two-match feed row. */
    public static class DoubleMatchViews {
        private android.widget.TextView league, livingBtn, status, fsAName, fsAPoint, fsBName, fsBPoint, time, videoType;
        private android.widget.ImageView fsAIco, fsBIco;
        private android.widget.RelativeLayout container;

        public android.widget.TextView getLeague() { return league; }
        public void setLeague(android.widget.TextView league) { this.league = league; }
        public android.widget.TextView getLivingBtn() { return livingBtn; }
        public void setLivingBtn(android.widget.TextView livingBtn) { this.livingBtn = livingBtn; }
        public android.widget.TextView getStatus() { return status; }
        public void setStatus(android.widget.TextView status) { this.status = status; }
        public android.widget.ImageView getFsAIco() { return fsAIco; }
        public void setFsAIco(android.widget.ImageView fsAIco) { this.fsAIco = fsAIco; }
        public android.widget.TextView getFsAName() { return fsAName; }
        public void setFsAName(android.widget.TextView fsAName) { this.fsAName = fsAName; }
        public android.widget.TextView getFsAPoint() { return fsAPoint; }
        public void setFsAPoint(android.widget.TextView fsAPoint) { this.fsAPoint = fsAPoint; }
        public android.widget.ImageView getFsBIco() { return fsBIco; }
        public void setFsBIco(android.widget.ImageView fsBIco) { this.fsBIco = fsBIco; }
        public android.widget.TextView getFsBName() { return fsBName; }
        public void setFsBName(android.widget.TextView fsBName) { this.fsBName = fsBName; }
        public android.widget.TextView getFsBPoint() { return fsBPoint; }
        public void setFsBPoint(android.widget.TextView fsBPoint) { this.fsBPoint = fsBPoint; }
        public android.widget.TextView getTime() { return time; }
        public void setTime(android.widget.TextView time) { this.time = time; }
        public android.widget.RelativeLayout getContainer() { return container; }
        public void setContainer(android.widget.RelativeLayout container) { this.container = container; }
        public android.widget.TextView getVideoType() { return videoType; }
        public void setVideoType(android.widget.TextView videoType) { this.videoType = videoType; }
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
        /** The main API host, no trailing slash (the picture upload appends "/app/image/upload"). */
        public static String serverUrl = ApiConfig.SERVER;
        /** The stat host's page-render report ("?action=rendered&…"). */
        public static String ua_domain = ApiConfig.STAT + "/ua";
        /** The v5 API, ends with a slash. */
        public static String v5_api_domain = ApiConfig.SERVER + "/v5/";
    }

    public static class ServerParams {
        /** The mall API base of the after-sales requests, ends with a slash. */
        public static String apiBaseUrl = ApiConfig.MALL;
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
        /** The signed-in user that request-error reports name; null when none is set. */
        public static com.ralvador.news.entity.UserEntity user;
    }

    /** Row sizes the data tables share: a row's icon takes the row's full height. */
    public static class LayoutParamsHolder {
        public static int height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
