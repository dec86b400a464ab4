/*
 * Adapts a GDT unified interstitial ad to the mediation layer's custom interstitial contract. load
 * builds the ad in a ThreadUtils2 task and forwards each GDT listener event to the matching call*
 * method of the base class, passing the eCPM on success when the slot is bidding. The single
 * mUnifiedInterstitialAD field is shared: load sets it, isReadyCondition and showAd read it, and
 * onDestroy destroys and clears it, so checking or showing after destroy finds no ad. A GDT
 * interstitial needs an Activity, so load fails at once for any other context.
 */
package com.ralvador.ads.sdk.custom.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.ralvador.ads.sdk.BaseCustomerInterstitial;
import com.ralvador.ads.sdk.custom.Const;
import com.ralvador.ads.sdk.utils.ThreadUtils2;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import com.alvoro.core.Logger2;

/**
 * <pre>
 * ================================================
 * 描    述：gdt广告
 * </pre>
 */
public class GdtCustomerInterstitial extends BaseCustomerInterstitial {

    private final static String TAG = "AdsCustomerAdapter";

    /**
     * Null until load runs with an Activity context, and null again after onDestroy's task has
     * cleared it.
     */
    private UnifiedInterstitialAD mUnifiedInterstitialAD;

    /**
     * Treats the slot as bidding only when the base class's bidding type is exactly 1; this
     * decides whether onADReceive reports an eCPM.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The validity check runs as a task through ThreadUtils2 while this thread waits for it
        // below.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils2.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            private MediationConstant.AdIsReadyStatus checkReady() {
                if (null != mUnifiedInterstitialAD && mUnifiedInterstitialAD.isValid()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }

            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                return checkReady();
            }
        });
        try {
            // Waits at most 500 ms; a timeout, an interruption or an exception in the task lands
            // in the catch and counts as not ready, as does a null result.
            MediationConstant.AdIsReadyStatus result = future.get(500, TimeUnit.MILLISECONDS);
            return result != null ? result : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig config) {
        // The base load runs first, before the ThreadUtils2 task builds the ad.
        super.load(context, adSlot, config);
        ThreadUtils2.run(() -> {
            Logger2.verbose(TAG, "【GdtCustomerInterstitial】load，" + " getADNNetworkSlotId: " + config.getADNNetworkSlotId());
            if (context instanceof Activity) {
                mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, config.getADNNetworkSlotId(), new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        Logger2.verbose(TAG, "【GdtCustomerInterstitial】[onADReceive] " + isBidding());
                        // Load time is recorded on both the receive and no-ad paths, before the
                        // result is reported.
                        calculateUseTime();
                        if (isBidding()) {
                            double ecpm = mUnifiedInterstitialAD.getECPM();
                            // A negative eCPM is clamped before it is reported, so an eCPM of -1
                            // is reported as 0.
                            if (ecpm < 0) {
                                ecpm = 0;
                            }
                            Logger2.info(TAG, "【GdtCustomerInterstitial】[ecpm]:" + ecpm);
                            callLoadSuccess(ecpm);
                        } else {
                            callLoadSuccess();
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        Logger2.verbose(TAG, "【GdtCustomerInterstitial】onVideoCached");
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        calculateUseTime();
                        // Both branches report a lost bid with price -1 and fail the load; with an
                        // error the GDT code and message are passed, otherwise Const.LOAD_ERROR
                        // with "no ad".
                        if (adError != null) {
                            receiveBidResult(false, -1, adError.getErrorMsg(), null);
                            Logger2.verbose(TAG, "【GdtCustomerInterstitial】onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                            callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                        } else {
                            callLoadFail(Const.LOAD_ERROR, "no ad");
                            receiveBidResult(false, -1, "no ad", null);
                        }
                    }

                    @Override
                    public void onADOpened() {
                        Logger2.verbose(TAG, "【GdtCustomerInterstitial】onADOpened");
                        callInterstitialAdOpened();
                    }

                    @Override
                    public void onADExposure() {
                        Logger2.verbose(TAG, "【GdtCustomerInterstitial】onADExposure");
                        callInterstitialShow();
                    }

                    @Override
                    public void onADClicked() {
                        Logger2.verbose(TAG, "【GdtCustomerInterstitial】onADClicked");
                        callInterstitialAdClick();
                    }

                    @Override
                    public void onADLeftApplication() {
                        Logger2.verbose(TAG, "【GdtCustomerInterstitial】onADLeftApplication");
                        callInterstitialAdLeftApplication();
                    }

                    @Override
                    public void onADClosed() {
                        Logger2.verbose(TAG, "【GdtCustomerInterstitial】onADClosed");
                        callInterstitialClosed();
                    }

                    // Render results are not forwarded; load success is reported from onADReceive
                    // instead.
                    @Override
                    public void onRenderSuccess() {

                    }

                    @Override
                    public void onRenderFail() {

                    }
                });
                mUnifiedInterstitialAD.loadAD();
            } else {
                // A non-Activity context fails the load without creating an ad, so the field keeps
                // its previous value.
                callLoadFail(Const.LOAD_ERROR, "context is not Activity");
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.verbose(TAG, "【GdtCustomerInterstitial】onDestroy");
        // Destroy runs in a ThreadUtils2 task after the base onDestroy, and the field is nulled so
        // later isReadyCondition and showAd calls see no ad.
        ThreadUtils2.run(() -> {
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.destroy();
                mUnifiedInterstitialAD = null;
            }
        });
    }

    @NonNull
    @Override
    public String getTag() {
        return "GdtCustomerInterstitial";
    }

    @Override
    public void showAd(final Activity activity) {
        Logger2.verbose(TAG, "自定义的showAd");
        // Does nothing when no ad was loaded or it has been destroyed by the time the task runs.
        ThreadUtils2.post(() -> {
            if (mUnifiedInterstitialAD != null) {
                mUnifiedInterstitialAD.show(activity);
            }
        });
    }

    @NonNull
    @Override
    public String getOrigin() {
        // A fixed network label for this adapter; getTag likewise returns a fixed class-name
        // string.
        return "gdt";
    }
}
