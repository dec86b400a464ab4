/*
 * Loads a Tencent (GDT) unified interstitial for one slot and relays its callbacks to the app's
 * listeners. load wraps the slot id and page id in a GdtAdsModel, creates the interstitial with an
 * anonymous listener and starts the fetch with loadAD. When the ad arrives, the model goes to
 * loadListener; exposure, click, close and render events go to interactionListener. show and
 * destroy act on the interstitial held in the field, so they reach only the one the latest load
 * created.
 */
package com.ralvador.ads.sdk.gdt;

import android.app.Activity;

import com.ralvador.ads.sdk.base.AdsBaseLoader;
import com.ralvador.ads.sdk.inter.AdsBase;
import com.ralvador.news.util.AdsListeners;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * 广点通插屏广告Loader
 */
public class GdtLoader extends AdsBaseLoader {

    /**
     * Replaced by each call to load; the previous interstitial is not destroyed when that happens.
     */
    private UnifiedInterstitialAD interstitialAD;

    @Override
    public void load(String sdkId, float width, float height, Activity activity, double ecpm,
                     AdsListeners.AdsLoadListener loadListener,
                     AdsListeners.AdsInteractionListener interactionListener, String pgId) {
        final GdtAdsModel model = new GdtAdsModel(sdkId, pgId);
        model.sdk_id = sdkId;
        interstitialAD = new UnifiedInterstitialAD(activity, sdkId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // A negative price from the SDK is replaced by the ecpm passed to load: getECPM()
                // of -1 with ecpm 12.5 gives sourceECPM 12.5, while 300 gives 300.0.
                int price = interstitialAD.getECPM();
                model.sourceECPM = price >= 0 ? (double) price : ecpm;
                // The load listener always gets a list of exactly this one model.
                loadListener.onNativeExpressAdLoad(Collections.singletonList(model));
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                loadListener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                interactionListener.onAdShow(null, 0, "gdt", sdkId);
            }

            @Override
            public void onADClicked() {
                interactionListener.onAdClicked(null, 0);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                interactionListener.onAdDismiss();
            }

            @Override
            public void onRenderSuccess() {
                interactionListener.onRenderSuccess(null, width, height);
            }

            @Override
            public void onRenderFail() {
                interactionListener.onRenderFail(null, "render fail", -1);
            }
        });
        interstitialAD.loadAD();
    }

    @Override
    public void show(Activity activity, AdsBase model) {
        // Shows only an ad that is loaded and still valid; otherwise nothing happens and no
        // listener is called.
        if (interstitialAD != null && interstitialAD.isValid()) {
            interstitialAD.show(activity);
        }
    }

    @Override
    public void destroy() {
        if (interstitialAD != null) {
            interstitialAD.destroy();
            // Clearing the field makes later show and destroy calls do nothing until the next
            // load.
            interstitialAD = null;
        }
    }
}
