/*
 * Every value lives in one private file named after the package, reached either through a Context
 * or through AppContextHolder's context. Readers supply a default when the key is absent. Writers
 * open a fresh editor and apply it at once, so each setter is its own write. Lists, the home team
 * and maps are kept as fastjson text and parsed on every read. Country codes are the exception:
 * they go through AppSharePreferences rather than a key here.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.LotteryTopModel;
import com.ralvador.news.model.SearchModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and small cached values, kept in its default shared preferences.
 */
public class PreferenceUtils {

    /**
     * This font size is returned when none has been stored.
     */
    private static final int FONT_SIZE_DEFAULT = 1;

    /**
     * All getters and setters end up here. The file name is the package name plus "_preferences",
     * and private mode limits it to this app. PerformanceConfig reads its tracer switch from this
     * same file.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * This uses the context held by AppContextHolder, so callers without a Context reach the same
     * file when that context has the same package name.
     */
    public static SharedPreferences getPreferences() {
        return getPreferences(AppContextHolder.getContext());
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * right after a setter already sees the new value.
     */
    private static SharedPreferences.Editor edit(Context context) {
        return getPreferences(context).edit();
    }

    private static SharedPreferences.Editor edit() {
        return getPreferences().edit();
    }

    // ---- generic values ----

    public static boolean getBoolean(String key, boolean defValue) {
        // This reads through the context-free path.
        return getPreferences().getBoolean(key, defValue);
    }

    public static String getStringPref(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /** Reads a stored value of the given type (String, Integer, Long, Boolean or Float). */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> type) {
        // An absent key gives null rather than a default, so callers can tell "never stored" apart
        // from 0 or false. For example, getFontSize gives 1 when nothing is stored, while
        // get("font_size", Integer.class) gives null.
        SharedPreferences sp = getPreferences();
        if (!sp.contains(key)) {
            return null;
        }
        Object value;
        // The requested type must match how the key was written; SharedPreferences throws
        // ClassCastException when, for example, an int key is read as a String.
        if (type == Integer.class) {
            value = sp.getInt(key, 0);
        } else if (type == Long.class) {
            value = sp.getLong(key, 0L);
        } else if (type == Boolean.class) {
            value = sp.getBoolean(key, false);
        } else if (type == Float.class) {
            value = sp.getFloat(key, 0f);
        } else {
            // String.class and any type not listed above end up here.
            value = sp.getString(key, null);
        }
        // The cast is unchecked, so a type that does not fit the stored value fails at the
        // caller's assignment rather than here.
        return (T) value;
    }

    /**
     * This behaves like get but is untyped for callers that keep the class as Class<?>.
     */
    public static Object getValue(String key, Class<?> type) {
        return get(key, type);
    }

    /**
     * Only strings can be saved this way; read them back with get(key, String.class) or
     * getStringPref.
     */
    public static void saveValue(String key, String value) {
        edit().putString(key, value).apply();
    }

    // ---- launch, guides and dialogs ----

    public static int getAppLaunchTimes() {
        // This counter is stored under "app_launch_times" and is separate from the "launch_count"
        // counter below. Nothing here increments either counter; callers read, add and write back.
        return getPreferences().getInt("app_launch_times", 0);
    }

    public static void setAppLaunchTimes(int times) {
        edit().putInt("app_launch_times", times).apply();
    }

    public static int getLaunchCount() {
        return getPreferences().getInt("launch_count", 0);
    }

    public static void setLaunchCount(int count) {
        edit().putInt("launch_count", count).apply();
    }

    /**
     * This flag is only written here; no method of this class reads "opened_flag".
     */
    public static void setOpenedFlag(boolean opened) {
        edit().putBoolean("opened_flag", opened).apply();
    }

    /**
     * The result is the inverse of the stored flag: it is true until setPushGuideDone(true) is
     * called.
     */
    public static boolean isPushGuideNeeded() {
        return !getPreferences().getBoolean("push_guide_done", false);
    }

    public static void setPushGuideDone(boolean done) {
        edit().putBoolean("push_guide_done", done).apply();
    }

    /**
     * The given flag is written under "push_notice"; no key is removed.
     */
    public static void clearPushNotice(boolean show) {
        edit().putBoolean("push_notice", show).apply();
    }

    public static boolean isNotificationDialogShown() {
        return getPreferences().getBoolean("notification_dialog_shown", false);
    }

    public static void setNotificationDialogShown(boolean shown) {
        edit().putBoolean("notification_dialog_shown", shown).apply();
    }

    /**
     * This defaults to true, so the guide is on until something stores false.
     */
    public static boolean isNotificationGuideOn(Context context) {
        return getPreferences(context).getBoolean("notification_guide_on", true);
    }

    /**
     * This also defaults to true when the key has never been written.
     */
    public static boolean isFirstTipShown(Context context) {
        return getPreferences(context).getBoolean("first_tip_shown", true);
    }

    /**
     * The follow-team view is shown until false is stored.
     */
    public static boolean shouldShowFollowTeamView(Context context) {
        return getPreferences(context).getBoolean("show_follow_team_view", true);
    }

    public static boolean isPreferencesInited(Context context) {
        return getPreferences(context).getBoolean("preferences_inited", false);
    }

    /**
     * This pairs with isPreferencesInited, which reads false until this stores true.
     */
    public static void setPreferencesInited(Context context, boolean inited) {
        edit(context).putBoolean("preferences_inited", inited).apply();
    }

    /**
     * The activity is used only as a Context. The value written is always true; no method here
     * stores false.
     */
    public static void setPrivatePolicyAgreed(Activity activity) {
        edit(activity).putBoolean("private_policy_agreed", true).apply();
    }

    // ---- first comment ----

    public static int getFirstCommentState(Context context) {
        // The default is 1 when nothing has been stored; getFirstCommentStatus below returns the
        // same value.
        return getPreferences(context).getInt("first_comment_state", 1);
    }

    public static int getFirstCommentStatus(Context context) {
        return getFirstCommentState(context);
    }

    /**
     * This reads "first_comment_shown", the key setFirstCommentShown writes, so passing false
     * there makes this return false.
     */
    public static boolean isFirstCommentNeeded(Context context) {
        return getPreferences(context).getBoolean("first_comment_shown", true);
    }

    public static boolean shouldShowFirstComment(Context context) {
        return isFirstCommentNeeded(context);
    }

    public static void setFirstCommentShown(Context context, boolean show) {
        edit(context).putBoolean("first_comment_shown", show).apply();
    }

    // ---- reading, video and player settings ----

    public static int getFontSize(Context context) {
        // A size stored through setFontSize overrides FONT_SIZE_DEFAULT.
        return getPreferences(context).getInt("font_size", FONT_SIZE_DEFAULT);
    }

    public static void setFontSize(Context context, int size) {
        edit(context).putInt("font_size", size).apply();
    }

    public static boolean isNightMode(Context context) {
        return getPreferences(context).getBoolean("night_mode", false);
    }

    public static void setNightMode(Context context, boolean night) {
        edit(context).putBoolean("night_mode", night).apply();
    }

    /**
     * This defaults to true, so it is enabled until set to false.
     */
    public static boolean isWifiChangeEnabled(Context context) {
        return getPreferences(context).getBoolean("wifi_change", true);
    }

    public static void setWifiChangeEnabled(Context context, boolean enabled) {
        edit(context).putBoolean("wifi_change", enabled).apply();
    }

    /**
     * Personalization is on until false is stored.
     */
    public static boolean isPersonalizeEnabled(Context context) {
        return getPreferences(context).getBoolean("personalize", true);
    }

    public static void setPersonalizeEnabled(Context context, boolean enabled) {
        edit(context).putBoolean("personalize", enabled).apply();
    }

    /**
     * Auto-play is on until something stores false.
     */
    public static boolean isAutoPlayVideo(Context context) {
        return getPreferences(context).getBoolean("auto_play_video", true);
    }

    public static void setAutoPlayVideo(Context context, boolean enabled) {
        edit(context).putBoolean("auto_play_video", enabled).apply();
    }

    /**
     * This reads the same "auto_play_video" key, so list auto-play and auto-play can never differ.
     */
    public static boolean isListAutoPlayEnabled(Context context) {
        return isAutoPlayVideo(context);
    }

    /**
     * This reads through the context-free path and is on by default.
     */
    public static boolean isDanmakuEnabled() {
        return getPreferences().getBoolean("danmaku_enabled", true);
    }

    public static void setDanmakuEnabled(boolean enabled) {
        edit().putBoolean("danmaku_enabled", enabled).apply();
    }

    /**
     * This defaults to true, so videos start muted until setMute(false) is called.
     */
    public static boolean isMute() {
        return getPreferences().getBoolean("mute", true);
    }

    public static void setMute(boolean mute) {
        edit().putBoolean("mute", mute).apply();
    }

    /**
     * No method of this class writes "native_player", "video_enabled", "flutter_enabled" or
     * "live_enabled", so each reads its default unless it is written through the editor from
     * getPreferences.
     */
    public static boolean isNativePlayerEnabled(Context context) {
        return getPreferences(context).getBoolean("native_player", true);
    }

    public static boolean isVideoEnabled(Context context) {
        return getPreferences(context).getBoolean("video_enabled", true);
    }

    public static boolean isFlutterEnabled(Context context) {
        return getPreferences(context).getBoolean("flutter_enabled", false);
    }

    public static boolean isLiveEnabled(Context context) {
        return getPreferences(context).getBoolean("live_enabled", true);
    }

    /**
     * This is read without a Context and defaults to shown, because the default is false.
     */
    public static boolean isSuperMatchHidden() {
        return getPreferences().getBoolean("super_match_hidden", false);
    }

    /**
     * No writer exists here, so this is false unless the key is stored elsewhere.
     */
    public static boolean shouldCloseOnLogin(Context context) {
        return getPreferences(context).getBoolean("close_on_login", false);
    }

    /**
     * The margin is 0 until some other code stores a value.
     */
    public static int getTopMargin(Context context) {
        return getPreferences(context).getInt("top_margin", 0);
    }

    // ---- tabs ----

    public static boolean isMatchTabVisible(Context context) {
        // The match tab is visible until false is stored.
        return getPreferences(context).getBoolean("match_tab_visible", true);
    }

    public static void setMatchTabVisible(Context context, boolean visible) {
        edit(context).putBoolean("match_tab_visible", visible).apply();
    }

    /**
     * "match_tab_selected" is only written; no method here reads it back.
     */
    public static void setMatchTabSelected(Context context, boolean selected) {
        edit(context).putBoolean("match_tab_selected", selected).apply();
    }

    /**
     * This is null until something stores a tab.
     */
    public static String getScoreTab(Context context) {
        return getPreferences(context).getString("score_tab", null);
    }

    public static List<LotteryTopModel> getLotteryTopList(Context context) {
        String json = getPreferences(context).getString("lottery_top_list", null);
        // A missing or empty value gives null, not an empty list, unlike getRedRainKeywords.
        // Malformed text makes fastjson throw.
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, LotteryTopModel.class);
    }

    /**
     * getLotteryTopList does not read this key; it uses "lottery_top_list".
     */
    public static void setCachedList(Context context, String json) {
        edit(context).putString("cached_list", json).apply();
    }

    public static void clearCachedConfig(Context context) {
        // Both keys are removed in one editor, so a single apply drops them together.
        edit(context).remove("cached_config").remove("cached_list").apply();
    }

    // ---- follow and subscription ----

    public static boolean isFollowExisted(Context context) {
        return getPreferences(context).getBoolean("follow_existed", false);
    }

    /**
     * This pairs with isFollowExisted, which reads false until true is stored.
     */
    public static void setFollowExisted(Context context, boolean existed) {
        edit(context).putBoolean("follow_existed", existed).apply();
    }

    public static void saveFollowFlag(Context context, boolean flag) {
        edit(context).putBoolean("follow_flag", flag).apply();
    }

    /**
     * This writes the same "follow_flag" key as saveFollowFlag.
     */
    public static void setFollowFlag(Context context, boolean flag) {
        saveFollowFlag(context, flag);
    }

    public static void saveFollowState(Context context, boolean state) {
        edit(context).putBoolean("follow_state", state).apply();
    }

    /**
     * This reads "follow_state", the key saveFollowState writes.
     */
    public static boolean hasFollowTeam(Context context) {
        return getPreferences(context).getBoolean("follow_state", false);
    }

    /**
     * "host_team_updated" has no reader in this class.
     */
    public static void setHostTeamUpdated(Context context, boolean updated) {
        edit(context).putBoolean("host_team_updated", updated).apply();
    }

    /**
     * This stays true until setFirstFollow stores false.
     */
    public static boolean isFirstFollow(Context context) {
        return getPreferences(context).getBoolean("first_follow", true);
    }

    public static void setFirstFollow(Context context, boolean first) {
        edit(context).putBoolean("first_follow", first).apply();
    }

    /**
     * The same pattern applies under its own key "first_fav_all".
     */
    public static boolean isFirstFavAll(Context context) {
        return getPreferences(context).getBoolean("first_fav_all", true);
    }

    public static void setFirstFavAll(Context context, boolean first) {
        edit(context).putBoolean("first_fav_all", first).apply();
    }

    /**
     * "has_subscription" is written here and read by no method of this class.
     */
    public static void setHasSubscription(Context context, boolean has) {
        edit(context).putBoolean("has_subscription", has).apply();
    }

    // ---- message counts ----

    public static int getMessageCount(Context context) {
        // The count is 0 until setMessageCount stores one.
        return getPreferences(context).getInt("message_count", 0);
    }

    public static void setMessageCount(Context context, int count) {
        edit(context).putInt("message_count", count).apply();
    }

    /**
     * "message_read" is written here and read by no method of this class.
     */
    public static void setMessageRead(Context context, boolean read) {
        edit(context).putBoolean("message_read", read).apply();
    }

    /**
     * This reads "unread_count", the key setUnreadCount writes.
     */
    public static int getUnreadMessageCount(Context context) {
        return getPreferences(context).getInt("unread_count", 0);
    }

    public static void setUnreadCount(Context context, int count) {
        edit(context).putInt("unread_count", count).apply();
    }

    /**
     * This reads "total_notify_count", so it returns whatever setTotalNotifyCount last stored.
     */
    public static int getUnreadCommentCount(Context context) {
        return getPreferences(context).getInt("total_notify_count", 0);
    }

    public static void setTotalNotifyCount(Context context, int count) {
        edit(context).putInt("total_notify_count", count).apply();
    }

    public static int getAtMeCount(Context context) {
        return getPreferences(context).getInt("at_me_count", 0);
    }

    public static void setAtMeCount(Context context, int count) {
        edit(context).putInt("at_me_count", count).apply();
    }

    /**
     * This writes "at_me_count" through setAtMeCount, so getAtMeCount sees it.
     */
    public static void setMentionCount(Context context, int count) {
        setAtMeCount(context, count);
    }

    public static int getReplyCount(Context context) {
        return getPreferences(context).getInt("reply_count", 0);
    }

    public static void setReplyCount(Context context, int count) {
        edit(context).putInt("reply_count", count).apply();
    }

    /**
     * This writes "reply_count", so getReplyCount returns the quote count stored here.
     */
    public static void setQuoteCount(Context context, int count) {
        setReplyCount(context, count);
    }

    /**
     * This returns 0 until setUpCount stores a value.
     */
    public static int getUpCount(Context context) {
        return getPreferences(context).getInt("up_count", 0);
    }

    public static void setUpCount(Context context, int count) {
        edit(context).putInt("up_count", count).apply();
    }

    public static String getAtListLastModified(Context context) {
        // The default is an empty string, not null, so callers can compare or send it without a
        // null check.
        return getPreferences(context).getString("at_list_last_modified", "");
    }

    public static void setAtListLastModified(Context context, String lastModified) {
        edit(context).putString("at_list_last_modified", lastModified).apply();
    }

    // ---- push ----

    public static int getNotificationStatus(Context context) {
        // A status of 4 is returned when none has been stored.
        return getPreferences(context).getInt("notification_status", 4);
    }

    public static void setNotificationStatus(Context context, int status) {
        edit(context).putInt("notification_status", status).apply();
    }

    public static int getPushStatus(Context context) {
        // This returns 0 until setPushStatus stores a value.
        return getPreferences(context).getInt("push_status", 0);
    }

    public static void setPushStatus(Context context, int status) {
        edit(context).putInt("push_status", status).apply();
    }

    /**
     * Despite the name, a boolean is stored under "push_type".
     */
    public static void setPushType(Context context, boolean enabled) {
        edit(context).putBoolean("push_type", enabled).apply();
    }

    public static void setFromPush(Context context, boolean fromPush) {
        edit(context).putBoolean("from_push", fromPush).apply();
    }

    public static String getRegId(Context context) {
        // This is null until saveRegId stores an id.
        return getPreferences(context).getString("mi_reg_id", null);
    }

    public static void saveRegId(Context context, String regId) {
        edit(context).putString("mi_reg_id", regId).apply();
    }

    /** When the last push arrived (milliseconds, as text); the next four keep it per kind of page. */
    public static void saveLastPushTime(Context context, String time) {
        edit(context).putString("last_push_time", time).apply();
    }

    /**
     * Each kind has its own key, and writing one leaves "last_push_time" and the others unchanged.
     */
    public static void saveNewsPushTime(Context context, String time) {
        edit(context).putString("news_push_time", time).apply();
    }

    public static void saveGamePushTime(Context context, String time) {
        edit(context).putString("game_push_time", time).apply();
    }

    public static void saveProgramPushTime(Context context, String time) {
        edit(context).putString("program_push_time", time).apply();
    }

    public static void saveLiveChatPushTime(Context context, String time) {
        edit(context).putString("living_chatroom_push_time", time).apply();
    }

    // ---- plugins ----

    /** The version of the plugin package last downloaded. */
    public static void setPluginVersion(Context context, String packageName, int version) {
        // The package name is part of the key, so each plugin has its own entry; package "a.b"
        // uses "plugin_version_a.b".
        edit(context).putInt("plugin_version_" + packageName, version).apply();
    }

    /** Whether the plugin package is being downloaded now. */
    public static void setPluginDownloading(Context context, String packageName, boolean downloading) {
        // This uses the same per-package key scheme, with the prefix "plugin_downloading_".
        edit(context).putBoolean("plugin_downloading_" + packageName, downloading).apply();
    }

    // ---- account ----

    public static String getToken(Context context) {
        // This is null until a token is saved or after clearToken.
        return getPreferences(context).getString("token", null);
    }

    public static String getUserToken(Context context) {
        return getToken(context);
    }

    public static void saveToken(Context context, String token) {
        // SharedPreferences treats putString with null like remove, so saveToken(null) has the
        // same effect as clearToken.
        edit(context).putString("token", token).apply();
    }

    public static void clearToken(Context context) {
        edit(context).remove("token").apply();
    }

    public static boolean isTokenInvalid(Context context) {
        // This is true for both a missing token and an empty one.
        return TextUtils.isEmpty(getToken(context));
    }

    public static void setTestServer(Context context, boolean test) {
        // "test_server" is only written here; getApiHost reads a separate key.
        edit(context).putBoolean("test_server", test).apply();
    }

    public static String getApiHost(Context context) {
        // This is null unless a host was stored under "api_host".
        return getPreferences(context).getString("api_host", null);
    }

    // ---- language ----

    public static int getLanguage(Context context) {
        // The language is 0 when none has been chosen.
        return getPreferences(context).getInt("language", 0);
    }

    public static void saveLanguage(Context context, Integer language) {
        // A null value is stored as 0, which avoids unboxing null.
        edit(context).putInt("language", language == null ? 0 : language).apply();
    }

    /** Stores the language the app runs in now (0 when none was chosen). */
    public static void saveLanguage(Context context) {
        // This rewrites the current value, so after the call the key exists and get("language",
        // Integer.class) gives 0 instead of null.
        saveLanguage(context, getLanguage(context));
    }

    public static void resetLanguage(Context context) {
        // After removal, getLanguage falls back to 0 and get returns null.
        edit(context).remove("language").apply();
    }

    public static void applyLanguage(Context context) {
        // Only the "language_applied" flag is set here; the stored language is not touched.
        edit(context).putBoolean("language_applied", true).apply();
    }

    public static void clearLanguageCache(Context context) {
        // Only the modules are removed; the applied flag stays, unlike clearLanguageData below.
        edit(context).remove("language_modules").apply();
    }

    public static void clearLanguageData(Context context) {
        // Both keys are removed in one editor, so they go together in a single apply.
        edit(context).remove("language_modules").remove("language_applied").apply();
    }

    public static void setLanguageModules(Context context, String json) {
        edit(context).putString("language_modules", json).apply();
    }

    // ---- server-given texts and urls ----

    public static String getSplashModifiedTime(Context context) {
        // This is null until setSplashModifiedTime stores a time.
        return getPreferences(context).getString("splash_modified_time", null);
    }

    public static void setSplashModifiedTime(Context context, String time) {
        edit(context).putString("splash_modified_time", time).apply();
    }

    public static String getCountryCodes(Context context) {
        // The codes are kept by AppSharePreferences, not under a key of this file, so removing
        // keys here does not affect them.
        return AppSharePreferences.getCountry(context);
    }

    public static String getCountryJson(Context context) {
        // This returns the same text as getCountryCodes.
        return getCountryCodes(context);
    }

    public static void saveCountryCodes(Context context, String json) {
        AppSharePreferences.setCountry(context, json);
    }

    public static String getSupportAreas(Context context) {
        return getPreferences(context).getString("support_areas", null);
    }

    public static void saveSupportAreas(Context context, String json) {
        // The JSON is stored as given, and getSupportAreas returns it unparsed.
        edit(context).putString("support_areas", json).apply();
    }

    public static void saveHtmlSource(Context context, String url, String contentType) {
        // Each distinct url adds its own key, and no method here removes any of them.
        edit(context).putString("html_source_" + url, contentType).apply();
    }

    public static String getAboutUrl(Context context) {
        // These server-given addresses and texts are null until stored; no method of this class
        // writes them.
        return getPreferences(context).getString("about_url", null);
    }

    public static String getGameCenterUrl(Context context) {
        return getPreferences(context).getString("game_center_url", null);
    }

    public static String getRenameUrl(Context context) {
        return getPreferences(context).getString("rename_url", null);
    }

    public static String getSearchHintKeyword(Context context) {
        return getPreferences(context).getString("search_hint_keyword", null);
    }

    public static List<String> getRedRainKeywords(Context context) {
        String json = getPreferences(context).getString("red_rain_keywords", null);
        // Missing or empty text gives a new empty list, so callers can iterate without a null
        // check.
        return TextUtils.isEmpty(json) ? new ArrayList<String>() : JSON.parseArray(json, String.class);
    }

    public static String getPictureErrorTip(Context context) {
        return getPreferences(context).getString("picture_error_tip", null);
    }

    public static String getVideoErrorTip(Context context) {
        return getPreferences(context).getString("video_error_tip", null);
    }

    public static String getSelfTitle(Context context) {
        return getPreferences(context).getString("self_title", null);
    }

    public static String getOtherTitle(Context context) {
        return getPreferences(context).getString("other_title", null);
    }

    public static String getOwnShareTitle(Context context) {
        return getPreferences(context).getString("own_share_title", null);
    }

    /**
     * The share title comes from "share_title", not from "other_title".
     */
    public static String getShareTitle(Context context) {
        return getPreferences(context).getString("share_title", null);
    }

    public static String getSelfShareTitle(Context context) {
        // This reads "own_share_title" through getOwnShareTitle.
        return getOwnShareTitle(context);
    }

    public static String getOthersShareTitle(Context context) {
        // This reads "share_title", the same value as getShareTitle.
        return getShareTitle(context);
    }

    // ---- home team and search history (models of com.ralvador.news.model) ----

    private static final int SEARCH_HISTORY_MAX = 10;

    public static MajorTeamGsonModel getMajorTeam(Context context) {
        String json = getPreferences(context).getString("major_team", null);
        // The team is null when absent; otherwise a new object is parsed on each call, so changing
        // it does not update what is stored.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, MajorTeamGsonModel.class);
    }

    /** Stores the user's home team; null removes it. */
    public static void saveMajorTeam(Context context, MajorTeamGsonModel team) {
        if (team == null) {
            // Removing the key is what makes getMajorTeam return null again.
            edit(context).remove("major_team").apply();
        } else {
            // The team is stored as fastjson text of the whole object.
            edit(context).putString("major_team", JSON.toJSONString(team)).apply();
        }
    }

    public static void saveHomeTeam(Context context, MajorTeamGsonModel team) {
        saveMajorTeam(context, team);
    }

    /**
     * This writes the same "major_team" key as saveMajorTeam and saveHomeTeam.
     */
    public static void setHometeam(Context context, MajorTeamGsonModel team) {
        saveMajorTeam(context, team);
    }

    public static List<SearchModel> getSearchHistory(Context context) {
        // The same rules apply as in readKeywords and saveKeyword, under "search_history".
        return readKeywords(context, "search_history");
    }

    public static void saveSearchHistory(Context context, String keyword) {
        saveKeyword(context, "search_history", keyword);
    }

    public static void clearSearchHistory(Context context) {
        edit(context).remove("search_history").apply();
    }

    public static List<SearchModel> getGroupSearchHistory(Context context) {
        // Group searches keep their own list under "group_search_history", separate from the
        // general history.
        return readKeywords(context, "group_search_history");
    }

    public static void saveGroupSearchHistory(Context context, String keyword) {
        saveKeyword(context, "group_search_history", keyword);
    }

    public static void clearGroupSearchHistory(Context context) {
        edit(context).remove("group_search_history").apply();
    }

    /** The season kept per competition id on the data pages (a JSON object), or null when none is kept. */
    public static java.util.Map<String, Object> getDataSeasons(Context context) {
        String json = getPreferences(context).getString("data_seasons", null);
        // fastjson's JSONObject is a Map, so the parsed object is returned as is, with values
        // typed as fastjson parsed them.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
    }

    /** The table address kept per competition id on the data pages (a JSON object), or null when none is kept. */
    public static java.util.Map<String, Object> getDataUrls(Context context) {
        String json = getPreferences(context).getString("data_urls", null);
        // This follows the same rules as getDataSeasons, under "data_urls".
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
    }

    private static List<SearchModel> readKeywords(Context context, String key) {
        String json = getPreferences(context).getString(key, null);
        // A new list is built on every call, so changing it does not write anything back.
        List<SearchModel> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        for (String keyword : JSON.parseArray(json, String.class)) {
            SearchModel model = new SearchModel();
            // Only the keyword is filled in; other fields of SearchModel keep their defaults.
            model.keyword = keyword;
            list.add(model);
        }
        return list;
    }

    /** Newest first, each keyword once, at most SEARCH_HISTORY_MAX of them. */
    private static void saveKeyword(Context context, String key, String keyword) {
        // Null, empty and whitespace-only keywords are ignored, so nothing is written.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String json = getPreferences(context).getString(key, null);
        // The parsed list is copied into an ArrayList so that the remove and add below work
        // whatever list type parseArray returns.
        List<String> keywords = TextUtils.isEmpty(json) ? new ArrayList<String>() : new ArrayList<>(JSON.parseArray(json, String.class));
        // The earlier copy is removed before the keyword is put in front. For example, ["b","a"]
        // plus " a " becomes ["b"] and then ["a","b"].
        keywords.remove(keyword.trim());
        keywords.add(0, keyword.trim());
        // The oldest entries are dropped from the end; with ten stored, a new keyword pushes out
        // the last one.
        while (keywords.size() > SEARCH_HISTORY_MAX) {
            keywords.remove(keywords.size() - 1);
        }
        // The whole list is written back as one JSON array of strings.
        edit(context).putString(key, JSON.toJSONString(keywords)).apply();
    }
}
