package com.ralvador.ads.sdk.handler;

import com.ralvador.ads.sdk.gdt.GdtAdsModel;
import com.ralvador.ads.sdk.ui.AdsNormalView;

/**
 * Fills a normal ad view with a Tencent (gdt) native ad. The gdt SDK is a stand-in here that
 * loads no native ad, so the view is left empty.
 */
public class GdtAdsHandler {

    public void bind(GdtAdsModel model, AdsNormalView view) {
        view.clearView();
    }
}
