/*
 * Adapts an MPRewardedVideoAd to the mediation reward-video loader. load builds the ad on a
 * ThreadUtils pool thread and registers a listener that turns each SDK event into the matching
 * inherited call* notification. That listener keeps isLoadSuccess in step with load results.
 * isReadyCondition combines the flag with the SDK's own isAdReady under a 500 ms wait. showAd acts
 * only once load has set rewardedVideoAd, and onDestroy releases the ad and clears both fields.
 */
package com.bytedance.msdk.adapter.mp;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.ads.MPRewardedVideoAd;
import com.cylelin.ads.listeners.MPRewardedVideoAdListener;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class MpCustomRewardVideoLoader extends MediationCustomRewardVideoLoader {

    private static final String TAG = "MpCustomRewardVideoLoader";

    /**
     * Replaced by every load call and cleared by onDestroy; read from pool threads and from the
     * runnable in showAd.
     */
    private MPRewardedVideoAd rewardedVideoAd;

    /**
     * False at the start of each load, on load failure and after onDestroy; only onAdLoadSucceeded
     * sets it true.
     */
    private boolean isLoadSuccess = false;

    /**
     * True only when the inherited bidding type equals 1; onAdLoadSucceeded uses it to choose
     * whether the ad's eCPM goes with the success notice.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The check runs as a Callable through ThreadUtils.runOnThreadPool, and the caller blocks
        // on the returned Future rather than reading the fields on its own thread.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                NBSRunnableInstrumentation.preRunMethod(this);
                // All three must hold, so a successful load alone is not enough: the SDK must also
                // report the ad ready.
                if (rewardedVideoAd != null && isLoadSuccess && rewardedVideoAd.isAdReady()) {
                    NBSRunnableInstrumentation.sufRunMethod(this);
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }

                NBSRunnableInstrumentation.sufRunMethod(this);
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        // Waits at most 500 ms; a timeout, an exception from call or an interrupt all fall into
        // the catch and yield AD_IS_NOT_READY.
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
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Setup is asynchronous, so load returns before the ad object exists; the outcome reaches
        // the framework only through callLoadSuccess or callLoadFail in the listener.
        ThreadUtils.runOnThreadPool(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);

                // Cleared before the new ad is created so a readiness check during the request
                // cannot see success left over from an earlier load.
                isLoadSuccess = false;

                rewardedVideoAd = new MPRewardedVideoAd(context, mediationCustomServiceConfig.getADNNetworkSlotId());
                rewardedVideoAd.setAdListener(new MPRewardedVideoAdListener() {
                    @Override
                    public void onAdDismissed(MPRewardedVideoAd mpRewardedVideoAd) {
                        callRewardVideoAdClosed();
                    }

                    @Override
                    public void onAdDisplayFailed(MPRewardedVideoAd mpRewardedVideoAd) {
                    }

                    @Override
                    public void onAdDisplayed(MPRewardedVideoAd mpRewardedVideoAd) {
                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onAdImpression(MPRewardedVideoAd mpRewardedVideoAd) {
                    }

                    @Override
                    public void onRewardsUnlocked(MPRewardedVideoAd mpRewardedVideoAd, Map<Object, ?> map) {
                        // Each unlocked reward is reported as verified with amount 1, no name and
                        // no custom data; the map the SDK passes in is not forwarded.
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public String getRewardName() {
                                return null;
                            }

                            @Override
                            public float getAmount() {
                                return 1;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onVideoPlayComplete(MPRewardedVideoAd mpRewardedVideoAd) {
                        callRewardVideoComplete();
                    }

                    @Override
                    public void onAdClicked(MPRewardedVideoAd mpRewardedVideoAd,
                                            HashMap<String, Object> map) {
                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onAdLoadFailed(MPRewardedVideoAd mpRewardedVideoAd,
                                               MPAdRequestStatus mpAdRequestStatus) {
                        isLoadSuccess = false;
                        // Every load failure uses the fixed code 9998 together with the SDK's
                        // message text.
                        callLoadFail(9998,
                                mpAdRequestStatus.getMessage());
                    }

                    @Override
                    public void onAdLoadSucceeded(MPRewardedVideoAd mpRewardedVideoAd) {
                        // Set before notifying, so a readiness check made in response to the
                        // success notice already sees it.
                        isLoadSuccess = true;
                        if (isClientBidding()) {
                            callLoadSuccess(rewardedVideoAd.getEcpm());
                        } else {
                            callLoadSuccess();
                        }

                    }
                });
                // The listener must be attached before this call so no load callback is missed.
                rewardedVideoAd.load();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

    }

    @Override
    public void receiveBidResult(boolean b, double v, int i, Map<String, Object> map) {
        // Keeps the base class handling of the bid outcome and only adds a log line.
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
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        // With the reference nulled and the flag cleared, isReadyCondition reports AD_IS_NOT_READY
        // and showAd does nothing until the next load.
        rewardedVideoAd = null;
        isLoadSuccess = false;
    }

    @Override
    public void showAd(Activity activity) {

        // Display goes through ThreadUtils.runOnUIThreadByThreadPool; showAd returns at once and
        // does not check readiness itself.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.show();
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

    }

    /**
     * Divides by screen density and adds 0.5 before truncating, e.g. 300 px at density 2.75 gives
     * 109.09 + 0.5 = 109.59, returned as 109; a density of zero or below is treated as 1.
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            return (int) (pxValue / 1 + 0.5f);
        }
        return (int) (pxValue / scale + 0.5f);
    }
}
