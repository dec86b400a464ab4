/*
 * Loads and shows interstitial ads from the mp SDK for the mediation layer. Each load runs on a
 * thread pool and destroys any previous ad. It then builds a new ad sized from the slot's accepted
 * express size and maps the ad's listener events onto mediation callbacks. The isLoadSuccess flag
 * is shared by the load callbacks, isReadyCondition and onDestroy. showAd only asks the current ad
 * to show, on the UI thread.
 */
package com.bytedance.msdk.adapter.mp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.ads.MPInterstitialAd;
import com.cylelin.ads.listeners.MPInterstitialAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * cylelin（以下简称mp）的插屏广告入口类。
 */
public class MpCustomInterstitialLoader extends MediationCustomInterstitialLoader {
    private static final String TAG = MpCustomInterstitialLoader.class.getSimpleName();
    private MPInterstitialAd interstitialAd;
    /**
     * Written from SDK callbacks and read inside the pool task of isReadyCondition; it is true
     * only between a successful load and the next load, failure or destroy.
     */
    private boolean isLoadSuccess = false;

    /**
     * 是否为客户端竞价（竞价类型为 1）
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }


    @Override
    public void load(Context context,
                     AdSlot adSlot,
                     MediationCustomServiceConfig serviceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Reset before the old ad is replaced, so a readiness check during reload reports
                // not ready.
                isLoadSuccess = false;
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                // The float sizes are truncated, so an accepted width of 300.9 becomes 300.
                int rd_width = (int) adSlot.getExpressViewAcceptedWidth();
                int rd_height = (int) adSlot.getExpressViewAcceptedHeight();
                AdSize adSize = new AdSize(rd_width, rd_height);
                /**
                 * ADNNetworkSlotId 代表广告位ID
                 * */
                interstitialAd = new MPInterstitialAd(context, serviceConfig.getADNNetworkSlotId(), adSize);
                interstitialAd.setAdListener(new MPInterstitialAdListener() {
                    @Override
                    public void onAdLoadSucceeded(MPInterstitialAd ad) {
                        isLoadSuccess = true;
                        // For client bidding the eCPM goes back with the success callback so the
                        // mediation layer can compare prices; otherwise success is sent without a
                        // price.
                        if (isClientBidding()) {
                            callLoadSuccess(interstitialAd.getEcpm());
                        } else {
                            callLoadSuccess();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(MPInterstitialAd ad, MPAdRequestStatus status) {
                        isLoadSuccess = false;
                        // Every SDK failure is reported with the fixed code 9998 plus the SDK's
                        // message.
                        callLoadFail(9998, status.getMessage());
                    }

                    @Override
                    public void onAdDisplayed(MPInterstitialAd ad) {
                        callInterstitialShow();
                    }

                    @Override
                    public void onAdDisplayFailed(MPInterstitialAd ad) {
                        /**
                         * 插屏广告播放失败，不做处理
                         * */
                    }

                    @Override
                    public void onAdDismissed(MPInterstitialAd ad) {
                        /**
                         * 插屏广告关闭
                         * */
                        callInterstitialClosed();
                    }

                    // Impressions are not forwarded; the show event is sent from onAdDisplayed
                    // instead.
                    @Override
                    public void onAdImpression(MPInterstitialAd ad) {
                        /**
                         * 不做处理
                         * */
                    }

                    @Override
                    public void onAdClicked(MPInterstitialAd ad, HashMap<String, Object> clickParam) {
                        /**
                         * 告诉聚合平台广告的点击行为
                         * */
                        callInterstitialAdClick();
                    }
                });

                /**
                 * 开始拉取广告
                 * */
                interstitialAd.load();
            }
        });
    }


    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness is computed on a pool task, and the caller waits for it for at most 500 ms.
        Future<MediationConstant.AdIsReadyStatus> submit = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (interstitialAd != null && isLoadSuccess) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });

        try {
            MediationConstant.AdIsReadyStatus isReadyStatus = submit.get(500, TimeUnit.MILLISECONDS);
            // Only a non-null ready value is passed through. A timeout, an interruption or a task
            // exception falls to the catch, and the method then reports not ready.
            if (isReadyStatus != null && isReadyStatus != MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY)
                return isReadyStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Clearing the reference makes showAd a no-op and isReadyCondition report not ready until
        // the next load.
        interstitialAd = null;
        isLoadSuccess = false;
    }

    /**
     * 转换px为dip
     * */
    public int px2dip(Context context, float pxValue) {
        // A non-positive density is replaced by 1 so the division below stays defined.
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        // Adds 0.5 before truncating to round to the nearest dip: 301 px at density 2.0 gives
        // 150.5 + 0.5 = 151.
        return (int)(pxValue / density + 0.5f);
    }

    private DisplayMetrics getRealMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics measures the whole display, including areas taken by system bars.
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    @Override
    public void showAd(Activity context) {
        // Show is posted to the UI thread; it checks only that an ad exists, not isLoadSuccess.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int loseReason, Map<String, Object> extraOffer) {
        // The base class handles the bid result first; this class only adds a log line.
        super.receiveBidResult(win, winPrice, loseReason, extraOffer);
        Log.i(TAG, "receiveBidResult");
    }
}
