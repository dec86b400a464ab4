/*
 * Wraps a feed ad from the mp SDK as a template-rendered native ad for the mediation layer. The
 * size-based constructor creates the feed ad and a FrameLayout container. loadAd starts loading,
 * and the caller reports the outcome through setLoadSuccess. render only draws into the container
 * after that flag is true, and onDestroy releases the ad and resets the state.
 */
package com.bytedance.msdk.adapter.mp;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.cylelin.ads.AdSize;
import com.cylelin.ads.MPAdViewConfiguration;
import com.cylelin.ads.MPFeedAd;
import com.cylelin.ads.listeners.MPFeedAdListener;

/**
 * cylelin（以下简称mp）的原生广告入口类。
 */
public class MpCustomExpressNativeAd extends MediationCustomNativeAd {

    private MPFeedAd ad;
    private MPFeedAdListener listener;

    /**
     * getExpressView returns this container, and render has the feed ad draw into it; only the
     * size-based constructor creates it.
     */
    private FrameLayout frameLayout;

    private float expressW;
    private float expressH;

    /**
     * Set from outside through setLoadSuccess; render shows nothing until it is true, and
     * onDestroy clears it.
     */
    private boolean isLoadSuccess = false;

    public MpCustomExpressNativeAd(Context context,
                                   String ADNNetworkSlotId, float expressW, float expressH) {
        this.expressW = expressW;
        this.expressH = expressH;

        // Width and height are truncated, not rounded: 320.7 by 180.9 becomes 320 by 180.
        AdSize adSize = new AdSize((int) expressW, (int) expressH);
        /**
         * ADNNetworkSlotId 代表广告位ID
         * */
        ad = new MPFeedAd(context, ADNNetworkSlotId, adSize);
        /**
         * 代表本次原生广告为模板渲染广告，广告视图由 getExpressView 返回的 FrameLayout 承载。
         * */
        setExpressAd(true);
        frameLayout = new FrameLayout(context);
    }

    /**
     * Wraps an existing feed ad, so expressW and expressH stay 0 and no container is created here.
     */
    public MpCustomExpressNativeAd(MPFeedAd feedAd) {
        this.ad = feedAd;
        /**
         * 代表本次原生广告为模板渲染广告。
         * */
        setExpressAd(true);
    }

    public float getExpressW() {
        return expressW;
    }

    public float getExpressH() {
        return expressH;
    }

    public MPFeedAd getAd() {
        return ad;
    }

    public void loadAd() {
        if (ad != null) {
            ad.load();
        }
    }

    @Override
    public void onDestroy() {
        isLoadSuccess = false;
        if (listener != null) {
            listener = null;
        }
        if (ad != null) {
            ad.destroy();
            // Dropping the reference turns later loadAd, setPrice and render calls into no-ops.
            ad = null;
        }
        expressW = 0;
        expressH = 0;
    }

    @Override
    public void render() {
        // View work is posted to the UI thread, and the ad and flag checks run again inside, after
        // any onDestroy that happened meanwhile.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (ad != null && isLoadSuccess) {
                    // Clearing old children first keeps a repeated render from stacking a second
                    // ad view in the container.
                    if (frameLayout != null && frameLayout.getChildCount() > 0) {
                        frameLayout.removeAllViews();
                    }
                    // 把广告展示到 frameLayout 中
                    MPAdViewConfiguration configuration = new MPAdViewConfiguration.Builder()
                            .setParentView(frameLayout)
                            .build();
                    ad.show(configuration);
                }
            }
        });
    }

    public void setPrice(boolean isBidding) {
        if (ad == null) return;
        // Only bidding slots hand the SDK's eCPM to the mediation layer; otherwise no price is
        // set.
        if (isBidding) {
            setBiddingPrice(ad.getEcpm());
        }
    }

    public void setListener(MPFeedAdListener listener) {
        this.listener = listener;
        // The listener goes straight to the feed ad, so this needs a live ad, that is, a call
        // before onDestroy.
        ad.setAdListener(listener);
    }

    public void setLoadSuccess(boolean loadSuccess) {
        isLoadSuccess = loadSuccess;
    }

    @Override
    public View getExpressView() {
        return frameLayout;
    }
}
