package com.ralvador.ads.sdk.base;

import android.app.Activity;

import com.ralvador.ads.sdk.inter.AdsBase;
import com.ralvador.news.util.AdsListeners;

/**
 * 第三方SDK插屏广告Loader: loads one ad of its platform, then shows, preloads or destroys it.
 */
public abstract class AdsBaseLoader {

    /**
     * 加载广告, width and height in dp; the result goes to loadListener, show/click/close to
     * interactionListener.
     */
    public abstract void load(String sdkId, float width, float height, Activity activity, double ecpm,
                              AdsListeners.AdsLoadListener loadListener,
                              AdsListeners.AdsInteractionListener interactionListener, String pgId);

    public abstract void show(Activity activity, AdsBase model);

    public void preload(AdsBase model) {
    }

    public abstract void destroy();
}
