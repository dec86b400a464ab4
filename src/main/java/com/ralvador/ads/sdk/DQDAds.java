package com.ralvador.ads.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.library.perseus.compat.Request;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;

/**
 * The app's own ad SDK as the screens use it: show, click and feedback reports, and the intents
 * that open an ad.
 */
public class DQDAds {

    public static final DQDAds instance = new DQDAds();

    /** How the host app opens a web page or scheme link of an ad. */
    public interface SchemeCallback {
        Intent getSchemeIntent(Context context, String link, android.os.Bundle extras);

        /** The intent that opens an ad's web page. */
        default Intent createWebIntent(Context context, String url, android.os.Bundle extras) {
            return getSchemeIntent(context, url, extras);
        }

        default Intent getWebIntent(Context context, String url, android.os.Bundle extras) {
            return getSchemeIntent(context, url, extras);
        }
    }

    /** Opens links with the system (ACTION_VIEW). */
    public static SchemeCallback adsCallback = new SchemeCallback() {
        @Override
        public Intent getSchemeIntent(Context context, String link, android.os.Bundle extras) {
            if (TextUtils.isEmpty(link)) {
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (extras != null) {
                intent.putExtras(extras);
            }
            return intent;
        }
    };

    /** The application context the ad SDK runs in (init). */
    @android.annotation.SuppressLint("StaticFieldLeak")
    public static Context appContext;
    @android.annotation.SuppressLint("StaticFieldLeak")
    public static Context context;

    /** Starts the ad SDK in the application: its context for requests, reports and caches. */
    public static void init(Context application) {
        appContext = application;
        context = application;
        AdsUtils.appContext = application;
    }

    /** The host app's link opener under the names the ad views use. */
    public static SchemeCallback helper = adsCallback;
    public static SchemeCallback delegate = adsCallback;

    /** "1" while the app's teenager mode is on, else "0"; the app sets it when the mode changes. */
    public static String teenagerMode = "0";

    /** An ad video is on screen. */
    public static boolean adShowing;
    /** A native video ad is playing. */
    public static boolean videoAdShowing;
    /** The full-screen ad video is on screen. */
    public static boolean isVideoFullScreenShowing;
    /** A feed ad has been shown (since the start). */
    public static boolean adsShown;
    public static boolean hasAdShown;

    /** The activity on screen, for ad networks that load against an Activity; the host app sets it. */
    public java.lang.ref.WeakReference<android.app.Activity> customCurrentActivity;

    /**
     * Answers once the Kuaishou SDK is up: it is started by the mediation layer (KsCustomerConfig),
     * so a callback asked before that fails.
     */
    public static void initKsSdk(com.kwad.sdk.api.KsInitCallback callback) {
        if (callback == null) {
            return;
        }
        if (com.kwad.sdk.api.KsAdSDK.sHasInit) {
            callback.onSuccess();
        } else {
            callback.onFail(-1, "ks sdk not initialised");
        }
    }

    /** A custom ad network the mediation layer started is ready. */
    public static void onCustomAdnInitialized() {
        log("custom adn initialised");
    }

    public static void reportShow(AdsModel model) {
        AdsUtils.reportExposure(model);
    }

    public static void reportExposure(AdsModel model) {
        AdsUtils.reportExposure(model);
    }

    public static void reportClick(AdsModel model) {
        AdsUtils.reportClick(model);
    }

    public static void reportClick(AdsModel model, Point point) {
        AdsUtils.reportClick(model, point);
    }

    public static void sendFeedback(AdsFeedbackModel model) {
        AdsUtils.sendFeedback(model);
    }

    public static void reportFeedback(AdsFeedbackModel model) {
        AdsUtils.sendFeedback(model);
    }

    /** The app the ad server knows this SDK by: the package name. */
    public static String getAppKey() {
        return AdsUtils.appContext == null ? "" : AdsUtils.appContext.getPackageName();
    }

    /** The device's first IPv4 address that is not loopback, "" without one. */
    public static String getClientIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            log("client ip: " + e);
        }
        return "";
    }

    public static Map<String, String> getHeaders() {
        return AdsUtils.getHeaders();
    }

    public static void log(String msg) {
        AdsUtils.log(msg);
    }

    public static void addRequest(Request<?> request) {
        AdsUtils.addRequest(request);
    }

    /** The answer to an ad request, on the main thread. */
    public interface AdsResponse {
        void onSuccess(java.util.List<AdsModel> list);

        void onError();
    }

    /** The answer to an ad load (a splash, a chat or a native slot), on the main thread. */
    public interface AdsCallback extends AdsResponse {
    }

    /** The request still due under each tag: a later request or a cancel drops an earlier answer. */
    private static final Map<String, Object> sPending = Collections.synchronizedMap(new java.util.HashMap<String, Object>());

    /**
     * Asks for the ads of a place under tag: the ads kept from the ad server's last answer for the
     * page, replaced by the server's fresh answer when it comes (NativeAdsResponseAssemble). A cancel
     * before the answer drops it.
     */
    public static void request(final AdsResponse response, final String tag, com.ralvador.ads.sdk.model.AdsRequestModel model) {
        loadPage(response, tag, AdsUtils.getPageId(model), AdsUtils.getCt(model));
    }

    private static void loadPage(final AdsResponse response, final String tag, String pgId, String ct) {
        final Object token = new Object();
        sPending.put(tag, token);
        new com.ralvador.ads.sdk.inter.NativeAdsResponseAssemble(AdsUtils.appContext, pgId + "." + ct).assemble(
                new java.util.ArrayList<AdsModel>(), new com.ralvador.ads.sdk.inter.NativeAdsResponseAssemble.AssembleAdsListener() {
                    @Override
                    public void onAdsAssembled(java.util.List<AdsModel> assembledAds) {
                        if (sPending.remove(tag, token) && response != null) {
                            response.onSuccess(assembledAds);
                        }
                    }
                });
    }

    /** Drops the answers still due to the requests of tag. */
    public static void cancel(String tag) {
        sPending.remove(tag);
    }

    /** The deeplink with its device macros and the click point filled in. */
    public static String buildDeepLinkUrl(Context context, String deepLink, Point point) {
        return LabelStyler.fillUrl(context, AdsUtils.fillClickPoint(deepLink, point));
    }

    /** Opens the ad's link; null without one. */
    public Intent buildClickIntent(Context context, String link, AdsModel model) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // ---- the report and open calls of the ad views, under the names they use ----

    public static void reportAdShow(AdsModel model) { reportExposure(model); }
    public static void reportAdShown(AdsModel model) { reportExposure(model); }
    public static void reportShowEvent(AdsModel model) { reportExposure(model); }
    public static void onAdsShown(AdsModel model) { reportExposure(model); }
    public static void onAdShown(AdsModel model) { reportExposure(model); }
    public static void trackShow(AdsModel model) { reportExposure(model); }
    public static void handleShow(AdsModel model) { reportExposure(model); }
    /** A feed ad was on screen for a second: its exposure is reported. */
    public static void recordAdsModel(AdsModel model) { reportExposure(model); }

    public static void onAdClicked(AdsModel model) { reportClick(model); }
    public static void reportAdClick(AdsModel model) { reportClick(model); }
    public static void reportAdClicked(AdsModel model) { reportClick(model); }
    public static void trackClick(AdsModel model) { reportClick(model); }
    public static void handleClick(AdsModel model) { reportClick(model); }
    public static void onAdClick(AdsModel model, Point point) { reportClick(model, point); }

    /** Asks whether to open the app of a deeplink (true), or false when no app handles it. */
    public static boolean showDeeplinkDialog(Context context, String deeplink, String appName, com.ralvador.ads.sdk.ui.NewConfirmDialog.ConfirmListener listener) {
        return AdsUtils.openDeeplink(context, deeplink, appName, listener);
    }
    public static boolean showDeeplinkConfirm(Context context, String deeplink, String appName, com.ralvador.ads.sdk.ui.NewConfirmDialog.ConfirmListener listener) {
        return AdsUtils.openDeeplink(context, deeplink, appName, listener);
    }
    public static boolean openDeeplink(Context context, String deeplink, String appName, com.ralvador.ads.sdk.ui.NewConfirmDialog.ConfirmListener listener) {
        return AdsUtils.openDeeplink(context, deeplink, appName, listener);
    }
    public static void onDeeplinkConfirmed(String appName) { AdsUtils.onDeeplinkConfirmed(appName); }
    public static void onDeeplinkConfirm(String appName) { AdsUtils.onDeeplinkConfirmed(appName); }
    public static void onOpenApp(String appName) { AdsUtils.onDeeplinkConfirmed(appName); }
    public static void recordDeeplinkApp(String appName) { AdsUtils.onDeeplinkConfirmed(appName); }

    /** Whether the ad's title shows as read: the ad was clicked before. */
    public static boolean isTitleSelected(AdsModel model) { return AdsUtils.isClicked(model); }

    /**
     * The intent that opens the ad's landing page (android_link_v2, else android_link) with the
     * click point and device macros filled in; null without a link.
     */
    public static Intent getJumpIntent(Context context, AdsModel model, Point point) {
        if (model == null || model.ad_source == null) {
            return null;
        }
        String link = !TextUtils.isEmpty(model.ad_source.getAndroid_link_v2()) ? model.ad_source.getAndroid_link_v2() : model.ad_source.android_link;
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        return adsCallback.getSchemeIntent(context, buildDeepLinkUrl(context, link, point), null);
    }
    public static Intent buildJumpIntent(Context context, AdsModel model, Point point) { return getJumpIntent(context, model, point); }
    public static Intent getClickIntent(Context context, AdsModel model, Point point) { return getJumpIntent(context, model, point); }
    public static Intent getLandingIntent(Context context, AdsModel model, Point point) { return getJumpIntent(context, model, point); }
    public static Intent getWebIntent(Context context, AdsModel model, Point point) { return getJumpIntent(context, model, point); }
    public static Intent buildIntent(Context context, AdsModel model, Point point) { return getJumpIntent(context, model, point); }

    /** The intent that opens a link of an ad (its macros filled in); null without one. */
    public static Intent createIntent(Context context, String link, AdsModel model) {
        return TextUtils.isEmpty(link) ? null : adsCallback.getSchemeIntent(context, replaceLinkMacro(context, link, null), null);
    }
    public static Intent createLinkIntent(Context context, String link, AdsModel model) { return createIntent(context, link, model); }
    public static Intent getLinkIntent(Context context, String link) { return createIntent(context, link, null); }
    public Intent schemeIntent(Context context, String link, android.os.Bundle extras) { return adsCallback.getSchemeIntent(context, link, extras); }

    /** The link with its device macros and the click point filled in. */
    public static String replaceLinkMacro(Context context, String link, Point point) { return buildDeepLinkUrl(context, link, point); }

    /** The first part of the app's page ids (pgid), as a number: the position prefix. */
    public static int getPgidPrefix() {
        return Integer.parseInt(AdsUtils.getPositionPrefix());
    }

    /** The page id (pgid) and position (ct) an ad request reports under. */
    public static String pgidOf(com.ralvador.ads.sdk.model.AdsRequestModel model) { return AdsUtils.getPageId(model); }
    public static String ctOf(com.ralvador.ads.sdk.model.AdsRequestModel model) { return AdsUtils.getCt(model); }
    public static String getPageId(com.ralvador.ads.sdk.model.AdsRequestModel model) { return AdsUtils.getPageId(model); }
    public static String getCt(com.ralvador.ads.sdk.model.AdsRequestModel model) { return AdsUtils.getCt(model); }
    public static String getRequestType(com.ralvador.ads.sdk.model.AdsRequestModel model) { return AdsUtils.getPageId(model); }
    public static String getRequestSource(com.ralvador.ads.sdk.model.AdsRequestModel model) { return AdsUtils.getCt(model); }

    public static Map<String, String> headers() { return getHeaders(); }

    /** Parameters the host adds to every ad request: none. */
    public static Map<String, String> extraParams() { return new java.util.LinkedHashMap<>(); }

    /** Loads the ads of page pgId (a chat room's ad: ct names the room). */
    public static void loadAd(AdsCallback callback, String tag, String pgId, String ct, String extra1, String extra2) {
        loadPage(callback, tag, pgId, ct);
    }

    /** Loads the splash ads of page pgId for the position posId. */
    public static void loadSplashAd(AdsCallback callback, String tag, String pgId, String posId, String source) {
        loadPage(callback, tag, pgId, posId);
    }

    /** Loads the ads of a native slot: the list on success, else the error. */
    public static void loadNativeAd(final com.ralvador.ads.sdk.utils.AdsLoadCallback callback, com.ralvador.ads.sdk.model.AdsRequestModel model, int page) {
        request(new AdsResponse() {
            @Override
            public void onSuccess(java.util.List<AdsModel> list) {
                if (list == null || list.isEmpty()) {
                    callback.onADError(com.ralvador.ads.sdk.custom.Const.LOAD_ERROR, "no ad");
                } else {
                    callback.onADLoadSuccess(list, 0, 0);
                }
            }

            @Override
            public void onError() {
                callback.onADError(com.ralvador.ads.sdk.custom.Const.LOAD_ERROR, "load error");
            }
        }, "native." + AdsUtils.getPageId(model) + "." + page + "." + System.nanoTime(), model);
    }

    /** The device's advertising id (OAID), null until one is known. */
    public static String oaid;

    public static void setOaid(String value) {
        oaid = value;
    }

    /** Told whether an ad picture reached the cache. */
    public interface CacheCallback {
        void onError();

        void onSuccess(com.ralvador.ads.sdk.model.AdsResponseModel model);
    }

    /** Fetches the picture at url whole in the background (it then counts as cached) and tells callback. */
    public static void cacheImage(final com.ralvador.ads.sdk.model.AdsResponseModel model, final String url, final CacheCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdsUtils.fetchWhole(url);
                    callback.onSuccess(model);
                } catch (java.io.IOException e) {
                    callback.onError();
                }
            }
        }, "ads-cache-image").start();
    }

    /** The signed-in user's token and encrypted id, sent with the ad requests; null when signed out. */
    public static String userToken;
    public static String userEncryptId;

    public static void setUser(String token, String encryptId) {
        userToken = token;
        userEncryptId = encryptId;
    }
}
