/*
 * Loads one network ad for a mediation slot and reports the outcome to the mediation base class.
 * `load` queues work on a thread pool. Under `adLock`, that work destroys the current ad and
 * creates an express wrapper or a self-rendered wrapper, depending on the slot. Two listeners turn
 * SDK callbacks into mediation callbacks (load, show, click, render, video) for whatever `feedAd`
 * currently holds. `destroyCount` lets `onDestroy` cancel loads queued before it. `isLoadSuccess`
 * records the latest outcome and is pushed into the wrapper so it can copy its material.
 */
package com.bytedance.msdk.adapter.mp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.cylelin.ads.MPAdRequestStatus;
import com.cylelin.ads.MPFeedAd;
import com.cylelin.ads.MPNativeAd;
import com.cylelin.ads.listeners.MPFeedAdListener;
import com.cylelin.ads.listeners.MPNativeAdListener;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MpCustomNativeLoader extends MediationCustomNativeLoader {
    private static final String TAG = MpCustomNativeLoader.class.getSimpleName();
    /**
     * Volatile so that the pool thread's replacement is seen by lifecycle calls and SDK callbacks
     * on other threads. It holds an express wrapper, a self-rendered wrapper or null.
     */
    private volatile MediationCustomNativeAd feedAd;
    private boolean isLoadSuccess = false;
    private final Object adLock = new Object();
    /**
     * A generation counter that only `onDestroy` increments, under `adLock`.
     */
    private volatile int destroyCount = 0;

    /**
     * Reads the display's full real size into a new `DisplayMetrics`.
     */
    private DisplayMetrics getRealMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metric);
        return metric;
    }

    public boolean isClientBidding() {
        // A bidding type of 1 counts as client bidding, which makes the success callbacks attach a
        // price.
        return 1 == getBiddingType();
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        // Snapshot taken on the caller's thread. For example, if it reads 0 here and `onDestroy`
        // runs before the task, the count becomes 1 and the task skips.
        final int destroyCountAtLoad = destroyCount;
        ThreadUtils.runOnThreadPool(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // Instrumentation hooks bracket the run body, and the `nbsHandler` field exists
                // for them.
                NBSRunnableInstrumentation.preRunMethod(this);
                // Each branch clears the old ad's success flag and destroys it before creating a
                // new one, so only one SDK ad stays live. If the slot is neither express nor
                // native, or the loader was destroyed after this load was requested, nothing is
                // loaded and no callback fires.
                synchronized (adLock) {
                if (destroyCount != destroyCountAtLoad) {
                    Log.i(TAG, "load skipped after onDestroy");
                } else if (isExpressRender()) {
                    isLoadSuccess = false;
                    if (feedAd instanceof MpCustomExpressNativeAd) {
                        ((MpCustomExpressNativeAd) feedAd).setLoadSuccess(isLoadSuccess);
                    }
                    if (feedAd != null) {
                        feedAd.onDestroy();
                    }
                    // The accepted sizes are cast to int, so any fraction is dropped before the
                    // wrapper converts them back to float.
                    int expressW = (int) adSlot.getExpressViewAcceptedWidth();
                    int expressH = (int) adSlot.getExpressViewAcceptedHeight();
                    feedAd = new MpCustomExpressNativeAd(context,
                            serviceConfig.getADNNetworkSlotId(), expressW, expressH);
                    ((MpCustomExpressNativeAd) (feedAd)).setListener(listener);
                    ((MpCustomExpressNativeAd) (feedAd)).loadAd();
                } else if (isNativeAd()) {
                    isLoadSuccess = false;
                    if (feedAd instanceof MpCustomNativeAd) {
                        ((MpCustomNativeAd) feedAd).setLoadSuccess(isLoadSuccess);
                    }
                    if (feedAd != null) {
                        feedAd.onDestroy();
                    }
                    int expressW = (int) adSlot.getExpressViewAcceptedWidth();
                    int expressH = (int) adSlot.getExpressViewAcceptedHeight();
                    feedAd = new MpCustomNativeAd(context,
                            serviceConfig.getADNNetworkSlotId(), expressW, expressH);
                    ((MpCustomNativeAd) (feedAd)).setListener(nativeAdListener);
                    ((MpCustomNativeAd) (feedAd)).loadAd();
                }
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Shares the lock with the load task, so a destroy never interleaves with a replacement
        // and creation. The increment cancels any load still queued.
        synchronized (adLock) {
            destroyCount++;
            if (feedAd != null) {
                feedAd.onDestroy();
            }
            feedAd = null;
            isLoadSuccess = false;
        }
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        // Forwarded without the lock to whichever ad is current; it does nothing when none exists.
        if (feedAd != null) {
            feedAd.onPause();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        if (feedAd != null) {
            feedAd.onResume();
        }
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by density, treating a non-positive density as 1, then rounds half up. For
        // example, 301 px at density 2.0 gives 150.5 + 0.5, which is 151.
        return (int) (pxValue / (scale <= 0 ? 1 : scale) + 0.5f);
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // Only logs after the base class handles the result.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        Log.i(TAG, "receiveBidResult");
    }

    /**
     * Callbacks for the self-rendered path, installed on `MpCustomNativeAd` by `load`.
     */
    private MPNativeAdListener nativeAdListener = new MPNativeAdListener() {
        @Override
        public void onAdClicked(MPNativeAd ad, HashMap<String, Object> behavior) {
            Log.i(TAG, "onAdClicked mpNativeAd");
            if (feedAd != null && feedAd instanceof MediationCustomNativeAd) {
                ((MediationCustomNativeAd) feedAd).callAdClick();
            }

        }

        @Override
        public void onAdDismissed(MPNativeAd ad) {
            Log.i(TAG, "onAdDismissed mpNativeAd");
        }

        @Override
        public void onAdDisplayFailed(MPNativeAd ad) {
            Log.i(TAG, "onAdDisplayFailed mpNativeAd");
            if (feedAd != null && feedAd instanceof MediationCustomNativeAd) {
                // A display failure is reported as a load failure with code 9996.
                callLoadFail(9996, "onAdDisplayFailed");
            }
        }

        @Override
        public void onAdDisplayed(MPNativeAd ad) {
            Log.i(TAG, "onAdDisplayed mp native ad ");
            if (feedAd != null && feedAd instanceof MediationCustomNativeAd) {
                ((MediationCustomNativeAd) feedAd).callAdShow();
            }
        }

        @Override
        public void onAdImpression(MPNativeAd ad) {
            Log.i(TAG, "onAdImpression mpNativeAd");
        }

        @Override
        public void onAdLoadFailed(MPNativeAd ad, MPAdRequestStatus status) {
            Log.i(TAG, "onAdLoadFailed mpNativeAd");
            isLoadSuccess = false;
            // The failure is reported with code 9998 and the SDK status message.
            callLoadFail(9998, status.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(MPNativeAd ad) {
            // The flag reaches the wrapper first, so its material is copied before
            // `callLoadSuccess` hands it over. Under client bidding, the SDK eCPM becomes the
            // bidding price.
            isLoadSuccess = true;
            List<MediationCustomNativeAd> list = new ArrayList<>();
            if (feedAd != null) {
                if (feedAd instanceof MpCustomNativeAd) {
                    ((MpCustomNativeAd) feedAd).setLoadSuccess(isLoadSuccess);
                }
                Log.i("MpCustomNativeAd", "set all Data mpNativeAd");
            }
            if (feedAd != null && isClientBidding()) {
                feedAd.setBiddingPrice(ad.getEcpm());
            }
            list.add(feedAd);

            callLoadSuccess(list);
        }


        @Override
        public void onVideoCompleted(MPNativeAd ad) {
            if (feedAd != null && feedAd instanceof MediationCustomNativeAd) {
                ((MediationCustomNativeAd) feedAd).callVideoCompleted();
            }
        }

        @Override
        public void onVideoError(String error) {
            // Video errors are forwarded with code 99988 and the SDK's error text.
            if (feedAd != null && feedAd instanceof MediationCustomNativeAd) {
                ((MediationCustomNativeAd) feedAd).callVideoError(99988, error);
            }
        }

        @Override
        public void onVideoStart(MPNativeAd ad) {
            if (feedAd != null && feedAd instanceof MediationCustomNativeAd) {
                ((MediationCustomNativeAd) feedAd).callVideoStart();
            }
        }


    };

    /**
     * Callbacks for the express path, installed on `MpCustomExpressNativeAd` by `load`.
     */
    private MPFeedAdListener listener = new MPFeedAdListener() {
        @Override
        public void onAdClicked(MPFeedAd ad, HashMap<String, Object> behavior) {
            Log.i(TAG, "onAdClicked MPFeedAd");
            if (feedAd != null && feedAd instanceof MpCustomExpressNativeAd) {
                ((MpCustomExpressNativeAd) feedAd).callAdClick();
            }
        }

        @Override
        public void onAdDisplayFailed(MPFeedAd ad) {
            Log.i(TAG, "onAdDisplayFailed MPFeedAd");
            // A display failure is reported as a render failure with the express view and code
            // 99999.
            if (feedAd != null && feedAd instanceof MpCustomExpressNativeAd) {
                ((MpCustomExpressNativeAd) feedAd).callRenderFail(feedAd.getExpressView(), 99999, "render fail");
            }
        }

        @Override
        public void onAdDisplayed(MPFeedAd ad) {
            Log.i(TAG, "onAdDisplayed MPFeedAd");
            if (feedAd != null && feedAd instanceof MpCustomExpressNativeAd) {
                ((MpCustomExpressNativeAd) feedAd).callAdShow();
            }
        }

        @Override
        public void onAdImpression(MPFeedAd ad) {
            Log.i(TAG, "onAdImpression MPFeedAd");
            // The impression is reported as render success, using the express wrapper's stored
            // width and height.
            if (feedAd != null && feedAd instanceof MpCustomExpressNativeAd) {
                ((MpCustomExpressNativeAd) feedAd).callRenderSuccess(((MpCustomExpressNativeAd) feedAd).getExpressW(),
                        ((MpCustomExpressNativeAd) feedAd).getExpressH());
            }
        }

        @Override
        public void onAdLoadFailed(MPFeedAd ad, MPAdRequestStatus status) {
            Log.i(TAG, "onAdLoadFailed MPFeedAd");
            isLoadSuccess = false;
            callLoadFail(9998, status.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(MPFeedAd ad) {
            Log.i(TAG, "onAdLoadSucceeded MPFeedAd");
            // Same order as the native path. Under client bidding, the express wrapper gets
            // `setPrice(true)` instead of an eCPM value.
            isLoadSuccess = true;
            List<MediationCustomNativeAd> list = new ArrayList<>();
            list.add(feedAd);
            if (feedAd != null && feedAd instanceof MpCustomExpressNativeAd) {
                ((MpCustomExpressNativeAd) feedAd).setLoadSuccess(isLoadSuccess);
            }

            if (feedAd != null && isClientBidding()) {
                if (feedAd instanceof MpCustomExpressNativeAd) {
                    ((MpCustomExpressNativeAd) feedAd).setPrice(true);
                }

            }
            callLoadSuccess(list);
        }
    };

}
