package com.ralvador.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The app's settings, kept in the same shared preferences as {@link PreferenceUtils}.
 * Objects are stored as JSON strings.
 */
public class AppSettings {

    public static final AppSettings instance = new AppSettings();
    public static final AppSettings holder = instance;

    private static final Gson GSON = new Gson();

    public static AppSettings getInstance() {
        return instance;
    }

    /** The match types, competitions and teams the user blocked (null until some were saved). */
    public com.ralvador.news.model.MatchBlockModel getMatchBlockModel(Context context) {
        return getObject("match_block", com.ralvador.news.model.MatchBlockModel.class);
    }

    public void saveMatchBlockModel(Context context, com.ralvador.news.model.MatchBlockModel model) {
        putObject("match_block", model);
    }

    public static boolean shouldCloseOnLogin(Context context) {
        return PreferenceUtils.shouldCloseOnLogin(context);
    }

    public static void setHostTeamChanged(Context context, boolean changed) {
        PreferenceUtils.setHostTeamUpdated(context, changed);
    }

    public static void saveMajorTeam(Context context, com.ralvador.news.model.gson.MajorTeamGsonModel team) {
        PreferenceUtils.saveMajorTeam(context, team);
    }

    public static SharedPreferences getSettingsPreferences(Context context) {
        return PreferenceUtils.getPreferences(context);
    }

    public static SharedPreferences preferences(Context context) {
        return getSettingsPreferences(context);
    }

    private static SharedPreferences prefs() {
        return PreferenceUtils.getPreferences();
    }

    // ---- generic values ----

    /** Turns the match filter's test mode (kept under "match_test_mode") on or off. */
    // ---- the community page's feed tabs ----

    /** The community page's sub tab the user chose last (its id). */
    public static void saveTabId(Context context, String tabId) {
        prefs().edit().putString("community_tab_id", tabId).apply();
    }

    /** The sub tab saved by saveTabId, or null. */
    public static String getSavedTabId(Context context) {
        return prefs().getString("community_tab_id", null);
    }

    /** The feed look the user switched to last ("normal" or "waterfall"). */
    public static void saveFeedStyle(Context context, String feedStyle) {
        prefs().edit().putString("feed_style", feedStyle).apply();
    }

    /** Whether the tab's last list answer was kept (a list came from the server). */
    public boolean hasCache(Context context, Object tabId) {
        return prefs().getBoolean("tab_cache_" + tabId, false);
    }

    public void setCacheState(Context context, Object tabId, boolean hasCache) {
        prefs().edit().putBoolean("tab_cache_" + tabId, hasCache).apply();
    }

    public static void switchTestMode(Context context) {
        putBoolean("match_test_mode", !getBoolean("match_test_mode", false));
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /** An object kept under key by ConnectionUtils.saveCache, or null. */
    public static <T> T loadCache(String key, Class<T> type) {
        return ConnectionUtils.loadObject(key, type);
    }

    /** The app config the server sent, kept under "app_config_info", or null. */
    public static com.ralvador.news.model.ConfigModel getAppConfig() {
        return loadCache("app_config_info", com.ralvador.news.model.ConfigModel.class);
    }

    /** The like ("up") icon of web pages, normal and high resolution; null without an app config. */
    public static String getUpImage(Context context) {
        com.ralvador.news.model.ConfigModel config = getAppConfig();
        return config == null ? null : config.getUp_image();
    }

    public static String getUpImageHigh(Context context) {
        com.ralvador.news.model.ConfigModel config = getAppConfig();
        return config == null ? null : config.getUp_image_high();
    }

    /** The tip for a picture too large to upload: the app config's, else the default text. */
    public static String getImageSizeTip(Context context) {
        com.ralvador.news.model.ConfigModel config = getAppConfig();
        if (config != null && config.max_upload_files_size_tips != null && !config.max_upload_files_size_tips.isEmpty()) {
            return config.max_upload_files_size_tips;
        }
        return context.getString(com.renvato.core.R.string.comment_image_size_tip);
    }

    /** The tip for a file that is not a picture that can be uploaded. */
    public static String getImageTypeTip(Context context) {
        return context.getString(com.renvato.core.R.string.comment_image_type_tip);
    }

    /** The teenager mode settings last stored (its status, 1 while on), or null. */
    public static com.ralvador.news.model.TeenagerModel getTeenagerModel() {
        return getConfig("teenager_model", com.ralvador.news.model.TeenagerModel.class);
    }

    /** Turns the teenager mode on (status 1) or off (0), in the stored settings and the mode flag. */
    public static void setTeenagerStatus(Context context, int status) {
        com.ralvador.news.model.TeenagerModel model = getTeenagerModel();
        if (model == null) {
            model = new com.ralvador.news.model.TeenagerModel();
        }
        model.setStatus(status);
        putObject("teenager_model", model);
        prefs().edit().putBoolean("teenager_mode", status == 1).apply();
        com.ralvador.ads.sdk.DQDAds.teenagerMode = String.valueOf(status);
    }

    /** The number a setting holds as text; 0 when empty or not a number. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The stored settings under the name the teenager and reserve screens use. */
    public static class AppSettingsHolder {
        /** The teenager mode's status: 1 while on, 0 when off or never set. */
        public static int teenagerMode(Context context) {
            com.ralvador.news.model.TeenagerModel model = getTeenagerModel();
            return model == null ? 0 : model.getStatus();
        }

        /** Stores the reserve in the reserve list (kept under "reserve_list"), replacing the one of its package. */
        public static void save(Context context, com.ralvador.news.model.ReserveModel model) {
            com.ralvador.news.model.ReserveListModel list = getObject("reserve_list", com.ralvador.news.model.ReserveListModel.class);
            if (list == null) {
                list = new com.ralvador.news.model.ReserveListModel();
            }
            list.add(model);
            putObject("reserve_list", list);
        }

        /** The reserve's app is handed to the installer: its reserve leaves the list. */
        public static void markInstall(Context context, com.ralvador.news.model.ReserveModel model) {
            com.ralvador.news.model.ReserveListModel list = getObject("reserve_list", com.ralvador.news.model.ReserveListModel.class);
            if (list != null) {
                list.delete(model);
                putObject("reserve_list", list);
            }
        }

        public static void saveReserveModel(Context context, com.ralvador.news.model.ReserveModel model) {
            save(context, model);
        }

        /** The splash picture's Last-Modified answer, sent back as If-Modified-Since. */
        public static void setLastModified(Context context, String lastModified) {
            getSettingsPreferences(context).edit().putString("splash_last_modified", lastModified).apply();
        }

        /** Records that the web resource at url (of the given content type) was fetched. */
        public static void saveHtmlCache(Context context, String url, String contentType) {
            PreferenceUtils.saveHtmlSource(context, url, contentType);
        }
    }

    /** The country calling codes the server sent (JSON with an "all" object), or null. */
    public static String getCountryCodeJson(Context context) {
        return PreferenceUtils.getCountryCodes(context);
    }

    /** The ids of the emoji packages the user deleted, joined by commas, or null. */
    public static String getDeletedEmojiPackageIds(Context context) {
        return getSettingsPreferences(context).getString("deleted_emoji_package_ids", null);
    }

    /** True while the teenager (restricted) mode is on. */
    public static boolean isTeenagerMode(Context context) {
        return getBoolean("teenager_mode", false);
    }

    /** The reading font size in percent (75 small, 100 normal, 150 large). */
    public static int getFontSize(Context context) {
        return PreferenceUtils.getFontSize(context);
    }

    /** Whether web pages may open plain http addresses (kept under "http_allowed"; yes by default). */
    public static boolean isHttpAllowed(Context context) {
        return getBoolean("http_allowed", true);
    }

    /** The user's home team, or null. */
    public static com.ralvador.news.model.gson.MajorTeamGsonModel getMajorTeam(Context context) {
        return PreferenceUtils.getMajorTeam(context);
    }

    /** True when the user follows a team. */
    public static boolean isFollowing(Context context) {
        return PreferenceUtils.hasFollowTeam(context);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The chosen UI mode (0 follow the system, 1 day, 2 night), kept under "ui_mode". */
    public static void saveUiMode(int mode) {
        prefs().edit().putInt("ui_mode", mode).apply();
    }

    /** A config value saved as text: returned as is for String, else read from its JSON. */
    @SuppressWarnings("unchecked")
    public static <T> T getConfig(String key, Class<T> type) {
        String value = prefs().getString(key, null);
        if (value == null || type == String.class) {
            return (T) value;
        }
        return GSON.fromJson(value, type);
    }

    public static void putObject(String key, Object value) {
        prefs().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    public static void saveObject(String key, Object value) {
        putObject(key, value);
    }

    /** The score page's alert settings, kept under "lottery_setting" (null until the setting screen saves them). */
    public static com.ralvador.news.model.lottery.LotterySettingConfig getLotterySettingConfig() {
        return ConnectionUtils.readConfig("lottery_setting", com.ralvador.news.model.lottery.LotterySettingConfig.class);
    }

    public static void saveLotterySettingConfig(com.ralvador.news.model.lottery.LotterySettingConfig config) {
        ConnectionUtils.saveObject("lottery_setting", config);
    }

    public static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static <T> T getObject(String key, TypeToken<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : GSON.<T>fromJson(json, type.getType());
    }

    /** A list kept as JSON under the key (null when none is kept). */
    public static <T> java.util.List<T> getList(String key, TypeToken<java.util.List<T>> type) {
        return getObject(key, type);
    }

    // ---- prompts and states ----

    /** The ad-free membership page the settings name (under "ad_vip_url"), or null for the built-in one. */
    public String getAdVipUrl() {
        return prefs().getString("ad_vip_url", null);
    }

    /** Epoch milliseconds of the last not-on-Wi-Fi prompt; 0 when never shown. */
    public long getLastNotWifiPromptTime(Context context) {
        return getSettingsPreferences(context).getLong("last_not_wifi_prompt_time", 0L);
    }

    public void setLastNotWifiPromptTime(Context context, long time) {
        getSettingsPreferences(context).edit().putLong("last_not_wifi_prompt_time", time).apply();
    }

    public static int getVerifyState(Context context) {
        return getSettingsPreferences(context).getInt("verify_state", 0);
    }

    public static void setVerifyState(Context context, int state) {
        getSettingsPreferences(context).edit().putInt("verify_state", state).apply();
    }

    public static int getPushStatus(Context context) {
        return getSettingsPreferences(context).getInt("push_status", -1);
    }

    public static void setPushStatus(Context context, int status) {
        getSettingsPreferences(context).edit().putInt("push_status", status).apply();
    }

    public static int getPushStatusVersion(Context context) {
        return getSettingsPreferences(context).getInt("push_status_version", 0);
    }

    public static void setPushStatusVersion(Context context, int versionCode) {
        getSettingsPreferences(context).edit().putInt("push_status_version", versionCode).apply();
    }

    public static boolean isPreferencesMigrated(Context context) {
        return getSettingsPreferences(context).getBoolean("preferences_migrated", false);
    }

    public static void setPreferencesMigrated(Context context, boolean migrated) {
        getSettingsPreferences(context).edit().putBoolean("preferences_migrated", migrated).apply();
    }

    public static boolean isDanmuOpen() {
        return prefs().getBoolean("danmu_open", true);
    }

    public static void setDanmuOpen(boolean open) {
        prefs().edit().putBoolean("danmu_open", open).apply();
    }

    /** Whether the user allows personalized ads (the custom ads setting); on until turned off. */
    public static boolean isPersonalizedAdsEnabled() {
        return prefs().getBoolean("personalized_ads", true);
    }

    public static void setPersonalizedAdsEnabled(boolean enabled) {
        prefs().edit().putBoolean("personalized_ads", enabled).apply();
    }

    /** The lottery tab's top channels as last saved, or null. */
    public static java.util.List<com.ralvador.news.model.LotteryTopModel> lotteryTopModels(Context context) {
        return PreferenceUtils.getLotteryTopList(context);
    }

    /** True when the super-match chat input row is switched off. */
    public static boolean isInputModuleHidden() {
        return prefs().getBoolean("input_module_hidden", false);
    }

    /** True when the super-match gif row is switched off. */
    public static boolean isHidden() {
        return prefs().getBoolean("gif_module_hidden", false);
    }

    /** Records that the match screen's chat-room guide was shown. */
    public static void setChatRoomGuideShown(boolean shown) {
        prefs().edit().putBoolean("match_chat_room_guide_shown", shown).apply();
    }

    /** Records that the match screen's resource guide was shown. */
    public static void setResourceGuideShown(boolean shown) {
        prefs().edit().putBoolean("match_resource_guide_shown", shown).apply();
    }

    public static boolean isMuted() {
        return prefs().getBoolean("video_muted", true);
    }

    /** The platform name the server sent; null removes it. */
    public static void setPlatform(Context context, String platform) {
        getSettingsPreferences(context).edit().putString("platform", platform).apply();
    }

    /** The id of the talent team the user picked last. */
    public static void setDarenTeamId(String id) {
        prefs().edit().putString("daren_team_id", id).apply();
    }

    /** The reserved app installs, kept under "reserve_list"; null when none was ever kept. */
    public static com.ralvador.news.model.ReserveListModel getReserveList(Context context) {
        return getObject("reserve_list", com.ralvador.news.model.ReserveListModel.class);
    }

    public static void saveReserve(Context context, com.ralvador.news.model.ReserveModel model) {
        AppSettingsHolder.save(context, model);
    }

    public static void removeReserve(Context context, com.ralvador.news.model.ReserveModel model) {
        AppSettingsHolder.markInstall(context, model);
    }

    public static boolean isLogin(Context context) {
        return AppUtils.isLogin(context);
    }

    /** The title of a shared comment of someone else's, as the config gives it. */
    public static String getCommentShareTitle(Context context) {
        return PreferenceUtils.getShareTitle(context);
    }

    /** The title of a shared comment of the user's own. */
    public static String getMyCommentShareTitle(Context context) {
        return PreferenceUtils.getOwnShareTitle(context);
    }

    public static boolean isFollowExisted(Context context) {
        return PreferenceUtils.isFollowExisted(context);
    }

    public static void setFollowExisted(Context context, boolean existed) {
        PreferenceUtils.setFollowExisted(context, existed);
    }

    /** The splash picture's last Last-Modified answer, or null before the first download. */
    public static String getSplashLastModified(Context context) {
        return getSettingsPreferences(context).getString("splash_last_modified", null);
    }

    public static void setMessageCount(Context context, int count) {
        PreferenceUtils.setMessageCount(context, count);
    }

    /** What the last payment left for its WeChat answer (JSON: type "H5", orderNo, scheme), or null. */
    public static String getPayExtraData(Context context) {
        return getSettingsPreferences(context).getString("pay_extra_data", null);
    }

    public static void setPayExtraData(Context context, String data) {
        getSettingsPreferences(context).edit().putString("pay_extra_data", data).apply();
    }
}
