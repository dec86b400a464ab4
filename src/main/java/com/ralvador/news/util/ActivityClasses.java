package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.news.ColumnActivity;
import com.ralvador.news.MainActivity;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.SpecialActivity;
import com.ralvador.news.SubscriptionDetailActivity;
import com.ralvador.news.WebActivity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.model.NewsExtraModel;

import router.SchemeRouter;

/**
 * The screens the news list opens: the web page, main, post, special, column, feed and article
 * screens, and a match through its scheme link.
 */
public class ActivityClasses {

    public static Class<? extends Activity> getWebActivityClass() {
        return WebActivity.class;
    }

    /** The article comment list (the "more comments" screen). */
    public static Class<? extends Activity> getCommentActivityClass() {
        return UserProfileNavigator.getCommentActivityClass();
    }

    /**
     * The screen a page's link may open that counts as no article label click: the main screen (the
     * list callers also tell it apart from the other targets).
     */
    public static Class<? extends Activity> getUntrackedActivityClass() {
        return MainActivity.class;
    }

    /**
     * Opens the share panel (the "/app/SocialShare" route, with the extras its other callers give);
     * without an activity it opens from the app.
     */
    public static void showShare(Activity activity, String title, String content, String url, String thumb,
                                 String type, String id, String shareTitle, boolean needCopyUrl) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/SocialShare")
                .withString("title", title)
                .withString("content", content)
                .withString("url", url)
                .withString("thumb", thumb)
                .withString("type", type)
                .withString("id", id)
                .withString("share_title", shareTitle)
                .withBoolean("needCopyUrl", needCopyUrl)
                .navigation(activity);
    }

    public static Class<? extends Activity> getMainActivityClass() {
        return MainActivity.class;
    }

    /** The circle post (thread) screen. */
    public static Class<? extends Activity> getPostActivityClass() {
        return ThreadInfoActivity.class;
    }

    public static Class<? extends Activity> getSpecialActivityClass() {
        return SpecialActivity.class;
    }

    /** The column (cover) screen. */
    public static Class<? extends Activity> getCoverActivityClass() {
        return ColumnActivity.class;
    }

    /** Opens the feed the extra describes. */
    public static Intent getFeedIntent(Context context, FeedExtraModel extra) {
        return SubscriptionDetailActivity.getIntent(context, extra);
    }

    /** Opens the article the extra describes. */
    public static Intent getNewsIntent(Context context, NewsExtraModel extra) {
        return NewsDetailActivity.getIntent(context, extra);
    }

    /** Opens the match's own link, telling the match screen where it came from (refer). */
    public static void startMatch(Context context, MatchEntity match, String refer) {
        if (match == null) {
            return;
        }
        SchemeRouter.startActivity(context, SchemeRouter.getIntent(context, match.getScheme()), refer);
    }
}
