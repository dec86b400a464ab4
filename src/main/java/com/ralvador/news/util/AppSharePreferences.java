/*
 * Stores and reads the app's settings, cached server values and small records as key/value
 * preferences, all through static methods. Most methods go through getDefault, which returns the
 * SharedPreferences that DbSharedPreferences gives for a context. The score-push flag, the
 * personal-info guide flag and the download and plugin-download records are instead read and
 * written through PreferenceManager's default preferences. Objects and lists are kept as fastjson
 * text, a colon-joined string or a comma-joined list. A few getters fill gaps from bundled assets,
 * string resources or static fields in AppConstant, and a few reads, such as hasGuided and
 * getRelationshipWeight, also write.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.db.DbSharedPreferences;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.CouponModel;
import com.ralvador.mall.model.GoodsColorSizeModel;
import com.ralvador.news.model.LaunchImageModel;
import com.ralvador.news.model.ModuleModel;
import com.ralvador.news.model.PayResultModel;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.model.StoryModel;
import com.ralvador.news.model.UserNotificationModel;
import com.ralvador.news.model.gson.MajorTeamGsonModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and the class is never instantiated here; the only state outside the
 * preference stores is the AppConstant.FONTSIZE and AppConstant.UPLOAD_LIMIT fields that some
 * methods update.
 */
public class AppSharePreferences {

    /**
     * Log tag passed to Trace.e by the share-platform methods and by removeAllLastModified.
     */
    private static final String TAG = "AppSharePreferences";
    
    /**
     * Variant for callers without a context: the BaseApplication instance is passed to
     * DbSharedPreferences as the context.
     */
    public static SharedPreferences getDefault() {
        return DbSharedPreferences.getInstance(BaseApplication.getInstance());
    }

    /**
     * Backs nearly every key in this class. A key must be read through the same kind of store it
     * was written to, so moving a key between getDefault and PreferenceManager means changing its
     * reader and its writer together.
     */
    public static SharedPreferences getDefault(Context context) {
        return DbSharedPreferences.getInstance(context);
    }

    /**
     * Key of the score-push flag in PreferenceManager's default preferences, not in the getDefault
     * store.
     */
    private final static String FLAG_SCORE_PUSH_PREF = "score_push_pref";

    /**
     * Writes the flag with commit and returns commit's result; no getter for this key is in this
     * class.
     */
    public static boolean storeScorePush(Context context, boolean flag) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean success = sharedPreferences.edit()
                .putBoolean(FLAG_SCORE_PUSH_PREF, flag).commit();
        return success;
    }

    // 个人信息页面-修改头像和性别提示
    private final static String PERSONAL_INFO_CENTER_GUIDE = "personal_info_center_guide";

    /**
     * Returns true until storePersonalGuide has written false under this key.
     */
    public static boolean getPersonalGuide(Context context) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        return preferences.getBoolean(PERSONAL_INFO_CENTER_GUIDE, true);
    }

    public static boolean storePersonalGuide(Context context, boolean guide) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean success = sharedPreferences.edit()
                .putBoolean(PERSONAL_INFO_CENTER_GUIDE, guide).commit();
        return success;
    }

    /**
     * The ids are kept as one JSON array under download_ids. Absent or empty text gives null
     * rather than an empty list, and both saveDownloadId and deleteDownloadId branch on that null.
     */
    public static List<Long> getDownloadIds(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = preferences.getString("download_ids", null);
        if (!TextUtils.isEmpty(json)) {
            List<Long> list = JSON.parseObject(json, new TypeReference<List<Long>>() {}.getType());
            return list;
        }
        return null;
    }

    /**
     * Read-append-write of the whole list. The id is appended even when it is already present.
     * Example: stored [5] and id 9 gives [5,9]; saving 9 again gives [5,9,9].
     */
    public static boolean saveDownloadId(Context context, long id) {
        List<Long> list = getDownloadIds(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(id);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean success = sharedPreferences.edit().putString("download_ids", JSON.toJSONString(list)).commit();
        return success;
    }

    /**
     * With nothing stored, returns false and writes nothing.
     */
    public static boolean deleteDownloadId(Context context, long id) {
        boolean success = false;
        List<Long> list = getDownloadIds(context);
        if (list == null) return success;
        // list holds Long and id is a primitive long, so this resolves to remove(Object) with the
        // boxed id, not remove(int index). It drops the first equal element only, so [5,9,9] minus
        // 9 gives [5,9]. A missing id leaves the list as it was, and it is still written back.
        list.remove(id);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        success = sharedPreferences.edit().putString("download_ids", JSON.toJSONString(list)).commit();
        return success;
    }

    /** Keeps what a download of this id is (its file name, the ad's page id and ct), for when it completes. */
    public static boolean saveDownloadModel(Context context, long id, com.ralvador.news.model.DownloadModel model) {
        // Each download gets its own key, download_model_ followed by the id, so records for
        // different ids never overwrite each other; the model is stored as fastjson text.
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("download_model_" + id, JSON.toJSONString(model)).commit();
    }

    /** The download kept for this id by saveDownloadModel, or null. */
    public static com.ralvador.news.model.DownloadModel getDownloadModel(Context context, long id) {
        // Empty or absent text gives null; otherwise fastjson rebuilds the DownloadModel from the
        // text saveDownloadModel wrote under the same id.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("download_model_" + id, null);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, com.ralvador.news.model.DownloadModel.class);
    }

    public static boolean deleteDownloadModel(Context context, long id) {
        // Removes the key itself, so a later getDownloadModel for this id returns null.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().remove("download_model_" + id).commit();
    }

    /** The names of the plugin downloads under way (AdsDownloadHelper keeps each one's record), or null. */
    public static List<String> getPluginDownloadNames(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("plugin_download_names", null);
        // fastjson parseArray turns the stored JSON array of strings back into a List<String>.
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json, String.class);
    }

    /**
     * Returns false without writing when no list is stored. Otherwise only the first matching name
     * is removed, and the array is rewritten even when nothing matched.
     */
    public static boolean deletePluginDownloadName(Context context, String name) {
        List<String> list = getPluginDownloadNames(context);
        if (list == null) return false;
        list.remove(name);
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("plugin_download_names", JSON.toJSONString(list)).commit();
    }

    public static boolean saveSharePlatform(Context context, ShareFeedbackModel model) {
        // A record is kept only when the model is non-null and both type and id are non-empty; in
        // every other case nothing is written and false is returned.
        if (model != null && !TextUtils.isEmpty(model.type) && !TextUtils.isEmpty(model.id)) {
            Trace.e(TAG, "saveSharePlatform share_platform_" + model.platform + "        " + model.type + ":" +
                    model.id + ":" + model.timestamp);
            SharedPreferences sharedPreferences = getDefault(context);
            // The value is type, id and timestamp joined by colons under share_platform_ plus the
            // platform, so each platform holds one record and a later save replaces it. Example:
            // type news, id 42 and timestamp 99 for platform wx store news:42:99 under
            // share_platform_wx.
            boolean success = sharedPreferences.edit().putString("share_platform_" + model.platform,
                    model.type + ":" + model.id + ":" + model.timestamp).commit();
            return success;
        }
        return false;
    }

    public static boolean deleteSharePlatform(Context context, String platform) {
        Trace.e(TAG, "deleteSharePlatform share_platform_" + platform);
        SharedPreferences sharedPreferences = getDefault(context);
        // Writes a null string under the platform's key rather than calling remove;
        // getSharePlatform returns null for a null or empty value.
        boolean success = sharedPreferences.edit().putString("share_platform_" + platform, null).commit();
        return success;
    }

    /**
     * Turns the colon-joined record back into its parts; a value that is empty, absent or has no
     * colon gives null. Example: news:42:99 gives {news, 42, 99}. The part count follows the
     * colons, so a colon inside the type or id shifts every later part.
     */
    public static String[] getSharePlatform(Context context, String platform) {
        SharedPreferences sharedPreferences = getDefault(context);
        String data = sharedPreferences.getString("share_platform_" + platform, null);
        Trace.e(TAG, "getSharePlatform share_platform_" + platform + " " + data);
        String[] strings = null;
        if (!TextUtils.isEmpty(data) && data.contains(":")) {
            Trace.e(TAG, "getSharePlatform share_platform_" + platform);
            strings = data.split(":");
        }
        return strings;
    }

    /**
     * Keeps the splash last-modify text; after deleteSplashLastModify removes the key,
     * getSplashLastModify returns null.
     */
    public static boolean saveSplashLastModify(Context context, String lastModify) {
        SharedPreferences sharedPreferences = getDefault(context);
        boolean success = sharedPreferences.edit().putString("Splash_Last_Modify", lastModify).commit();
        return success;
    }

    public static boolean deleteSplashLastModify(Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        boolean success = sharedPreferences.edit().remove("Splash_Last_Modify").commit();
        return success;
    }

    public static String getSplashLastModify(Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        String lastModify = sharedPreferences.getString("Splash_Last_Modify", null);
        return lastModify;
    }

    public static boolean saveWebTextSize(Context context, int fontsize) {
        // The static field is set before the commit, so the in-memory size changes even when the
        // write fails.
        AppConstant.FONTSIZE = fontsize;
        SharedPreferences sharedPreferences = getDefault(context);
        boolean success = sharedPreferences.edit().putInt("FONTSIZE", fontsize).commit();
        return success;
    }

    public static int getWebTextSize(Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        // With nothing stored, the default is whatever AppConstant.FONTSIZE holds at the time of
        // the call, not a fixed number.
        int fontsize = sharedPreferences.getInt("FONTSIZE", AppConstant.FONTSIZE);
        return fontsize;
    }

    public static boolean savePicModel(Context context, boolean flag) {
        SharedPreferences sharedPreferences = getDefault(context);
        boolean success = sharedPreferences.edit().putBoolean("PICMODEL", flag).commit();
        return success;
    }

    public static boolean getPicModel(Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        // Returns false when PICMODEL has never been written.
        boolean success = sharedPreferences.getBoolean("PICMODEL", false);
        return success;
    }

    public static boolean saveNightModel(Context context, boolean flag) {
        SharedPreferences sharedPreferences = getDefault(context);
        boolean success = sharedPreferences.edit().putBoolean("NIGHTMODEL", flag).commit();
        return success;
    }

    public static boolean getNightModel(Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        // Returns false when NIGHTMODEL has never been written.
        boolean success = sharedPreferences.getBoolean("NIGHTMODEL", false);
        return success;
    }

    /**
     * Maps the night flag to an int: 2 when it is true, 1 when it is false or was never stored.
     */
    public static int getNightModelInt(Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        boolean success = sharedPreferences.getBoolean("NIGHTMODEL", false);
        return success ? 2 : 1;
    }

    public static boolean saveToken(Context context, String token) {
        SharedPreferences preferences = getDefault(context);
        // Stores the token as given; deleteToken removes the key instead of storing an empty
        // value.
        boolean success = preferences.edit().putString("token", token).commit();
        return success;
    }

    public static boolean deleteToken(Context context) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().remove("token").commit();
        return success;
    }

    public static String getToken(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string, not null, when no token is stored, so callers test for
        // emptiness.
        String token = preferences.getString("token", "");
        return token;
    }

    public static boolean removeLastModified(Context context, String id) {
        SharedPreferences preferences = getDefault(context);
        // Removes only the entry for this id, keyed LAST_MODIFIED_ followed by the id.
        boolean success = preferences.edit().remove("LAST_MODIFIED_" + id).commit();
        return success;
    }

    /**
     * Clears every key that starts with LAST_MODIFIED_ and keeps all the others. An empty or null
     * map returns true without writing. Example: keys LAST_MODIFIED_7, token and LAST_MODIFIED_x
     * lose the two prefixed entries and keep token.
     */
    public static boolean removeAllLastModified(Context context) {
        SharedPreferences preferences = getDefault(context);
        Map<String, ?> map = preferences.getAll();
        boolean success = true;
        if (map == null || map.isEmpty()) {
            return success;
        }
        Set<String> set = map.keySet();
        if (set == null || set.isEmpty()) {
            return success;
        }
        Iterator<String> iterator = set.iterator();
        // The keys come from the map read above; every removal is queued on this single editor, so
        // one commit below applies them all together and gives one result.
        SharedPreferences.Editor editor = getDefault(context).edit();
        while(iterator.hasNext()) {
            String key = iterator.next();
            Trace.e(TAG, key);
            // Every key is logged first; empty keys and keys without the prefix are skipped.
            if (TextUtils.isEmpty(key) || !key.startsWith("LAST_MODIFIED_")) continue;
            editor.remove(key);
        }
        success = editor.commit();
        return success;
    }

    public static StoryModel getStoryModel (Context context) {
        SharedPreferences preferences = getDefault(context);
        // The story is kept as fastjson text under the key story.
        String json = preferences.getString("story", null);
        StoryModel storyModel = null;
        if (TextUtils.isEmpty(json)) {
            return storyModel;
        }
        // A parse failure is only printed and leaves storyModel null, so a malformed value reads
        // the same as a missing one.
        try {
            storyModel = JSON.parseObject(json, StoryModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storyModel;
    }

    public static void storeStoryModel(Context context, StoryModel model) {
        SharedPreferences preferences = getDefault(context);
        // A null model deletes the stored story, after which getStoryModel returns null.
        if (model == null) {
            preferences.edit().remove("story").commit();
            return;
        }
        preferences.edit().putString("story", JSON.toJSONString(model)).commit();
    }

    public static void storeChatTimeout (Context context, int timeout) {
        SharedPreferences preferences = getDefault(context);
        // The commit result is dropped, and no getter for timeout is in this class.
        preferences.edit().putInt("timeout", timeout).commit();
    }

    /**
     * The key is the decimal hashCode of the url, with the local user's name appended when there
     * is one, so each user has a separate flag per url. Example: url a and user b hash the text
     * ab, giving key 3105. An empty url returns false before any lookup, and an absent key gives
     * true.
     */
    public static boolean isShowStory (Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A null context is replaced with the application instance so that both the user lookup
        // and getDefault have a context.
        if (context == null) {
            BaseApplication baseApplication = BaseApplication.getInstance();
            context = baseApplication;
        }
        if (context != null) {
            UserEntity user = DatabaseHelper.getLocalUser(context);
            if(user != null && !TextUtils.isEmpty(user.getUsername())){
                url = url + user.getUsername();
            }
        }

        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.getBoolean(String.valueOf(url.hashCode()), true);
        return success;
    }

    public static boolean isUseInPlay (Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns true when in_play has never been written.
        boolean success = preferences.getBoolean("in_play", true);
        return success;
    }

    public static void setUseInPlay(Context context, boolean inplay) {
        SharedPreferences preferences = getDefault(context);
        preferences.edit().putBoolean("in_play", inplay).commit();
    }

    public static boolean saveMajorTeam (Context context, MajorTeamGsonModel model) {
        // A null model removes major_team, so getMajorTeam then returns null.
        if (model == null) {
            boolean success = getDefault(context).edit().remove("major_team").commit();
            return success;
        }
        // Stored as fastjson text and parsed back by getMajorTeam.
        String json = JSON.toJSONString(model);
        boolean success = getDefault(context).edit().putString("major_team", json).commit();
        return success;
    }

    public static MajorTeamGsonModel getMajorTeam (Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        String json = sharedPreferences.getString("major_team", null);
        MajorTeamGsonModel model = null;
        // Returns null for absent text; below, a parse failure is only printed and also gives
        // null.
        if (TextUtils.isEmpty(json)) return model;
        try {
            model = JSON.parseObject(json, MajorTeamGsonModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static boolean setFollowFlag (Context context, boolean flag) {
        boolean success = getDefault(context).edit().putBoolean("follow_flag", flag).commit();
        return success;
    }

    public static boolean getFollowFlag (Context context) {
        // Returns false when follow_flag has never been written.
        boolean success = getDefault(context).getBoolean("follow_flag", false);
        return success;
    }

    public static boolean setCollectionMatchID (Context context, String id) {
        boolean success = getDefault(context).edit().putString("collection_match", id).commit();
        return  success;
    }

    public static String getCollectionMatchID (Context context) {
        SharedPreferences sharedPreferences = getDefault(context);
        // Returns an empty string rather than null when no match id is stored.
        String id = sharedPreferences.getString("collection_match", "");
        return id;
    }

    /**
     * The first call reads false, stores true and returns false; every later call returns true.
     * Even a call made only to check therefore marks the guide as done.
     */
    public static boolean hasGuided(Context context) {
        boolean success = getDefault(context).getBoolean("GUIDE", false);
        if (!success) {
            getDefault(context).edit().putBoolean("GUIDE", true).commit();
        }
        return success;
    }

    public static boolean saveMatchRefreshInterval(Context context, int time) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("match_refresh", time).commit();
        return success;
    }

    public static int getMatchRefreshInterval(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns 60 when no interval is stored.
        int time = preferences.getInt("match_refresh", 60);
        return time;
    }

    public static boolean saveRegionPosition(Context context, int position) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("region_position", position).commit();
        return success;
    }

    public static int getRegionPosition(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns -1 when no position has been saved.
        int position = preferences.getInt("region_position", -1);
        return position;
    }

    public static boolean saveRegionLastModify(Context context, String lastModify) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("region_last_modify", lastModify).commit();
        return success;
    }

    public static String getRegionLastModify(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns null when no region last-modify value is stored.
        String lastModify = preferences.getString("region_last_modify", null);
        return lastModify;
    }

    public static boolean saveLanguageChoice(Context context, int choice) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("language_choice", choice).commit();
        return success;
    }

    public static int getLanguageChoice(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns 0 when no choice is stored.
        int choice = preferences.getInt("language_choice", 0);
        return choice;
    }

    public static boolean saveRelationshipWeight(Context context, int weight) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("relationship_weight", weight).commit();
        return success;
    }

    /**
     * Hands out increasing numbers: it returns the stored weight (1 when none) and stores that
     * weight plus one. Successive calls return 1, 2, 3 and so on; the write's commit result is
     * dropped.
     */
    public static int getRelationshipWeight(Context context) {
        SharedPreferences preferences = getDefault(context);
        int weight = preferences.getInt("relationship_weight", 1);
        saveRelationshipWeight(context, weight + 1);
        return weight;
    }

    public static boolean saveAtLatestModify (Context context, String id) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("at_latest_modify", id).commit();
        return success;
    }

    public static String getAtLatestModify (Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns the string 0, not null or empty, when nothing is stored.
        String id = preferences.getString("at_latest_modify", "0");
        return id;
    }

    public static boolean saveGroupExtendIds(Context context, List<Integer> ids) {
        SharedPreferences preferences = getDefault(context);
        // Stores the ids as a JSON array under group_extend_ids.
        boolean success = preferences.edit().putString("group_extend_ids", JSON.toJSONString(ids)).commit();
        return success;
    }

    /**
     * Returns null both for absent text and for a stored empty array, so callers cannot tell those
     * two cases apart.
     */
    public static List<Integer> getGroupExtendIds (Context context) {
        SharedPreferences preferences = getDefault(context);
        String json = preferences.getString("group_extend_ids", null);
        if (TextUtils.isEmpty(json)) return null;
        List<Integer> ids = JSON.parseObject(json, new TypeReference<List<Integer>>(){}.getType());
        if (ids == null || ids.isEmpty()) return null;
        return ids;
    }

    public static boolean saveNotificationSetting(Context context, String notification) {
        SharedPreferences preferences = getDefault(context);
        // The setting arrives as raw JSON text; getNotificationSetting parses it.
        boolean success = preferences.edit().putString("notification_setting", notification).commit();
        return success;
    }

    public static UserNotificationModel getNotificationSetting (Context context) {
        SharedPreferences preferences = getDefault(context);
        String json = preferences.getString("notification_setting", null);
        if (TextUtils.isEmpty(json)) return null;
        // Unlike getStoryModel, this parse is not wrapped in a try, so an exception from fastjson
        // on malformed text reaches the caller.
        UserNotificationModel model = JSON.parseObject(json, UserNotificationModel.class);
        return model;
    }

    public static boolean saveLiveMatcher(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("live_matcher", matcher).commit();
        return success;
    }

    public static String getLiveMatcher(Context context) {
        SharedPreferences preferences = getDefault(context);
        // When anything inside the try throws, this empty string is what the method returns.
        String error = "";
        try {
            // The asset is read on every call, even when a stored value exists, because the
            // default argument is evaluated first. An unreadable asset gives a null default.
            error = preferences.getString("live_matcher", AppUtils.getAssetsString(context, "live_matcher.reg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }

    public static boolean saveVideoMatcher(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        // Once stored, this value takes precedence over the bundled video_matcher.reg text in
        // getVideoMatcher.
        boolean success = preferences.edit().putString("video_matcher", matcher).commit();
        return success;
    }

    public static String getVideoMatcher(Context context) {
        SharedPreferences preferences = getDefault(context);
        // When anything inside the try throws, the method returns this empty string.
        String error = "";
        try {
            // As in getLiveMatcher, the bundled asset is read first; an unreadable one gives a
            // null default.
            error = preferences.getString("video_matcher", AppUtils.getAssetsString(context, "video_matcher.reg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }

    public static boolean saveAdMatcher(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        // The key is Ad_matcher with a capital A, while the bundled fallback file read in
        // getAdMatcher is ad_matcher.reg.
        boolean success = preferences.edit().putString("Ad_matcher", matcher).commit();
        return success;
    }

    public static String getAdMatcher(Context context) {
        SharedPreferences preferences = getDefault(context);
        // When anything inside the try throws, the method returns this empty string.
        String error = "";
        try {
            // As in getLiveMatcher, the bundled asset is read first; an unreadable one gives a
            // null default.
            error = preferences.getString("Ad_matcher", AppUtils.getAssetsString(context, "ad_matcher.reg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error;
    }

    public static boolean savePlayerUrl(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("player_url", matcher).commit();
        return success;
    }

    public static String getPlayerUrl(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no player url is stored.
        String key = preferences.getString("player_url", "");
        return key;
    }

    public static boolean savePlayerKey(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("player_key", matcher).commit();
        return success;
    }

    public static String getPlayerKey(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no player key is stored.
        String key = preferences.getString("player_key", "");
        return key;
    }

    public static void saveQrLogin(Context context, Boolean isQrLogin) {
        SharedPreferences preferences = getDefault(context);
        // isQrLogin is unboxed for putBoolean, so a null argument throws before anything is
        // written.
        preferences.edit().putBoolean("QrLogin", isQrLogin).commit();
    }

    public static Boolean getQrLogin(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns false when QrLogin has never been written.
        Boolean isQrLogin = preferences.getBoolean("QrLogin", false);
        return isQrLogin;
    }

    public static void saveLaunchInfo(Context context, LaunchImageModel launchInfo) {
        // launchInfo must be non-null. The duration and the redirect url are each written with
        // their own commit, and both results are dropped.
        getDefault(context).edit().putInt("duration", launchInfo.duration).commit();
        getDefault(context).edit().putString("redirect_url", launchInfo.redirect_url).commit();
    }

    public static LaunchImageModel getLaunchInfo(Context context) {
        // Always builds a new model, with duration 0 and a null redirect url when nothing was
        // saved.
        LaunchImageModel launchImageModel = new LaunchImageModel();
        launchImageModel.setDuration(getDefault(context).getInt("duration", 0));
        launchImageModel.setRedirect_url(getDefault(context).getString("redirect_url", null));
        return launchImageModel;
    }

    /**
     * 服务器主地址
     * @param context
     * @param matcher
     * @return
     */
    public static Boolean saveServerPath(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        // Stored under SERVER_PATH; getServerPath reads the same key.
        boolean success = preferences.edit().putString("SERVER_PATH", matcher).commit();
        return success;
    }

    public static String getServerPath(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string, not null, when no server address is stored.
        String key = preferences.getString("SERVER_PATH", "");
        return key;
    }

    /**
     * 商城地址
     * @param context
     * @param matcher
     * @return
     */
    public static Boolean saveMallPath(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("URL_MALL_PATH", matcher).commit();
        return success;
    }

    public static String getMallPath(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no mall address is stored.
        String key = preferences.getString("URL_MALL_PATH", "");
        return key;
    }

    /**
     * Feed子服务器
     * @param context
     * @param matcher
     * @return
     */
    public static Boolean saveFeedPath(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("URL_FEED_PATH", matcher).commit();
        return success;
    }

    public static String getFeedPath(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no feed server address is stored.
        String key = preferences.getString("URL_FEED_PATH", "");
        return key;
    }

    /**
     * Feed统计子服务器地址
     * @param context
     * @param matcher
     * @return
     */
    public static Boolean saveStatPath(Context context, String matcher) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("URL_STAT_PATH", matcher).commit();
        return success;
    }

    public static String getStatPath(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no stat server address is stored.
        String key = preferences.getString("URL_STAT_PATH", "");
        return key;
    }

    /**
     * 热点刷新区间-开始
     * @param context
     * @param start
     * @return
     */
    public static Boolean saveConfigHotStartTime(Context context, int start) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("ConfigHotStartTime", start).commit();
        return success;
    }

    public static int getConfigHotStartTime(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns 8 when no start value has been saved.
        int key = preferences.getInt("ConfigHotStartTime", 8);
        return key;
    }

    /**
     * 热点刷新区间-结束
     * @param context
     * @param end
     * @return
     */
    public static Boolean saveConfigHotEndTime(Context context, int end) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("ConfigHotEndTime", end).commit();
        return success;
    }

    public static int getConfigHotEndTime(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns 24 when no end value has been saved.
        int key = preferences.getInt("ConfigHotEndTime", 24);
        return key;
    }

    /**
     * 更换日期
     * @param context
     * @param date
     * @return
     */
    public static Boolean saveHotNewsDate(Context context, int date) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("HotNewsDate", date).commit();
        return success;
    }

    public static int getHotNewsDate(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns -1 when no date has been saved.
        int key = preferences.getInt("HotNewsDate", -1);
        return key;
    }

    /**
     * 通知数目
     * @param context
     * @param count
     * @return
     */
    public static Boolean saveNotifyCount(Context context, int count) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("notify_count", count).commit();
        return success;
    }

    public static int getNotifyCount(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns 0 when no count has been saved.
        int key = preferences.getInt("notify_count", 0);
        return key;
    }

    /**
     * 优惠券
     * @param context
     * @param count
     * @return
     */
    public static Boolean saveNotifyCoupon(Context context, int count) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("notify_coupon", count).commit();
        return success;
    }

    public static int getNotifyCoupon(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns 0 when no coupon count has been saved.
        int key = preferences.getInt("notify_coupon", 0);
        return key;
    }

    /**
     * 分享-关于我
     * @param context
     * @return
     */
    public static String getShareMine(Context context) {
        SharedPreferences preferences = getDefault(context);
        // With SHARE_MINE unset, the text comes from the share_mine string resource; that resource
        // is resolved on every call, even when a value is stored.
        String key = preferences.getString("SHARE_MINE", context.getString(R.string.share_mine));
        return key;
    }

    public static boolean setShareMine(Context context, String mine) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("SHARE_MINE", mine).commit();
        return success;
    }

    /**
     * 分享-邀请好友
     * @param context
     * @return
     */
    public static String getShareUser(Context context) {
        SharedPreferences preferences = getDefault(context);
        // With SHARE_USER unset, the text comes from the share_user string resource, which is
        // resolved on every call.
        String key = preferences.getString("SHARE_USER", context.getString(R.string.share_user));
        return key;
    }

    public static boolean setShareUser(Context context, String user) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("SHARE_USER", user).commit();
        return success;
    }

    public static boolean saveDeviceId(Context context, String deviceId) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("DeviceId", deviceId).commit();
        return success;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns null when no device id is stored, and null again after removeDeviceId.
        String deviceId = preferences.getString("DeviceId", null);
        return deviceId;
    }

    public static boolean removeDeviceId(Context context) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().remove("DeviceId").commit();
        return success;
    }

    public static boolean saveChannel(Context context, String channel) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("Channel", channel).commit();
        return success;
    }

    public static String getChannel(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns null when no channel is stored, and null again after removeChannel.
        String channel = preferences.getString("Channel", null);
        return channel;
    }

    public static boolean removeChannel(Context context) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().remove("Channel").commit();
        return success;
    }

    public static boolean saveNotifyRefresh(Context context, boolean refresh) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putBoolean("NotifyRefresh", refresh).commit();
        return success;
    }

    public static boolean getNotifyRefresh(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns false when NotifyRefresh has never been written.
        boolean refresh = preferences.getBoolean("NotifyRefresh", false);
        return refresh;
    }

    public static boolean saveUserAgent(Context context, String useragent) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("USER_AGENT_64", useragent).commit();
        return success;
    }

    public static String getUserAgent(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no user agent is stored.
        String useragent = preferences.getString("USER_AGENT_64", "");
        return useragent;
    }
    /**
     * Prefers the COUNTRY value written by setCountry. When that value is null or empty, the text
     * of the bundled country.cache asset is returned instead, without being saved back. An
     * exception from the asset read is swallowed, so the stored null or empty value is returned.
     */
    public static String getCountry(Context context) {
        SharedPreferences preferences = getDefault(context);
        String country = preferences.getString("COUNTRY", null);
        if (TextUtils.isEmpty(country)) {
            InputStream is = null;
            try {
                country = AppUtils.getAssetsString(context, "country.cache");
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return country;
    }

    public static int getNotificationLayoutType(Context context) {
        // Returns 0 when no layout type has been saved.
        return getDefault(context).getInt("NOTIFICATION_TYPE", 0);
    }

    public static boolean saveNotificationLayoutType(Context context, int type) {
        return getDefault(context).edit().putInt("NOTIFICATION_TYPE", type).commit();
    }

    public static boolean setCountry(Context context, String country) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("COUNTRY", country).commit();
        return success;
    }

    public static boolean saveAreaJson(Context context, String area) {
        SharedPreferences preferences = getDefault(context);
        // Keeps the area text as given; getAreaJson returns an empty string when none is stored.
        boolean success = preferences.edit().putString("area", area).commit();
        return success;
    }

    public static String getAreaJson(Context context) {
        SharedPreferences preferences = getDefault(context);
        String area = preferences.getString("area", "");
        return area;
    }

    public static boolean saveOpenIMTargetId(Context context, String targetId) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("open_im_targetId", targetId).commit();
        return success;
    }

    public static String getOpenIMTargetId(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no target id is stored.
        String targetId = preferences.getString("open_im_targetId", "");
        return targetId;
    }

    public static boolean saveOpenIMUser(Context context, String user) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("open_im_user", user).commit();
        return success;
    }

    public static String getOpenIMUser(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no user is stored.
        String user = preferences.getString("open_im_user", "");
        return user;
    }

    public static boolean saveOpenIMPassword(Context context, String password) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("open_im_password", password).commit();
        return success;
    }

    public static String getOpenIMPassword(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no password is stored.
        String password = preferences.getString("open_im_password", "");
        return password;
    }

    public static boolean saveIsMerge(Context context, boolean isMerge) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putBoolean("is_merge", isMerge).commit();
        return success;
    }

    public static boolean getIsMerge(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns false when is_merge has never been written.
        boolean isMerge = preferences.getBoolean("is_merge", false);
        return isMerge;
    }

    public static boolean storeUUID(Context context, String UUID) {
        SharedPreferences sharedPreferences = getDefault(context);
        boolean success = sharedPreferences.edit().putString("UUID", UUID).commit();
        return success;
    }

    public static String getUUID (Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no UUID is stored.
        String name = preferences.getString("UUID", "");
        return name;
    }

    public static String getOpenIMServerAvatar(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when no avatar is stored.
        String name = preferences.getString("open_im_server_avatar", "");
        return name;
    }

    public static boolean saveOpenIMServerAvatar(Context context, String avatar) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("open_im_server_avatar", avatar).commit();
        return success;
    }

    public static boolean isSEMTwiceInited(Context context) {
        // Returns false until setSEMTwiceInited has stored true.
        return getDefault(context).getBoolean("sem_twice_inited", false);
    }

    public static boolean setSEMTwiceInited(Context context, boolean inited) {
        return getDefault(context).edit().putBoolean("sem_twice_inited", inited).commit();
    }

    public static boolean isSEMRegisterFirst(Context context) {
        // Returns false until setSEMRegisterFirst has stored true.
        return getDefault(context).getBoolean("sem_register_first", false);
    }

    public static boolean setSEMRegisterFirst(Context context, boolean inited) {
        return getDefault(context).edit().putBoolean("sem_register_first", inited).commit();
    }

    /**
     * model must be non-null. All ten fields are queued on one editor and applied by the single
     * commit below, whose result is dropped.
     */
    public static void saveGoodsParameter(Context context, GoodsColorSizeModel model) {
        SharedPreferences.Editor editor = getDefault(context).edit();
        editor.putInt("goods_color_value", model.getColorValue());
        editor.putString("goods_color_title", model.getColor());
        editor.putInt("goods_size_value", model.getSizeValue());
        editor.putString("goods_size_title", model.getSize());
        editor.putString("goods_img_url", model.getImgUrl());
        editor.putString("goods_price", model.getPrice());
        editor.putString("goods_stock", model.getStock());
        editor.putInt("goods_car_num", model.getCarNum());
        editor.putString("goods_item_code", model.getItemCode());
        editor.putBoolean("goods_is_choose", model.isChoose());
        editor.commit();
    }

    /**
     * Always returns a new model built from the ten keys saveGoodsParameter writes; each missing
     * key falls back to 0, an empty string or false.
     */
    public static GoodsColorSizeModel getGoodsParameter(Context context) {
        GoodsColorSizeModel model = new GoodsColorSizeModel();
        model.setColorValue(getDefault(context).getInt("goods_color_value", 0));
        model.setColor(getDefault(context).getString("goods_color_title", ""));
        model.setSizeValue(getDefault(context).getInt("goods_size_value", 0));
        model.setSize(getDefault(context).getString("goods_size_title", ""));
        model.setImgUrl(getDefault(context).getString("goods_img_url", ""));
        model.setPrice(getDefault(context).getString("goods_price", ""));
        model.setStock(getDefault(context).getString("goods_stock", ""));
        model.setCarNum(getDefault(context).getInt("goods_car_num", 0));
        model.setItemCode(getDefault(context).getString("goods_item_code", ""));
        model.setIsChoose(getDefault(context).getBoolean("goods_is_choose", false));
        return model;
    }

    public static void savePayInfo(Context context, PayResultModel model) {
        SharedPreferences.Editor editor = getDefault(context).edit();
        editor.putString("payresult_price", model.price);
        // The order number's key is spelled ayresult_order_no here and in getPayInfo, and the two
        // must keep the same spelling for the number to read back.
        editor.putString("ayresult_order_no", model.order_no);
        editor.putBoolean("payresult_isFromConfirmOrder", model.isFromConfirmOrder);
        editor.commit();
    }

    public static PayResultModel getPayInfo(Context context) {
        // Always returns a new model; missing keys give empty price and order number and false for
        // isFromConfirmOrder.
        PayResultModel model = new PayResultModel();
        model.price = getDefault(context).getString("payresult_price","");
        model.order_no = getDefault(context).getString("ayresult_order_no", "");
        model.isFromConfirmOrder = getDefault(context).getBoolean("payresult_isFromConfirmOrder",false);
        return model;
    }

    /**保存加入订单取消理由*/
    public static void saveOrderCancleReason(Context context, String data) {
        // One commit whose result is dropped; getOrderCancleReason returns an empty string when
        // nothing is stored.
        SharedPreferences.Editor editor = getDefault(context).edit();
        editor.putString("order_cancle_reason", data);
        editor.commit();
    }

    public static String getOrderCancleReason(Context context) {
        return getDefault(context).getString("order_cancle_reason","");
    }

    public static boolean setDefaultScheme(Context context, String value) {
        return getDefault(context).edit().putString("APP_DEFAULT_SCHEME", value).commit();
    }

    public static String getDefaultScheme(Context context) {
        // Returns an empty string when no scheme is stored.
        return getDefault(context).getString("APP_DEFAULT_SCHEME","");
    }

    public static void saveCoupon(Context context, CouponModel model){
        // model must be non-null; the four fields share one editor and one commit.
        SharedPreferences.Editor editor = getDefault(context).edit();
        editor.putInt("coupon_num", model.coupon_num);
        editor.putInt("coupon_position", model.coupon_position);
        editor.putInt("coupon_price", model.coupon_price);
        editor.putBoolean("is_first", model.is_first);
        editor.commit();
    }

    public static CouponModel getCouponModel(Context context){
        // Always returns a new model; missing keys give count 0, position -1, price 0 and is_first
        // true.
        CouponModel model = new CouponModel();
        model.coupon_num = getDefault(context).getInt("coupon_num",0);
        model.coupon_position = getDefault(context).getInt("coupon_position", -1);
        model.coupon_price = getDefault(context).getInt("coupon_price", 0);
        model.is_first = getDefault(context).getBoolean("is_first", true);
        return model;
    }

    /**保存菜单更新时间*/
    public static boolean saveMenuLastModify(Context mContext,String lastModify){
        SharedPreferences preferences = getDefault(mContext);
        // The key carries the suffix _85; the save, get and clear methods for the menu must all
        // use the same key.
        return preferences.edit().putString("MENU_LAST_MODIFY_85", lastModify).commit();
    }

    /**获取菜单更新时间*/
    public static String getMenuLastModify(Context mContext){
        // Returns null when no menu last-modify value is stored.
        return getDefault(mContext).getString("MENU_LAST_MODIFY_85",null);
    }

    /**删除菜单更新时间*/
    public static boolean clearMenuLastModify(Context mContext){
        return getDefault(mContext).edit().remove("MENU_LAST_MODIFY_85").commit();
    }

    public static boolean saveDefaultEmojiInit(Context context, boolean hasInit) {
        return getDefault(context).edit().putBoolean("DEFAULT_EMOJI_INIT", hasInit).commit();
    }

    public static boolean getDefaultEmojiInit(Context context) {
        // Returns false until saveDefaultEmojiInit has stored true.
        return getDefault(context).getBoolean("DEFAULT_EMOJI_INIT", false);
    }

    /**
     * Keeps the ids as one comma-joined string, with no duplicate check. Example: nothing stored
     * and id 3 gives 3; then id 7 gives 3,7; then 3 again gives 3,7,3.
     */
    public static boolean saveDownloadEmojiPackageId(Context context, int id) {
        SharedPreferences preferences = getDefault(context);
        String ids = preferences.getString("DOWNLOAD_EMOJI_PACKAGE_IDS", null);
        if (TextUtils.isEmpty(ids)) {
            ids = String.valueOf(id);
        } else {
            ids = ids + "," + id;
        }
        boolean success = preferences.edit().putString("DOWNLOAD_EMOJI_PACKAGE_IDS", ids).commit();
        return success;
    }

    /**
     * Returns the raw comma-joined text, or null when none is stored; splitting it into ids is up
     * to the caller.
     */
    public static String getDownloadEmojiPackageIds (Context context) {
        SharedPreferences preferences = getDefault(context);
        return preferences.getString("DOWNLOAD_EMOJI_PACKAGE_IDS", null);
    }

    /**
     * Drops the whole id list at once; the next saveDownloadEmojiPackageId starts a fresh list.
     */
    public static boolean removeDownloadEmojiPackageIds (Context context) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().remove("DOWNLOAD_EMOJI_PACKAGE_IDS").commit();
        return success;
    }

    public static boolean saveAppPushInit (Context context, boolean init) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putBoolean("APP_PUSH_TAGS_INIT", init).commit();
        return success;
    }

    public static boolean getAppPushInit(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns false when APP_PUSH_TAGS_INIT has never been written or has been removed.
        boolean init = preferences.getBoolean("APP_PUSH_TAGS_INIT", false);
        return init;
    }

    public static boolean removeAppPushInit(Context context) {
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().remove("APP_PUSH_TAGS_INIT").commit();
        return success;
    }

    public static boolean getSPInit(Context context) {
        SharedPreferences preferences = getDefault(context);
        // Returns false until saveSPInit has stored true.
        return preferences.getBoolean("SP_INIT", false);
    }

    public static boolean saveSPInit(Context context, boolean hashInit) {
        SharedPreferences preferences = getDefault(context);
        return preferences.edit().putBoolean("SP_INIT", hashInit).commit();
    }

    /**
     * 获取最大能选择的照片张数
     */
    public static int getUploadLimitTotal(Context context) {
        // AppConstant.UPLOAD_LIMIT acts as an in-memory cache, with 0 meaning not loaded yet. The
        // first call reads the store (20 when unset), and later calls return the field without
        // touching the store.
        if (AppConstant.UPLOAD_LIMIT == 0) {
            AppConstant.UPLOAD_LIMIT = getDefault(context).getInt("upload_limit_total", 20);
        }
        return AppConstant.UPLOAD_LIMIT;
    }

    /**
     * 保存最大能选择的照片张数
     */
    public static boolean saveUploadLimitTotal(Context context, int total) {
        // Non-positive totals are rejected so the cache can never hold 0 or less. An accepted
        // total updates the cache before the commit, so it takes effect in memory even if the
        // write fails.
        if (total <= 0) return false;
        AppConstant.UPLOAD_LIMIT = total;
        return getDefault(context).edit().putInt("upload_limit_total", total).commit();
    }

    /**
     * 保存菜单模块
     */
    public static boolean saveMenuModules(Context context, String modules) {
        // The modules arrive as raw JSON text; getMenuModules parses them into ModuleModel
        // objects.
        return getDefault(context).edit().putString("APP_MENU_MODULES", modules).commit();
    }

    /**
     * 获取菜单模块
     */
    public static List<ModuleModel> getMenuModules(Context context) {
        String value = getDefault(context).getString("APP_MENU_MODULES", null);
        // Returns null for absent or empty text; exceptions from parseArray are not caught here.
        return !TextUtils.isEmpty(value) ? JSON.parseArray(value, ModuleModel.class) : null;
    }

    /**
     * 保存菜单模块TIP
     */
    public static boolean saveMenuModuleTip(Context context, int moudle, boolean tip) {
        // Each module number has its own key, so module 3 is stored under MENU_MODULE_TIP_3.
        return getDefault(context).edit().putBoolean("MENU_MODULE_TIP_" + moudle, tip).commit();
    }

    /**
     * 获取菜单模块TIP
     */
    public static boolean getMenuModuleTip(Context context, int moudle) {
        // Returns true for any module whose tip flag has never been written.
        return getDefault(context).getBoolean("MENU_MODULE_TIP_" + moudle, true);
    }

    /**
     * 首次安装
     */
    public static boolean saveFirstInstall(Context context, boolean isFirst) {
        return getDefault(context).edit().putBoolean("FIRST_INSTALL", isFirst).commit();
    }

    /**
     * 首次安装
     */
    public static boolean getFirstInstall(Context context) {
        // Returns false until saveFirstInstall has stored true.
        return getDefault(context).getBoolean("FIRST_INSTALL", false);
    }

    /**
     * @我的个数
     */
    public static boolean saveAtCount(Context context, int count) {
        return getDefault(context).edit().putInt("notify_at_count", count).commit();
    }

    /**
     * @我的个数
     */
    public static int getAtCount(Context context) {
        // Returns 0 when no count has been saved.
        return getDefault(context).getInt("notify_at_count", 0);
    }
    /**
     * 回复我的个数
     */
    public static boolean saveReplyCount(Context context, int count) {
        return getDefault(context).edit().putInt("notify_reply_count", count).commit();
    }

    /**
     * 回复我的个数
     */
    public static int getReplyCount(Context context) {
        // Returns 0 when no count has been saved.
        return getDefault(context).getInt("notify_reply_count", 0);
    }

    public static boolean saveUpCount(Context context, int count) {
        return getDefault(context).edit().putInt("notify_up_count", count).commit();
    }

    public static int getUpCount(Context context) {
        // Returns 0 when no count has been saved.
        return getDefault(context).getInt("notify_up_count", 0);
    }

    /**
     * 保存启动图列表JSON的LastModified值
     * @param context
     * @param lastModify
     * @return
     */
    public static boolean saveLaunchImageLastModified(Context context, String lastModify){
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("LAUNCH_IMAGE_LAST_MODIFY", lastModify).commit();
        return success;
    }

    /**
     * 获取启动图列表JSON的LastModified值
     * @param context
     * @return
     */
    public static String getLaunchImageLastModified(Context context){
        SharedPreferences preferences = getDefault(context);
        // Returns an empty string when nothing is stored, unlike getSplashLastModify, which
        // returns null.
        String lastModify = preferences.getString("LAUNCH_IMAGE_LAST_MODIFY", "");
        return lastModify;
    }

    /**
     * 删除启动图列表JSON的LastModified值
     * @param context
     * @return
     */
    public static boolean removeLaunchImageLastModified(Context context){
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().remove("LAUNCH_IMAGE_LAST_MODIFY").commit();
        return success;
    }

    public static String getLaunchImages(Context context){
        SharedPreferences preferences = getDefault(context);
        // Returns null when no image list is stored; the text is returned as stored.
        String images = preferences.getString("LAUNCH_IMAGES", null);
        return images;
    }

    public static boolean saveLaunchImages(Context context, String images){
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putString("LAUNCH_IMAGES", images).commit();
        return success;
    }

    public static int getLaunchImagesIndex(Context context){
        SharedPreferences preferences = getDefault(context);
        // Returns 0 when no index has been saved.
        int index = preferences.getInt("LAUNCH_IMAGES_INDEX", 0);
        return index;
    }

    public static boolean saveLaunchImagesIndex(Context context, int index){
        SharedPreferences preferences = getDefault(context);
        boolean success = preferences.edit().putInt("LAUNCH_IMAGES_INDEX", index).commit();
        return success;
    }


    /**
     * 保存是否单独启动成功
     * @param context
     * @param isStartFeed
     * @return
     */
    public static boolean saveIsStartFeed(Context context, boolean isStartFeed){
        SharedPreferences preferences = getDefault(context);
        // Stores the flag under IS_START_FEED, which getIsStartFeed reads.
        boolean success = preferences.edit().putBoolean("IS_START_FEED", isStartFeed).commit();
        return success;
    }

    /**
     * 获取是否单独启动成功
     * @param context
     * @return
     */
    public static boolean getIsStartFeed(Context context){
        SharedPreferences preferences = getDefault(context);
        // Returns false when IS_START_FEED has never been written.
        boolean isStartFeed = preferences.getBoolean("IS_START_FEED", false);
        return isStartFeed;
    }

}
