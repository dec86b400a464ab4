package com.ralvador.ads.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.alvoro.core.Logger;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.NewConfirmDialog;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告工具类: click reporting and click handling for the app's own (dqd) ads.
 */
public class AdsUtils {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /** Set while a feed video ad is on screen. */
    public static boolean isItemShowing;

    private static final String TAG = "DQDAds";
    private static final Set<String> sCachedImages = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> sClickedAds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * 点击上报: the ad's click monitor urls, with the touch point, go to AdsService.
     */
    public static void reportClick(AdsModel model, Point point) {
        if (model == null || appContext == null) return;
        AdsService.sendAdsReport(appContext, toList(model.click_mon_arr), point, 1);
    }

    /**
     * 曝光上报: the ad's exposure monitor urls go to AdsService.
     */
    public static void reportExposure(AdsModel model) {
        if (model == null || appContext == null) return;
        AdsService.sendAdsReport(appContext, toList(model.imp_mon_arr), null, 0);
    }

    public static void sendFeedback(AdsFeedbackModel model) {
        if (model == null || appContext == null) return;
        AdsService.sendFeedbackReport(appContext, model);
    }

    private static ArrayList<String> toList(List<String> urls) {
        return urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    /** Clicked ads show their title as read. */
    /** Whether the feed item with this id was opened before (its title then shows as read). */
    public static boolean isRead(String id) {
        return com.ralvador.news.util.AdsReadStore.isRead(id);
    }

    public static void markRead(Context context, String id) {
        com.ralvador.news.util.AdsReadStore.markRead(context, id);
    }

    /** A circle's super-top thread keeps its highlight until the user has opened it once. */
    public static boolean isSuperTopDismissed(String id) {
        return isRead("super_top_" + id);
    }

    public static void dismissSuperTop(Context context, String id) {
        markRead(context, "super_top_" + id);
    }

    public static void markClicked(AdsModel model) {
        if (model != null && !TextUtils.isEmpty(model.aid)) sClickedAds.add(model.aid);
    }

    public static boolean isClicked(AdsModel model) {
        return model != null && !TextUtils.isEmpty(model.aid) && sClickedAds.contains(model.aid);
    }

    /** The ct of an ad slot: its id. */
    public static String getCt(AdsRequestModel request) {
        return request == null ? null : request.id;
    }

    /** The page id of an ad slot: "1.<type>.<typeId>", e.g. "1.12.1". */
    public static String getPageId(AdsRequestModel request) {
        if (request == null) return null;
        StringBuilder sb = new StringBuilder("1");
        if (!TextUtils.isEmpty(request.type)) sb.append('.').append(request.type);
        if (!TextUtils.isEmpty(request.typeId)) sb.append('.').append(request.typeId);
        return sb.toString();
    }

    /** The page an ad slot reports feedback under: its page id. */
    public static String getSource(AdsRequestModel request) {
        return getPageId(request);
    }

    /** The page id feedback of an ad slot is filed under (getSource). */
    public static String getSourceId(AdsRequestModel request) {
        return getSource(request);
    }

    /** The position (ct) feedback of an ad slot is filed under (getChannel). */
    public static String getPositionId(AdsRequestModel request) {
        return getChannel(request);
    }

    public static void reportFeedback(AdsFeedbackModel model) {
        sendFeedback(model);
    }

    public static void reportShow(AdsModel model) {
        reportExposure(model);
    }

    /** The intent that opens an ad's link, as the host app's DQDAds.adsCallback builds it. */
    public static Intent createIntent(Context context, String link, AdsModel model) {
        return DQDAds.adsCallback.getSchemeIntent(context, link, null);
    }

    /** The channel an ad slot reports feedback under: its ct. */
    public static String getChannel(AdsRequestModel request) {
        return getCt(request);
    }

    /** The click point macros (__CP__, __DOWN_X__ …) of a link filled in; unchanged without a point. */
    public static String fillClickPoint(String url, Point point) {
        if (TextUtils.isEmpty(url) || point == null) return url;
        return url.replace("__CP__", point.x + "," + point.y)
                .replace("__DOWN_X__", String.valueOf(point.x)).replace("__UP_X__", String.valueOf(point.x))
                .replace("__DOWN_Y__", String.valueOf(point.y)).replace("__UP_Y__", String.valueOf(point.y));
    }

    /** Opens the ad's landing page (link_v2, with the click point filled in); null without one. */
    public static Intent getWebIntent(Context context, AdsModel model, Point point) {
        if (model == null || model.ad_source == null || TextUtils.isEmpty(model.ad_source.getAndroid_link_v2())) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fillClickPoint(model.ad_source.getAndroid_link_v2(), point)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * When an installed app handles the deeplink, asks whether to open it (the listener opens it)
     * and returns true; false when none does, so the caller opens the web page instead.
     */
    public static boolean openDeeplink(Context context, String deeplink, String appName, NewConfirmDialog.ConfirmListener listener) {
        if (context == null || TextUtils.isEmpty(deeplink)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        String name = TextUtils.isEmpty(appName) ? context.getString(R.string.ads_open_app_default) : appName;
        new NewConfirmDialog(context, listener).setContent(context.getString(R.string.ads_open_app, name)).show();
        return true;
    }

    public static void onDeeplinkConfirmed(String appName) {
        log("deeplink opened: " + appName);
    }

    /** openDeeplink, as the ad views of the app's own ads call it. */
    public static boolean tryOpenDeeplink(Context context, String deeplink, String appName, NewConfirmDialog.ConfirmListener listener) {
        return openDeeplink(context, deeplink, appName, listener);
    }

    public static void onAppLaunchConfirmed(String appName) {
        onDeeplinkConfirmed(appName);
    }

    public static void log(String msg) {
        Logger.log(TAG, msg);
    }

    public static void addRequest(Request<?> request) {
        HttpClient2.getInstance().add(request);
    }

    public static Map<String, String> getHeaders() {
        return appContext == null ? new LinkedHashMap<String, String>() : AppUtils.getHeaders(appContext);
    }

    /** The parameters every ad report carries: system, model, brand and app version. */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("os", "android");
        params.put("osv", android.os.Build.VERSION.RELEASE);
        params.put("mn", android.os.Build.MODEL);
        params.put("bn", android.os.Build.BRAND);
        if (appContext != null) params.put("apvc", AppUtils.getAppVersion(appContext));
        return params;
    }

    /**
     * A download ad whose app is already downloaded: says so instead of opening the ad again.
     * True when the click was handled that way.
     */
    public static boolean handleDownloadedClick(Context context, AdsModel model) {
        String link = LabelStyler.getDownloadUrl(context, model, null);
        if (!com.ralvador.ads.sdk.utils.AdsDownloadManager.getInstance().isDownloaded(context, link)) return false;
        LabelStyler.showToast(context, context.getString(R.string.ads_app_downloaded));
        return true;
    }

    /** The common parameters with the SDK's app key. */
    public static Map<String, String> getPublicParams(Context context, String appKey) {
        Map<String, String> params = getCommonParams();
        params.put("appkey", appKey);
        return params;
    }

    public static void addCachedImage(String url) {
        sCachedImages.add(url);
    }

    /**
     * Asks the ad server for the ads of position positionId (e.g. "1.12.4") on page (e.g.
     * "query_<keyword>"), under tag; the answer comes to callback.
     */
    public static void requestAds(final AdsCallback callback, String tag, String positionId, String page, String extra1, String extra2) {
        DQDAds.loadAd(new DQDAds.AdsCallback() {
            @Override
            public void onSuccess(List<AdsModel> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onError() {
                callback.onError();
            }
        }, tag, positionId, page, extra1, extra2);
    }

    /** The parameters a page's ad request carries besides its own: the common ones of every ad request. */
    public static Map<String, String> getAdParams(Context context, int type) {
        return getCommonParams();
    }

    /** The address a page's ad request goes to: the page's own address, its parameters added by the caller. */
    public static String buildAdUrl(Context context, String url) {
        return url;
    }

    /** The first part of the app's ad position ids ("1" in "1.12.4"). */
    public static String getPositionPrefix() {
        return "1";
    }

    /** Fetches the ad files (videos, images) in the background; each one fetched whole counts as cached. */
    public static void preloadResources(final List<String> urls) {
        if (urls == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (TextUtils.isEmpty(url) || isImageCached(url)) {
                        continue;
                    }
                    try {
                        fetchWhole(url);
                    } catch (java.io.IOException e) {
                        log("preload failed: " + url);
                    }
                }
            }
        }, "ads-preload").start();
    }

    /** Reads the file at url to its end (it then counts as cached). */
    static void fetchWhole(String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // read to the end
            }
        } finally {
            connection.disconnect();
        }
        addCachedImage(url);
    }

    public static boolean isImageCached(Context context, String url) {
        return isImageCached(url);
    }

    public static boolean isImageCached(String url) {
        return sCachedImages.contains(url);
    }

    private static long sLastClickTime;

    /**
     * 拦截连点: an ad click within 500 ms of the previous one is held back, so one tap opens the
     * ad once.
     */
    public static synchronized boolean shouldInterceptClick() {
        long now = System.currentTimeMillis();
        boolean intercept = now - sLastClickTime <= 500;
        sLastClickTime = now;
        return intercept;
    }

    public static void reportClick(AdsModel model) {
        reportClick(model, null);
    }

    /** The answer to an ad request of a list, on the main thread. */
    public interface AdsCallback extends DQDAds.AdsResponse {
    }

    /** dp in pixels of the screen of context (the system's without one), rounded. */
    public static int dpToPx(Context context, float dp) {
        android.util.DisplayMetrics metrics = metrics(context);
        return Math.round(dp * metrics.density);
    }

    public static int getScreenWidth(Context context) {
        return screenWidthPx(context);
    }

    /** px in dp of the screen of context, rounded. */
    public static int pxToDp(Context context, float px) {
        return Math.round(px / metrics(context).density);
    }

    public static int screenWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    /** The screen width in dp. */
    public static int screenWidthDp(Context context) {
        android.util.DisplayMetrics metrics = metrics(context);
        return Math.round(metrics.widthPixels / metrics.density);
    }

    private static android.util.DisplayMetrics metrics(Context context) {
        return context == null ? android.content.res.Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    /** What the app gives the SDK's initialisation to call back (AdsInitModel.initCaller). */
    public interface AdsCaller {
    }

    /** Asks for the ads of a list place under tag (DQDAds.request). */
    public static void request(AdsCallback callback, String tag, AdsRequestModel model) {
        DQDAds.request(callback, tag, model);
    }

    /** Drops the answers still due to the ad requests of tag. */
    public static void cancel(String tag) {
        DQDAds.cancel(tag);
    }

    /** The ad types a list shows as a row of its own (picture_txt, big_picture_txt …). */
    public static boolean isSupportedType(String adType) {
        return "picture_txt".equals(adType) || "big_picture_txt".equals(adType)
                || "three_picture_txt".equals(adType) || "banner".equals(adType)
                || "picture_txt_download".equals(adType) || "big_picture_txt_download".equals(adType)
                || "one_picture_txt".equals(adType);
    }

    /**
     * 点击跳转: the deeplink first, else the landing link.
     */
    public static void handleClick(AdsModel model) {
        if (model == null || model.ad_source == null || appContext == null) return;
        String link = !TextUtils.isEmpty(model.ad_source.android_deeplink)
                ? model.ad_source.android_deeplink : model.ad_source.getAndroid_link_v2();
        if (TextUtils.isEmpty(link)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String landing = model.ad_source.getAndroid_link_v2();
            if (!TextUtils.isEmpty(landing) && !link.equals(landing)) {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(landing));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    appContext.startActivity(web);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    // ---- the helpers of the ad views, under the names they call ----

    public static int dp2px(Context context, float dp) {
        return LabelStyler.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return LabelStyler.dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return screenHeightPx(context);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** A colour given as "#rrggbb" (or "#aarrggbb"); grey when missing or unreadable. */
    public static int parseColor(String color) {
        try {
            return android.graphics.Color.parseColor(color);
        } catch (RuntimeException e) {
            return android.graphics.Color.GRAY;
        }
    }

    /** The ad label in the ad's colour (LabelStyler.setLabelStyle). */
    public static void setLabelColor(Context context, android.widget.TextView label, String color, boolean filled) {
        LabelStyler.setLabelStyle(context, label, color, filled);
    }

    public static void setLabelColor(Context context, android.widget.TextView label, String color) {
        LabelStyler.setLabelStyle(context, label, color, false);
    }

    public static void setLabelStyle(Context context, android.widget.TextView label, String color, boolean filled) {
        LabelStyler.setLabelStyle(context, label, color, filled);
    }

    public static void applyLabelColor(Context context, android.widget.TextView label, String color, boolean filled) {
        LabelStyler.setLabelStyle(context, label, color, filled);
    }

    /** The file an ad video (or picture) is kept in once downloaded (VideoCacheThread). */
    public static String getCachePath(Context context, String url) {
        if (TextUtils.isEmpty(url) || appContext == null) return null;
        return VideoCacheThread.cacheFile(url).getPath();
    }

    public static String getVideoCachePath(Context context, String url) {
        return getCachePath(context, url);
    }

    /** Whether the ad file of url was downloaded. */
    public static boolean isCached(Context context, String url) {
        String path = getCachePath(context, url);
        return path != null && new java.io.File(path).exists();
    }

    /** The folder an ad's zip (an H5 pop) is unpacked into. */
    public static String getZipDir(Context context, String zipUrl) {
        Context c = context != null ? context : appContext;
        if (c == null || TextUtils.isEmpty(zipUrl)) return null;
        return new java.io.File(new java.io.File(c.getCacheDir(), "ads_zip"), Integer.toHexString(zipUrl.hashCode())).getPath();
    }

    /** Shows the picture of url in view. */
    public static void loadImage(com.facebook.drawee.view.SimpleDraweeView view, String url) {
        if (view != null) view.setImageURI(url);
    }

    /** The deeplink monitor urls of an ad (AdsMonitorReporter). */
    public static void reportDeeplink(List<String> urls, boolean success, String reason) {
        AdsMonitorReporter.reportDeepLink(urls, success, reason);
    }

    public static void reportDeeplinkMonitor(List<String> urls, boolean success, String reason) {
        AdsMonitorReporter.reportDeepLink(urls, success, reason);
    }

    public static void reportDeeplinkResult(List<String> urls, boolean success, String reason) {
        AdsMonitorReporter.reportDeepLink(urls, success, reason);
    }

    /** Monitor urls sent as they are (a deeplink that opened its app …). */
    public static void reportUrls(List<String> urls) {
        AdsMonitorReporter.reportDpSuccess(urls);
    }

    public static void reportMonitorUrls(List<String> urls) {
        AdsMonitorReporter.reportDpSuccess(urls);
    }

    public static void reportClickTracking(AdsModel model) {
        reportClick(model);
    }

    /** An ad error (1000xx) with no ad slot to file it under: logged. */
    public static void reportErrorCode(String code) {
        log("ad error " + code);
    }

    /** A click within 500 ms of the one before is held back (shouldInterceptClick). */
    public static boolean interceptClick(Context context, AdsModel model) {
        return shouldInterceptClick();
    }

    public static boolean isSkip() {
        return shouldInterceptClick();
    }

    /** The ad was shown: its exposure is reported. */
    public static void markShown(AdsModel model) {
        reportExposure(model);
    }

    /** The intent that opens an ad's link (DQDAds.createIntent). */
    public static Intent resolveIntent(Context context, String link, AdsModel model) {
        return DQDAds.createIntent(context, link, model);
    }

    /** The common parameters of an ad request with the host's extra ones. */
    public static Map<String, String> buildParams(Context context, Map<String, String> extra) {
        Map<String, String> params = getCommonParams();
        if (extra != null) params.putAll(extra);
        return params;
    }
}
