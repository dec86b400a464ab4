package com.ralvador.news.util;

/**
 * Server addresses, intent keys and small process-wide state shared by the screens.
 * <p>
 * The hosts come from a setting, not from code: the Java system properties news.server.path,
 * news.mall.path, news.feed.path, news.stat.path and news.web.path (read once, when this class is
 * first used). Without a setting the app's own hosts in
 * {@link com.ralvador.news.constant.Urls} are used.
 * <ul>
 * <li>server: the main API host, no trailing slash (callers append "/v2/...")</li>
 * <li>mall: the mall API base, ends with a slash (callers append "order/...")</li>
 * <li>stat: the statistics host, ends with a slash</li>
 * <li>feed: the feed host, ends with a slash</li>
 * <li>web: the host of the web pages, no trailing slash</li>
 * </ul>
 */
public class ApiConfig {

    public static final String SERVER = setting("news.server.path", com.ralvador.news.constant.Urls.SERVER_PATH);
    public static final String MALL = setting("news.mall.path", com.ralvador.news.constant.Urls.MALL_MAIN);
    public static final String FEED = setting("news.feed.path", com.ralvador.news.constant.Urls.FEED_PATH);
    public static final String STAT = setting("news.stat.path", com.ralvador.news.constant.Urls.STAT_PATH);
    public static final String WEB = setting("news.web.path", com.ralvador.news.constant.Urls.SERVER_WEBVIEW_PATH);
    public static final String IMAGE = setting("news.image.path", com.ralvador.news.constant.Urls.NEWS_PIC_PATH);

    /** The playback state the list views share. */
    public static final ApiConfig instance = new ApiConfig();

    /** Points the hosts that Urls keeps (read directly by many requests) at the ones set here. */
    public static void applyHosts() {
        com.ralvador.news.constant.Urls.SERVER_PATH = SERVER;
        com.ralvador.news.constant.Urls.MALL_MAIN = MALL;
        com.ralvador.news.constant.Urls.FEED_PATH = FEED;
        com.ralvador.news.constant.Urls.STAT_PATH = STAT;
        com.ralvador.news.constant.Urls.SERVER_WEBVIEW_PATH = WEB;
    }

    private boolean redPacketRunning;
    /** When the user chose to go on playing on mobile data (ms), 0 before: the data tip then shows no more. */
    private long lastShownTime;

    public long getLastShownTime() {
        return lastShownTime;
    }

    public void setLastShownTime(long time) {
        lastShownTime = time;
    }

    /** When the user agreed to play videos on mobile data; 0 while not asked (AppConfig.playTipTime). */
    public long getAutoPlayFlag() {
        return AppConfig.playTipTime;
    }

    public boolean isRedPacketRunning() {
        return redPacketRunning;
    }

    /** Whether a red-packet rain is on screen now. */
    public void setRedPacketRunning(boolean running) {
        redPacketRunning = running;
    }

    static String setting(String key, String defaultValue) {
        String value = System.getProperty(key);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /** Time of the last list refresh, 0 before the first. */
    public static long lastRefreshTime;
    /** Time the user agreed to keep playing video on a mobile network, 0 while not asked. */
    public static long lastContinuePlayTime;
    public static long lastPlayTime;
    public static long mobilePlayConfirmTime;
    public static long lastTipClickTime;
    public static boolean isVideoPopClosed;
    public static boolean isResumed;
    public static boolean isForeground;
    public static boolean isAdsBlocked;
    public static boolean isInterstitialShowing;
    /** Request timing of the main screen's session, reset when it closes. */
    public static long startTime;
    public static long endTime;
    public static long elapsed;
    /** Addresses already asked in this session. */
    public static final java.util.Set<String> cachedUrls = new java.util.HashSet<>();
    public static boolean debugMode;

    public static void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public static void setInterstitialShowing(boolean showing) {
        isInterstitialShowing = showing;
    }

    /** Main API host. */
    public static class Endpoints {
        public static String baseUrl = SERVER;
        public static String BASE_URL = SERVER;
        public static String apiHost = SERVER;
        public static String API_HOST = SERVER;
        public static String apiUrl = SERVER;
        public static String host = SERVER;
        public static String PARENT_SERVER = SERVER;
        public static String PARENT_SPLASH_DOWNLOAD = SERVER;
        /** The live-update socket: the main host over ws (wss for https). */
        public static String socketUrl = SERVER.replaceFirst("^http", "ws");
        public static String UPLOAD_URL = SERVER;
        public static String uploadHost = SERVER;
        public static String coinUrl = SERVER;
        public static String accountApiUrl = SERVER + "/";
        public static String oauthBaseUrl = SERVER + "/";
        public static String MALL_BASE_URL = MALL;
        public static String statApiUrl = STAT;
        public static String PART_REPORT = STAT;
        public static String adApiUrl = STAT;
        public static String WEB_BASE_URL = WEB;
        public static String webHost = WEB;
        public static String apiBase = SERVER;
        public static String IMAGE_HOST = IMAGE;
        /** The API host the Flutter pages call (handed to them at start). */
        public static String FLUTTER_PATH = SERVER;

        public static String imageHost() {
            return IMAGE;
        }
    }

    /** Main API host under the names of the older screens; the mall and stat hosts beside it. */
    public static class ApiEndpoints {
        private static final ApiEndpoints INSTANCE = new ApiEndpoints();

        public static String baseUrl = SERVER;
        public static String BASE_URL = SERVER;
        public static String API_URL = SERVER;
        public static String API = SERVER;
        public static String API_HOST = SERVER;
        public static String HOST = SERVER;
        public static String DEFAULT = SERVER;
        public static String FOLD_BASE = SERVER;
        public static String apiBaseUrl = SERVER;
        public static String apiBase = SERVER;
        public static String apiHost = SERVER;
        public static String userCommentUrl = SERVER;
        public static String apiPrefix = SERVER + "/";
        public static String GROUP_HOST = SERVER + "/";
        public static String API_BASE_URL = SERVER + "/";
        public static String MALL_API = MALL;
        public static String MALL_API_URL = MALL;
        public static String MALL_HOST = MALL;
        public static String mallApiHost = MALL;
        public static String mallApiUrl = MALL;
        public static String API_ENDPOINT_MS = MALL;
        public static String STAT_URL = STAT;
        public static String serviceHost = STAT;
        public static String webBaseUrl = WEB;
        public static String h5Host = WEB;
        public static String WEBBASEURL = WEB + "/";
        public static String imageBase = IMAGE;
        public static String imageBaseUrl = IMAGE;
        /** Second host shown under the API host on the settings screen (the mall API). */
        public static String secondaryHost = MALL;
        public static String webHost = WEB;
        public static String statUrl = STAT;

        public String webBase = WEB;

        public static ApiEndpoints getInstance() {
            return INSTANCE;
        }
    }

    /** Mall API base (ends with a slash) and the main API host. */
    public static class Urls {
        public static String baseUrl = MALL;
        public static String MALL_URL = MALL;
        public static String MALL_BASE_URL = MALL;
        public static String MALL_API = MALL;
        public static String mallBaseUrl = MALL;
        public static String mallHost = MALL;
        public static String APP_API = MALL;
        public static String discountBase = MALL;
        public static String BASE_URL = SERVER;
        public static String API_BASE = SERVER;
        public static String API_HOST = SERVER;
        public static String API_URL = SERVER;
        public static String apiBase = SERVER;
        public static String apiBaseUrl = SERVER + "/";
        public static String apiHost = SERVER;
    }

    public static class Hosts {
        public static String MALL_API = MALL;
        public static String MALL_URL = MALL;
        public static String mallApi = MALL;
        public static String API_BASE = SERVER;
        public static String API_BASE_URL = SERVER;
        public static String NEW_DOMAIN = SERVER;
        public static String HOST = SERVER;
    }

    public static class Host {
        public static String API_URL = SERVER;
        public static String apiHost = SERVER;
        public static String BASE_URL = MALL;
    }

    public static class Config {
        public static String baseUrl = SERVER;
    }

    public static class Api {
        public static String baseUrl = MALL;
    }

    public static class API {
        public static String imageHost = IMAGE;
    }

    public static class ApiUrl {
        public static String baseUrl = MALL;
        public static String API_BASE = SERVER;
    }

    public static class ApiUrls {
        public static String BASE_URL = SERVER;
        public static String NEWS_BASE_URL = FEED;
    }

    public static class MallApi {
        public static String BASE_URL = MALL;
    }

    public static class Server {
        public static String baseUrl = SERVER;
        public static String apiHost = SERVER;
    }

    public static class ApiConstants {
        public static String SERVICE_URL = SERVER;
    }

    /** Process-wide state the screens share. */
    /**
     * App-wide values the screens read: the ad skin of the bottom bar, and the login level that
     * gates taps (a level below the required one sends the user to log in first).
     */
    public static class AppConstant {
        public static final AppConstant instance = new AppConstant();

        /** The ad lists a page preloaded for its video slots, by the slot's sdk id. */
        public static class Holder {
            public static final Holder instance = new Holder();
            private final java.util.Map<String, java.util.List<com.ralvador.ads.sdk.model.AdsModel>> preloadAdsMap =
                    new java.util.concurrent.ConcurrentHashMap<>();

            public java.util.Map<String, java.util.List<com.ralvador.ads.sdk.model.AdsModel>> getPreloadAdsMap() {
                return preloadAdsMap;
            }
        }
        public static com.ralvador.ads.sdk.model.AdsModel sBottomBarAdsModel;
        /** At most this many emoji codes in one chat message. */
        public static int maxExpressionTotal = 20;
        public static int currentLoginState;
        public static int requiredLoginState;
        public int userLevel;
        public int requiredLevel;

        /** How long (ms) a feed's refresh waits for its ads before it shows the articles without them. */
        public long refreshInterval() {
            return 3000L;
        }

        /** The user's login level (currentLoginState). */
        public static int getLoginFlag() {
            return currentLoginState;
        }

        /** The login level a tap needs (requiredLoginState). */
        public static int getRequiredFlag() {
            return requiredLoginState;
        }

        /** The user's level (userLevel). */
        public static int getCurrentLevel() {
            return instance.userLevel;
        }

        /** The level a screen needs (requiredLevel). */
        public static int getMinLevel() {
            return instance.requiredLevel;
        }

        /** The chosen look: 0 follows the system, 1 day, 2 night. */
        public static int getThemeMode() {
            return com.ralvador.lib.ThemeConfig.getUiMode();
        }

        public static String getAppVersion() {
            return AppUtils.getAppVersion();
        }

        /** The device's notification status as last reported (AppState.notificationStatus). */
        public static void setPushStatus(int status) {
            AppState.notificationStatus = status;
        }
    }

    /** How many pictures the picture picker lets the user choose. */
    public static class PhotoConfig {
        public static int maxCount;
    }

    public static class AppState {
        /** The app's version name, sent with the API requests; set by AppUtils.init. */
        public static String version = "";
        /** 2 while the night theme is on. */
        public static int theme;
        /** 2 for the night theme, 1 for the day theme, as the settings screen last chose. */
        public static int themeMode;
        public static int nightMode;
        public static int displayMode;
        public static boolean openDrawerOnResume;
        /** The chat room the open chat screen shows, null when none is open. */
        public static String chatRoomId;
        public static Object currentChat;
        /** The signed-in user as the screens last loaded it; null to load it again. */
        public static com.ralvador.news.entity.UserEntity currentUser;
        public static com.ralvador.news.entity.UserEntity cachedUser;
        /** The notification status the app last reported. */
        public static int notificationStatus;
    }

    /** Extras of the sign-in screens that third-party apps open for authorization. */
    public static class IntentKeys {
        public static final String appIdKey = "app_id";
        public static final String appNameKey = "app_name";
        public static final String appIconPathKey = "app_icon_path";
        public static final String iconPathKey = appIconPathKey;
        public static final String packageNameKey = "package_name";
        public static final String typeKey = "type";
        public static final String codeKey = "code";
        public static final String errorCodeKey = "error_code";
        public static final String isByAuthorizeKey = "is_by_authorize";
        public static final String byAuthorizeKey = isByAuthorizeKey;
        public static final String loginFlagKey = "login_flag";
        public static final String modelKey = "model";
        public static final int successCode = 0;
        public static final int failCode = -1;
        public static final int cancelCode = -2;
        public static final int cancelCodeKey = cancelCode;
    }

    /** The same keys, read through methods (Kotlin screens). */
    public static class AuthExtraKeys {
        public static String appIdKey() { return IntentKeys.appIdKey; }
        public static String appNameKey() { return IntentKeys.appNameKey; }
        public static String iconPathKey() { return IntentKeys.iconPathKey; }
        public static String packageNameKey() { return IntentKeys.packageNameKey; }
        public static String typeKey() { return IntentKeys.typeKey; }
        public static String codeKey() { return IntentKeys.codeKey; }
        public static String loginFlagKey() { return IntentKeys.loginFlagKey; }
        public static String modelKey() { return IntentKeys.modelKey; }
        public static int successCode() { return IntentKeys.successCode; }
        public static int failureCode() { return IntentKeys.failCode; }
    }

    /** The texts a finished match shows in place of its status. */
    public static class MatchStatusTexts {
        public static final java.util.Map<String, String> texts = new java.util.HashMap<>();

        static {
            texts.put("Played", "Full time");
            texts.put("Postponed", "Postponed");
            texts.put("Cancelled", "Cancelled");
            texts.put("Suspended", "Suspended");
        }
    }

    /** The match status texts (MatchStatusTexts) as the match cards ask for them. */
    public static class MatchStatus {
        public static java.util.Map<String, String> statusTexts() {
            return MatchStatusTexts.texts;
        }
    }

    /** The views of one match in a match row of the news list. */
    public static class MatchViewHolder2 {
        private android.widget.TextView leagueName;
        private android.widget.TextView livingButton;
        private android.widget.TextView status;
        private android.widget.ImageView teamALogo;
        private android.widget.TextView teamAName;
        private android.widget.TextView teamAScore;
        private android.widget.ImageView teamBLogo;
        private android.widget.TextView teamBName;
        private android.widget.TextView teamBScore;
        private android.widget.TextView startTime;
        private android.widget.RelativeLayout itemLayout;
        private android.widget.TextView typeMark;

        public android.widget.TextView getLeagueName() { return leagueName; }
        public void setLeagueName(android.widget.TextView v) { leagueName = v; }
        public android.widget.TextView getLivingButton() { return livingButton; }
        public void setLivingButton(android.widget.TextView v) { livingButton = v; }
        public android.widget.TextView getStatus() { return status; }
        public void setStatus(android.widget.TextView v) { status = v; }
        public android.widget.ImageView getTeamALogo() { return teamALogo; }
        public void setTeamALogo(android.widget.ImageView v) { teamALogo = v; }
        public android.widget.TextView getTeamAName() { return teamAName; }
        public void setTeamAName(android.widget.TextView v) { teamAName = v; }
        public android.widget.TextView getTeamAScore() { return teamAScore; }
        public void setTeamAScore(android.widget.TextView v) { teamAScore = v; }
        public android.widget.ImageView getTeamBLogo() { return teamBLogo; }
        public void setTeamBLogo(android.widget.ImageView v) { teamBLogo = v; }
        public android.widget.TextView getTeamBName() { return teamBName; }
        public void setTeamBName(android.widget.TextView v) { teamBName = v; }
        public android.widget.TextView getTeamBScore() { return teamBScore; }
        public void setTeamBScore(android.widget.TextView v) { teamBScore = v; }
        public android.widget.TextView getStartTime() { return startTime; }
        public void setStartTime(android.widget.TextView v) { startTime = v; }
        public android.widget.RelativeLayout getItemLayout() { return itemLayout; }
        public void setItemLayout(android.widget.RelativeLayout v) { itemLayout = v; }
        public android.widget.TextView getTypeMark() { return typeMark; }
        public void setTypeMark(android.widget.TextView v) { typeMark = v; }
    }

    /** Row sizes of the data tables (see AppConfig.LayoutParamsHolder). */
    public static class Sizes {
        /** The height of a table row's icon. */
        public static class Item {
            public static int get() {
                return AppConfig.LayoutParamsHolder.height;
            }
        }
    }
}
