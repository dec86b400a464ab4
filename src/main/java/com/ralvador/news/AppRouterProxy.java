package com.ralvador.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralvador.core.AppCore;
import com.ralvador.news.ui.base.create.thread.CreateThreadActivity;
import com.ralvador.news.ui.mall.ManagerCreateCommentActivity;
import com.ralvador.news.util.AppUtils;

import okhttp3.OkHttpClient;
import router.SchemeRouter;

/**
 * The app's router that the core and mall modules reach through AppCore (set at the application's
 * start): links open through the route tables, and the screens they ask for are the app's own.
 */
public class AppRouterProxy implements AppCore.RouterProxy {

    /** A link the route tables (or, for a web address, the web page) take; anything else opens nothing. */
    @Override
    public void tryToOpenScheme(Context context, String scheme, String bundle) {
        SchemeRouter.startActivity(context, SchemeRouter.getIntent(context, scheme), null);
    }

    /** The profile page of the user of this name, id and avatar. */
    @Override
    public void showPersonalInfoCenter(Context context, String userName, String userId, String avatar, String scheme) {
        AppUtils.showPersonalInfoCenter(context, userName, userId, avatar);
    }

    /** The merchant's reply to a goods comment. */
    @Override
    public Intent getMallManagerCommentActivityIntentForResult(Context context) {
        return new Intent(context, ManagerCreateCommentActivity.class);
    }

    /** The thread composer (a goods shared to a circle). */
    @Override
    public Intent getThreadCreateIntent(Context context) {
        return new Intent(context, CreateThreadActivity.class);
    }

    /** The buyer's review of an ordered goods. */
    @Override
    public Intent getMallCommentActivity(Context context) {
        return new Intent(context, CreateOrderCommentActivity.class);
    }

    @Override
    public int getLauncherId() {
        return R.mipmap.ic_launcher;
    }

    /** The main screen, which opens the mall home. */
    @Override
    public void openMainPageToMall(Context context) {
        Intent intent = new Intent(context, MainActivity.class).putExtra(MainActivity.KEY_LOCATION, MainActivity.LOCATION_MALL_HOME);
        SchemeRouter.startActivity(context, intent, null);
    }

    @Override
    public void openNewsDetailActivity(Activity activity, String url, boolean isShowComment) {
        activity.startActivity(NewsDetailActivity.getIntent(activity, null, url, false).putExtra("scroll_to_comment", isShowComment));
    }

    /** The app adds nothing of its own to the modules' HTTP clients. */
    @Override
    public void handleOkHttp(Context context, OkHttpClient.Builder builder) {
    }

    /** The app's web page of the address, under this title. */
    @Override
    public void openWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class).putExtra("url", url).putExtra("title", title);
        SchemeRouter.startActivity(context, intent, null);
    }

    /** The mall's order list on its tab of this position (0 all, 1 to pay, …). */
    @Override
    public void openMainPageToOrderList(Context context, int type) {
        com.ralvador.mall.ui.MyOrderActivity.start(context, type, 0);
    }
}
