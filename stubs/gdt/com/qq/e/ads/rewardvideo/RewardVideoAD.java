// Stand-in for the Tencent GDT ad SDK (com.qq.e, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/** A rewarded video: a fill is shown and seen, but no video plays, so it never completes. */
public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean loaded;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = GDTAdSdk.takeResult();
        if (error != null) {
            listener.onError(error);
            return;
        }
        loaded = true;
        expireTimestamp = SystemClock.elapsedRealtime() + GDTAdSdk.fillLifeMs;
        listener.onADLoad();
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        if (!loaded) {
            return;
        }
        listener.onADShow();
        listener.onADExpose();
    }
}
