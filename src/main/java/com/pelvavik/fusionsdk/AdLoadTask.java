/*
 * Runs one ad request and answers the caller's listener, whose interface decides the ad format.
 * run checks init and the slot id, asks the core for a fill, and hands the outcome to deliver on
 * the main thread through onMain. Only splash and native listeners can receive an ad; every other
 * format receives onError with the code and message that run chose.
 */
package com.pelvavik.fusionsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.pelvavik.fusionsdk.ads.banner.BannerAdListener;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAd;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.pelvavik.fusionsdk.ads.notice.NoticeAdListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.ads.video.FullScreenVideoAdListener;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad load: asks the ad server (FusionCore.serve) for the slot and answers the listener of
 * the format on the main thread. Without init or a slot id the load fails at once.
 */
class AdLoadTask implements Runnable {
    /**
     * Code reported when the core has no config yet.
     */
    static final int ERROR_NOT_INIT = 40001;
    /**
     * Code for an empty slot id and for a load that got no fill.
     */
    static final int ERROR_NO_FILL = 40004;

    private final FusionCore core;
    private final Object listener;
    private final Context context;
    private final AdCode adCode;
    private final ViewGroup container;

    AdLoadTask(FusionCore core, Object listener, Context context, AdCode adCode, ViewGroup container) {
        this.core = core;
        this.listener = listener;
        this.context = context;
        this.adCode = adCode;
        this.container = container;
    }

    @Override
    public void run() {
        // fill stays null on both early failures, so deliver reports the preset error and message.
        FusionCore.Fill fill = null;
        int error;
        String msg;
        if (!core.isInitialized()) {
            error = ERROR_NOT_INIT;
            msg = "sdk not initialized";
        } else if (adCode == null || adCode.getCodeId() == null || adCode.getCodeId().isEmpty()) {
            error = ERROR_NO_FILL;
            msg = "code id is empty";
        } else {
            // The no-fill code and message are set before the answer is known and matter only if
            // serve returns null.
            fill = core.serve(adCode.getCodeId());
            error = ERROR_NO_FILL;
            msg = "no fill";
        }
        // The outcome is copied into final locals so the lambda can capture it.
        final FusionCore.Fill result = fill;
        final int code = error;
        final String message = msg;
        core.onMain(() -> deliver(result, code, message));
    }

    private void deliver(FusionCore.Fill fill, int code, String msg) {
        // The format is chosen by testing the listener's type in this order. A listener that
        // implements several interfaces is answered only through the first match, and one that
        // implements none hears nothing.
        if (listener instanceof SplashAd2Listener) {
            SplashAd2Listener l = (SplashAd2Listener) listener;
            if (fill != null) {
                // The splash ad carries the fill's ecpm and landing URL. A splash failure passes 1
                // first and then the error code.
                l.onSplashAdLoad(new SplashAd2(fill.ecpm, fill.landingUrl, l));
            } else {
                l.onError(1, code, msg);
            }
        } else if (listener instanceof NativeAdListener) {
            NativeAdListener l = (NativeAdListener) listener;
            if (fill != null) {
                List<NativeAd> ads = new ArrayList<>();
                // At least one ad is built: a count of 0 or less gives one, and a count of 3 gives
                // three NativeAd objects from the same fill. adCode is non-null here because serve
                // only runs once it has passed the check.
                for (int i = 0; i < Math.max(1, adCode.getAdCount()); i++) {
                    ads.add(new NativeAd(fill.title, fill.desc, fill.imageUrl, fill.ecpm, l));
                }
                l.onNativeAdLoad(ads);
            } else {
                // A native failure puts the code first and 0 as extra.
                l.onError(code, 0, msg);
            }
        } else if (listener instanceof BannerAdListener) {
            ((BannerAdListener) listener).onError(code, msg);
        } else if (listener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) listener).onError(code, msg);
        } else if (listener instanceof RewardVideoAdListener) {
            ((RewardVideoAdListener) listener).onError(code, msg);
        } else if (listener instanceof FullScreenVideoAdListener) {
            ((FullScreenVideoAdListener) listener).onError(code, msg);
        } else if (listener instanceof NativeExpressAdListener) {
            ((NativeExpressAdListener) listener).onError(code, msg);
        } else if (listener instanceof NativeExpressVideoAdListener) {
            ((NativeExpressVideoAdListener) listener).onError(code, msg);
        } else if (listener instanceof NoticeAdListener) {
            ((NoticeAdListener) listener).onError(code, msg);
        }
    }
}
