/*
 * Wraps an MPSplashAd for the mediation splash loader. load builds the ad on a ThreadUtils pool
 * thread, sized from the AdSlot, and its listener maps SDK events to the inherited callSplashAd*
 * and callLoad* notifications. isLoadSuccess is changed by load, the load callbacks and onDestroy.
 * It is the only readiness signal that isReadyCondition checks, with a 500 ms wait. showAd
 * attaches the ad to a caller-supplied ViewGroup, and onDestroy releases the ad and resets the
 * flag.
 */
package com.bytedance.msdk.adapter.mp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.ads.MPAdViewConfiguration;
import com.cylelin.ads.MPSplashAd;
import com.cylelin.ads.listeners.MPSplashAdListener;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * CyleLin Splash AD
 */
public class MpCustomSplashLoader extends MediationCustomSplashLoader {

    private static final String TAG = "MpCustomSplashLoader";

    /**
     * Replaced on each load and nulled by onDestroy; read from pool threads and from the runnable
     * in showAd.
     */
    private MPSplashAd splashAd;

    /**
     * False at the start of each load, on load failure and after destroy; only onAdLoadSucceeded
     * sets it true.
     */
    private boolean isLoadSuccess = false;

    /**
     * True only when the inherited bidding type equals 1, which decides whether the success notice
     * carries the ad's eCPM.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Runs the check as a Callable via ThreadUtils.runOnThreadPool while the caller blocks on
        // the returned Future.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // No SDK-side ready query is made: an existing object plus a successful last load
                // counts as ready.
                if (splashAd != null && isLoadSuccess) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }

                NBSRunnableInstrumentation.sufRunMethod(this);
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        // Waits at most 500 ms; a timeout, an exception from call or an interrupt all end in
        // AD_IS_NOT_READY.
        try {
            // 获取结果
            MediationConstant.AdIsReadyStatus isReady = future.get(500, TimeUnit.MILLISECONDS);
            return isReady != null ? isReady : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            // 处理可能的异常
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt(); // 恢复中断状态
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        ThreadUtils.runOnThreadPool(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Cleared first so a readiness check during the new request cannot report an
                // earlier success.
                isLoadSuccess = false;
                // Accepted express-view sizes are truncated to int, e.g. 1080.6 becomes 1080; with
                // no AdSlot both sides fall back to 0 and AdSize(0, 0) is used.
                int width = adSlot == null ? 0 : (int) adSlot.getExpressViewAcceptedWidth();
                int height = adSlot == null ? 0 : (int) adSlot.getExpressViewAcceptedHeight();
                AdSize adSize = new AdSize(width, height);
                splashAd = new MPSplashAd(context, mediationCustomServiceConfig.getADNNetworkSlotId(), adSize);
                // The listener is set before load so that no load callback is missed.
                splashAd.setAdListener(new MPSplashAdListener() {
                    @Override
                    public void onAdDismissed(MPSplashAd mpSplashAd) {
                        callSplashAdDismiss();
                    }

                    @Override
                    public void onAdDisplayFailed(MPSplashAd mpSplashAd) {
                    }

                    @Override
                    public void onAdDisplayed(MPSplashAd mpSplashAd) {
                        Log.i("MPSplashAd----=======-", "onAdDisplayed");
                        // The show notice is tied to onAdDisplayed; onAdImpression only logs.
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdClicked(MPSplashAd mpSplashAd, HashMap<String, Object> map) {
                        callSplashAdClicked();
                    }

                    @Override
                    public void onAdImpression(MPSplashAd mpSplashAd) {
                        Log.i("MPSplashAd----=======-", "onAdImpression");
                    }

                    @Override
                    public void onAdLoadFailed(MPSplashAd mpSplashAd, MPAdRequestStatus mpAdRequestStatus) {
                        isLoadSuccess = false;
                        // Every load failure is reported with the fixed code 9998 and the SDK's
                        // message.
                        callLoadFail(9998,
                                mpAdRequestStatus.getMessage());
                    }

                    @Override
                    public void onAdLoadSucceeded(MPSplashAd mpSplashAd) {
                        // Set before notifying, so a readiness check made in response already sees
                        // success.
                        isLoadSuccess = true;
                        if (isClientBidding()) {
                            // The eCPM is read from the current splashAd field, not from the
                            // callback argument.
                            callLoadSuccess(splashAd.getEcpm());
                        } else {
                            callLoadSuccess();
                        }
                    }
                });
                splashAd.load();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Override
    public void receiveBidResult(boolean b, double v, int i, Map<String, Object> map) {
        // Keeps the base handling of the bid outcome and adds only a log line.
        super.receiveBidResult(b, v, i, map);
        Log.i(TAG, "receiveBidResult");
    }

    /**
     * 获取真实屏幕的宽高
     *
     * @param context 上下文
     * @return DisplayMetrics
     */
    private DisplayMetrics getRealMetrics(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    @Override
    public void onDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        // Afterwards isReadyCondition reports not ready and showAd skips display until a new load.
        splashAd = null;
        isLoadSuccess = false;
    }

    /**
     * Divides by density and adds 0.5 before truncating, e.g. 540 px at density 3 gives 180 + 0.5
     * = 180.5, returned as 180; a density of zero or below is treated as 1.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            return (int) (pxValue / 1 + 0.5f);
        }
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void showAd(final ViewGroup viewGroup) {
        // Display runs through ThreadUtils.runOnUIThreadByThreadPool and returns at once, without
        // checking readiness.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (splashAd != null) {
                    // The caller's viewGroup becomes the ad's parent view through the
                    // configuration builder; nothing here checks it for null.
                    MPAdViewConfiguration configuration = new MPAdViewConfiguration.Builder().
                            setParentView(viewGroup).build();

                    splashAd.showAd(configuration);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
}
