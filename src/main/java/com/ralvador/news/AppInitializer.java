package com.ralvador.news;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ralvador.core.CoreApp;
import com.ralvador.event.CacheClearEvent;
import com.ralvador.event.FavRequestEvent;
import com.ralvador.lib.FavoriteManager;
import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ralvador.event.LanguageChangeEvent;

import java.io.File;

import de.greenrobot.event.EventBus;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * App-wide set-up that needs a context, run from the screens that may be the first to open
 * (the main screen, the side menu, pages opened from outside).
 */
public class AppInitializer {

    private static boolean sInitialized;

    private AppInitializer() {
    }

    public static void init(Context context) {
        init(context, false);
    }

    /**
     * Runs once per process; force runs it again.
     */
    public static void init(Context context, boolean force) {
        if (sInitialized && !force) {
            return;
        }
        initApp(context);
        // The news home's tabs come from the global menus; AppService saves them and tells the
        // home page (NewsTabEvent).
        com.ralvador.news.service.AppService.startUpdateMenus(context);
        sInitialized = true;
    }

    /**
     * The user's follows were saved on the server (type 1: channel follows). When some were
     * removed (their object ids, comma-joined), the follow state kept on the device is checked
     * again; null or "" means nothing was removed.
     */
    public static void updateFollows(Context context, String removedIds, int type) {
        if (removedIds != null && removedIds.length() > 0) {
            com.ralvador.core.service.AppService.sendCheckUserFollow(context);
        }
    }

    /**
     * Cancels a team's "favourite all" on the server (the counterpart of /v2/favourites/addTeam);
     * the favourites the server answers with leave the device. A FavRequestEvent tells the screen
     * how it ended (the given type when done, 0 when the request failed).
     */
    public static void cancelFavourite(final Context context, String teamId, final int type) {
        PostRequest request = new PostRequest(0, ApiConfig.Endpoints.baseUrl + "/v2/favourites/removeTeam?team_id=" + teamId, response -> {
            try {
                JSONArray result = new JSONObject(response).getJSONObject("data").getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    FavoriteManager.removeFavorite(context, Long.parseLong(result.getJSONObject(i).getString("id")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            postFavRequestEvent(type);
        }, error -> postFavRequestEvent(0));
        request.setHeaders(AppUtils.getHeaders(context));
        HttpClient.add(request, AppInitializer.class.getName());
    }

    private static void postFavRequestEvent(int type) {
        FavRequestEvent event = new FavRequestEvent();
        event.type = type;
        EventBus.getDefault().post(event);
    }

    /**
     * A comment on a page (id, type "article") used a red-rain keyword: the own ad server is asked
     * for the page's ads ("1.<type>.<id>"), and its red-rain ads (ad_type clarity_popup, the kind
     * RedPacketsLayout rains) go out as a RedPacketEvent of that page; the open comment page
     * (BaseCommentFragment, SubCommentActivity) rains the first one. No rain ad, no event.
     */
    public static void showRedRain(Context context, String id, final String type) {
        com.ralvador.ads.sdk.DQDAds.request(new com.ralvador.ads.sdk.DQDAds.AdsResponse() {
            @Override
            public void onSuccess(java.util.List<com.ralvador.ads.sdk.model.AdsModel> list) {
                java.util.List<com.ralvador.ads.sdk.model.AdsModel> rain = new java.util.ArrayList<>();
                for (com.ralvador.ads.sdk.model.AdsModel ad : list) {
                    if (ad != null && "clarity_popup".equals(ad.ad_type)) {
                        rain.add(ad);
                    }
                }
                if (rain.isEmpty()) {
                    return;
                }
                com.ralvador.event.RedPacketEvent event = new com.ralvador.event.RedPacketEvent();
                event.type = type;
                event.channel = type;
                event.packets = rain;
                event.items = rain;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }

            @Override
            public void onError() {
            }
        }, "red_rain", new com.ralvador.ads.sdk.model.AdsRequestModel(type, id, ""));
    }

    /** Makes sure the app-wide set-up has run (a screen opened first from outside calls it). */
    public static void refresh(Context context) {
        init(context);
    }

    /** The signed-in user is fetched again from the server (a page said it changed). */
    public static void refreshUser(Context context) {
        com.ralvador.news.service.AppService.startUpdateUserInfo(context);
    }

    /**
     * Makes the application context reachable for code without a context of its own.
     */
    public static void initApp(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            CoreApp.init((Application) context.getApplicationContext());
        }
    }

    /**
     * Opens the guide of the lottery tab, a page of the lottery module registered with the
     * router.
     */
    public static void showLotteryGuide(Context context) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/lottery/Guide").navigation(context);
    }

    /**
     * Tells the open screens that the language changed (the language screen closes on it).
     */
    public static void onLanguageChanged(Context context) {
        EventBus.getDefault().post(new LanguageChangeEvent());
    }

    /**
     * Empties the app's cache folders and the image caches off the main thread, then posts
     * CacheClearEvent.
     */
    public static void clearCache(Context context) {
        final Context app = context.getApplicationContext();
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
        new Thread(() -> {
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearDiskCaches();
            }
            deleteContents(app.getCacheDir());
            deleteContents(app.getExternalCacheDir());
            EventBus.getDefault().post(new CacheClearEvent());
        }, "clear-cache").start();
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * Takes the unread count off the launcher icon.
     */
    public static void clearShortcutBadge(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
