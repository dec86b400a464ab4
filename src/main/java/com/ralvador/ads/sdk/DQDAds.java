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
    public interface AdsCallback {
        Intent getSchemeIntent(Context context, String link, android.os.Bundle extras);
    }

    /** Opens links with the system (ACTION_VIEW). */
    public static AdsCallback adsCallback = new AdsCallback() {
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

    /** An ad video is on screen. */
    public static boolean adShowing;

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

    private static final java.util.Set<String> sPending = Collections.synchronizedSet(new java.util.HashSet<String>());

    /**
     * Asks for the ads of a place under tag; the ad server can't be had, so the answer is that the
     * place has no ads. A cancel before the answer drops it.
     */
    public static void request(final AdsResponse response, final String tag, com.ralvador.ads.sdk.model.AdsRequestModel model) {
        sPending.add(tag);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sPending.remove(tag) && response != null) {
                    response.onSuccess(new java.util.ArrayList<AdsModel>());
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
}
