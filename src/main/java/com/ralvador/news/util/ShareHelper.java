package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvador.news.model.ShareEntity;

/**
 * Opens the share panel (SocialShareActivity) for a link, a picture or a prepared ShareEntity. The
 * panel reads the same extras that SocialShareActivity.startShare writes.
 */
public class ShareHelper {

    private static final String SHARE_ACTIVITY = "com.ralvador.news.SocialShareActivity";

    private static Intent shareIntent(Context context, String title, String content, String url, String thumb,
                                      String type, String id, String shareTitle) {
        Intent intent = new Intent();
        intent.setClassName(context, SHARE_ACTIVITY);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("thumb", thumb);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("needCopyUrl", url != null);
        return intent;
    }

    private static void open(Activity activity, Intent intent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(intent);
    }

    /** Shares a prepared entity (a picture when imageFilePath is set, else its link). */
    public static void share(Activity activity, ShareEntity entity) {
        if (activity == null || entity == null) {
            return;
        }
        Intent intent = shareIntent(activity, entity.getTitle(), entity.getContent(), entity.getUrl(),
                entity.getThumb(), entity.getType(), entity.getId(), entity.getShareTitle());
        intent.putExtra("imageFilePath", entity.getImageFilePath());
        intent.putExtra("sharemodel", entity);
        open(activity, intent);
    }

    public static void shareImage(Activity activity, ShareEntity entity) {
        share(activity, entity);
    }

    public static void share(Activity activity, String title, String content, String url, String type, String id) {
        open(activity, shareIntent(activity, title, content, url, null, type, id, null));
    }

    public static void share(Activity activity, String title, String content, String url, String thumb,
                             String type, String id, String shareTitle) {
        open(activity, shareIntent(activity, title, content, url, thumb, type, id, shareTitle));
    }

    /** A link share of an article; the share screen also gets the article's description model. */
    public static void share(Activity activity, String title, String content, String url, String thumb,
                             String type, String id, String shareTitle, com.ralvador.news.model.NewsDescModel descModel) {
        Intent intent = shareIntent(activity, title, content, url, thumb, type, id, shareTitle);
        intent.putExtra("newsmodel", descModel);
        open(activity, intent);
    }

    /** The same, offering the WeChat mini-program (id, path, thumb) the article may be shared as. */
    public static void share(Activity activity, String title, String content, String url, String thumb,
                             String type, String id, String shareTitle, boolean shareMiniprogram, String miniprogramId,
                             String miniprogramPath, String miniprogramThumb, com.ralvador.news.model.NewsDescModel descModel) {
        Intent intent = shareIntent(activity, title, content, url, thumb, type, id, shareTitle);
        intent.putExtra("shareMiniprogram", shareMiniprogram);
        intent.putExtra("miniprogramId", miniprogramId);
        intent.putExtra("miniprogramPath", miniprogramPath);
        intent.putExtra("miniprogramThumb", miniprogramThumb);
        intent.putExtra("newsmodel", descModel);
        open(activity, intent);
    }

    public static void shareLink(Activity activity, String title, String content, String url, String thumb,
                                 String type, String id, String shareTitle) {
        share(activity, title, content, url, thumb, type, id, shareTitle);
    }

    public static void share(Activity activity, String title, String content, String url, String thumb,
                             String type, String id, String shareTitle, String imagePath) {
        shareWithImage(activity, title, content, url, thumb, type, id, shareTitle, imagePath);
    }

    /** A link share whose panel also offers the saved picture at imagePath. */
    public static void shareWithImage(Activity activity, String title, String content, String url, String thumb,
                                      String type, String id, String shareTitle, String imagePath) {
        Intent intent = shareIntent(activity, title, content, url, thumb, type, id, shareTitle);
        intent.putExtra("imageFilePath", imagePath);
        open(activity, intent);
    }

    /** Opens the page of a video that plays in the web (H5) in the app's web screen. */
    /** Opens a web address in the app's web page. */
    public static void openWebPage(Context context, String url, String refer) {
        UserProfileNavigator.openWebPage(context, url, refer);
    }

    public static void openH5(Context context, String url, String title) {
        com.ralvador.core.AppCore.RouterProxy router = com.ralvador.core.AppContextHolder.getRouter();
        if (router != null) {
            router.openWebActivity(context, url, title);
        }
    }

    /** The intent that opens the article the extra describes (see UserProfileNavigator.buildIntent). */
    public static Intent buildIntent(Context context, com.ralvador.news.model.NewsExtraModel extra) {
        return UserProfileNavigator.buildIntent(context, extra);
    }

    /** Opens the mall's detail screen of the goods with this product code. */
    /** Opens the profile page of a user (see UserProfileNavigator.openUserProfile). */
    public static void openUserPage(Context context, String username, String loginedAt, String userId,
                                    String avatar, String scheme) {
        UserProfileNavigator.openUserProfile(context, username, loginedAt, userId, avatar, scheme);
    }

    public static void showGoods(Context context, String productCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.ralvador.news.ui.mall.GoodsDetailActivity");
        intent.putExtra("orderShopId", productCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The screen a redirecting article opens in: the web page screen (extras url, newsId). */
    public static Class<? extends Activity> getTargetActivity() {
        return UserProfileNavigator.getWebActivityClass();
    }

    /** Opens the match's page by its own link (the page finds its competition from the match). */
    public static void openMatch(Context context, com.ralvador.news.entity.MatchEntity match, String refer,
                                 String competitionId) {
        UserProfileNavigator.openMatch(context, match, refer);
    }

    /**
     * Opens the match page of a list row (TournamentDetailActivity, as a "game" link does); a
     * program row opens its program page (type 3) by its relate_id. The logo is the row's
     * background logo, which the page does not show.
     */
    public static void openMatchDetail(com.ralvador.news.entity.MatchEntity match, String refer, String logo) {
        if (match == null) {
            return;
        }
        Context context = com.ralvador.core.AppContextHolder.getAppContext();
        Intent intent = com.ralvador.news.entity.MatchEntity.PROGRAM.equals(match.relate_type)
                ? com.ralvador.match.TournamentDetailActivity.getIntent(context, match.relate_id, 3)
                : com.ralvador.match.TournamentDetailActivity.getIntent(context, match.getMatch_id());
        router.SchemeRouter.startActivity(context, intent, refer);
    }

    /** openMatchDetail from a view: the competition id is the league's and picks no other page. */
    public static void openMatchDetail(Context context, com.ralvador.news.entity.MatchEntity match, String refer,
                                       String competitionId) {
        openMatchDetail(match, refer, null);
    }

    /** The helper as an object, for callers that hold it as one. */
    public static final ShareHelper instance = new ShareHelper();

    /** Opens the detail page of the match with this id (the page finds its competition from the match). */
    public void openMatchDetail(Context context, long matchId, String refer, String competitionId) {
        UserProfileNavigator.openMatchDetail(context, matchId, refer);
    }

    /** Opens a program (a match entry of type "program") by its own link, as openMatch does. */
    public static void openProgram(Context context, com.ralvador.news.entity.MatchEntity program, String refer,
                                   String competitionId) {
        UserProfileNavigator.openMatch(context, program, refer);
    }

    /** Opens the screens that a shared entry points at. */
    public static class NewsIntentFactory {

        /** Opens the profile page of the user with this name, id and avatar. */
        public static void openUserProfile(Context context, String username, String userId, String avatar,
                                           String refer) {
            UserProfileNavigator.openUserProfile(context, username, null, userId, avatar, refer);
        }
    }

    /** Opens the profile page of the user with this name, id and avatar (refer: where from). */
    public static void startUserActivity(Context context, String username, String userId, String avatar,
                                         String refer) {
        UserProfileNavigator.openUserProfile(context, username, null, userId, avatar, refer);
    }

    /** The user page of the given user, opened from the page refer links to. */
    public static void openUserCenter(Context context, String username, String userId, String avatar, String refer) {
        CommentIntentHelper.openUserCenter(context, username, userId, avatar, refer);
    }

    /** The web page screen (extra url). */
    public static Class<? extends Activity> getWebActivity() {
        return ActivityClasses.getWebActivityClass();
    }

    /** The screen the mall links (ralvador://mall/...) open: the main screen, which shows the mall tab. */
    public static Class<? extends Activity> getMallActivity() {
        return ActivityClasses.getMainActivityClass();
    }

    /** The screen a redirect item opens its link in (the web page). */
    public static Class<? extends Activity> getRedirectActivityClass() {
        return ActivityClasses.getWebActivityClass();
    }

    /** The circle (group) post screen. */
    public static Class<? extends Activity> getGroupActivityClass() {
        return ActivityClasses.getPostActivityClass();
    }

    public static Class<? extends Activity> getSpecialActivityClass() {
        return ActivityClasses.getSpecialActivityClass();
    }

    public static Class<? extends Activity> getCoverActivityClass() {
        return ActivityClasses.getCoverActivityClass();
    }

    public static Intent getFeedDetailIntent(Context context, com.ralvador.news.model.FeedExtraModel extra) {
        return ActivityClasses.getFeedIntent(context, extra);
    }

    public static Intent getNewsDetailIntent(Context context, com.ralvador.news.model.NewsExtraModel extra) {
        return ActivityClasses.getNewsIntent(context, extra);
    }

    /** The sign-in screen. */
    public static Class<? extends Activity> getLoginActivityClass() {
        return com.ralvador.usercenter.ui.LoginActivity.class;
    }

    /** Opens the chat room of the circle with this id. */
    public static void openChat(Context context, String title, int coterieId, boolean following, String refer) {
        Intent intent = router.SchemeRouter.getInstance().route(context, "ralvador://v1/group/circlechat/" + coterieId);
        if (intent != null) {
            router.SchemeRouter.open(context, intent, refer);
        }
    }

    /** Opens the arena list of a "pk" circle. */
    public static void openPk(Context context, String groupId, String refer) {
        UserProfileNavigator.open(context, groupId, refer);
    }

    /** Opens the thread list of the circle with this id. */
    public static void openGroup(Context context, String groupId, String title, String refer,
                                 com.ralvador.news.PageEntryPoseModel pose) {
        UserProfileNavigator.open(context, groupId, title, refer, pose);
    }
}
