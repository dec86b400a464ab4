package com.ralvador.news.util;

import android.content.Context;
import android.content.Intent;

import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.PageEntryPoseModel;
import com.ralvador.news.model.NewsExtraModel;

/**
 * Builds the intents that open the app's screens from a list entry.
 */
public class UserProfileNavigator {

    /** The article comment list (the "more comments" screen). */
    public static Class<? extends android.app.Activity> getCommentActivityClass() {
        return com.ralvador.news.BaseCommentActivity.class;
    }

    /** The screens a game list entry opens, as ActivityClasses names them. */
    public static Class<? extends android.app.Activity> getWebActivityClass() {
        return ActivityClasses.getWebActivityClass();
    }

    /** Opens a web address in the app's web page. */
    public static void openWebPage(Context context, String url, String refer) {
        Intent intent = new Intent(context, getWebActivityClass());
        intent.putExtra("url", url);
        router.SchemeRouter.startActivity(context, intent, refer);
    }

    public static Class<? extends android.app.Activity> getCirclePostActivityClass() {
        return ActivityClasses.getPostActivityClass();
    }

    public static Class<? extends android.app.Activity> getSpecialActivityClass() {
        return ActivityClasses.getSpecialActivityClass();
    }

    public static Class<? extends android.app.Activity> getCcoverActivityClass() {
        return ActivityClasses.getCoverActivityClass();
    }

    public static Intent createIntent(Context context, com.ralvador.news.model.FeedExtraModel extra) {
        return ActivityClasses.getFeedIntent(context, extra);
    }

    public static Intent createIntent(Context context, NewsExtraModel extra) {
        return ActivityClasses.getNewsIntent(context, extra);
    }

    /** Opens the match's page, as navigate does. */
    public static void openMatch(Context context, com.ralvador.news.entity.MatchEntity match, String refer) {
        navigate(context, match, refer);
    }

    /** Opens the article the extra describes. */
    public static Intent buildIntent(Context context, NewsExtraModel extra) {
        return NewsDetailActivity.getIntent(context, extra);
    }

    /**
     * Opens the profile page of the user with this name, id and avatar (loginedAt and the referring
     * scheme are not needed by the page).
     */
    public static void openUserProfile(Context context, String username, String loginedAt, String userId,
                                       String avatar, String scheme) {
        AppUtils.showPersonalInfoCenter(context, username, userId, avatar);
    }

    /** Opens the profile page of the user, as openUserProfile does. */
    public static void navigate(Context context, String username, String loginedAt, String userId,
                                String avatar, String scheme) {
        openUserProfile(context, username, loginedAt, userId, avatar, scheme);
    }

    /** Opens the match's own link, telling the match screen where it came from (refer). */
    public static void navigate(Context context, com.ralvador.news.entity.MatchEntity match, String refer) {
        if (match == null) {
            return;
        }
        Intent intent = router.SchemeRouter.getIntent(context, match.getScheme());
        if (intent != null) {
            router.SchemeRouter.open(context, intent, refer);
        }
    }

    /** Opens the detail page of the match with this id. */
    public static void openMatchDetail(Context context, long matchId, String refer) {
        route(context, "ralvador://v1/main/match/detail/" + matchId, refer);
    }

    /** Opens the PK thread list of the circle with this id (a "pk" circle). */
    public static void open(Context context, String groupId, String refer) {
        route(context, "ralvador://v1/group/circlepk/" + groupId, refer);
    }

    /** Opens the thread list of the circle with this id. */
    public static void open(Context context, String groupId, String title, String refer, PageEntryPoseModel pose) {
        route(context, "ralvador://v1/group/topiclist/" + groupId, refer);
    }

    private static void route(Context context, String url, String refer) {
        Intent intent = router.SchemeRouter.getInstance().route(context, url);
        if (intent != null) {
            router.SchemeRouter.open(context, intent, refer);
        }
    }

    /** Opens the profile page of the user, as openUserProfile does. */
    public static void openProfile(Context context, String username, String loginedAt, String userId,
                                   String avatar, String scheme) {
        openUserProfile(context, username, loginedAt, userId, avatar, scheme);
    }

    /** Opens a circle by its type: a "pk" circle's arena list, else its thread list. */
    public static void openGroup(Context context, String groupId, String type, String refer, PageEntryPoseModel pose) {
        if ("pk".equals(type)) {
            open(context, groupId, refer);
        } else {
            open(context, groupId, null, refer, pose);
        }
    }
}
