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

    // ---- prompts and states ----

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
}
