// Stand-in for the Pangle (jrtt) interstitial ad SDK, whose AAR is not served: it has no fill.
package com.ralvador.ads.sdk.jrtt;

import android.app.Activity;

import com.ralvador.ads.sdk.base.AdsBaseLoader;
import com.ralvador.ads.sdk.inter.AdsBase;
import com.ralvador.news.util.AdsListeners;

/**
 * 穿山甲插屏广告Loader
 */
public class JrttLoader extends AdsBaseLoader {

    @Override
    public void load(String sdkId, float width, float height, Activity activity, double ecpm,
                     AdsListeners.AdsLoadListener loadListener,
                     AdsListeners.AdsInteractionListener interactionListener, String pgId) {
        loadListener.onError(20001, "no ad");
    }

    @Override
    public void show(Activity activity, AdsBase model) {
    }

    @Override
    public void destroy() {
    }
}
