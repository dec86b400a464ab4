package com.ralvador.ads.sdk.handler;

import com.ralvador.ads.sdk.jrtt.JrttAdsModel;
import com.ralvador.ads.sdk.ui.AdsNormalView;

/**
 * Fills a normal ad view with a Toutiao (jrtt) native ad. The jrtt SDK is a stand-in here that
 * loads no native ad, so the view is left empty.
 */
public class JrttAdsHandler {

    public void bind(JrttAdsModel model, AdsNormalView view) {
        view.clearView();
    }
}
