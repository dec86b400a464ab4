// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): hands back the rewarded video or error a run or test sets.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTAdSdk {
    /** What the next rewarded-video load answers: a video the user watches to the end, or (by default) no fill. */
    public static boolean nextFill;
    public static int nextErrorCode = 20001;
    public static String nextErrorMsg = "no fill";

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return (adSlot, listener) -> {
                if (!nextFill) {
                    listener.onError(nextErrorCode, nextErrorMsg);
                    return;
                }
                listener.onRewardVideoAdLoad(new RewardVideo(adSlot));
                listener.onRewardVideoCached();
            };
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** A loaded video: showing it plays it through, grants the slot's reward and closes. */
    private static class RewardVideo implements TTRewardVideoAd {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardVideo(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
            listener.onAdClose();
        }
    }
}
