package com.ralvador.ads.sdk.handler;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdsNormalView;

/**
 * Fills a normal ad view with one of the app's own (dqd) ads: title, label, app name and first
 * image.
 */
public class DqdAdsHandler {

    public void bind(AdsModel model, AdsNormalView view) {
        if (model == null || model.ad_source == null) {
            view.clearView();
            return;
        }
        AdsModel.AdSourceModel source = model.ad_source;
        view.setTitleAndDesc(source.title, source.summary);
        view.setAdsLabelText(source.label, source.label_color);
        if (source.app_name != null && !source.app_name.isEmpty()) {
            view.setAdsAppName(source.app_name);
        }
        String pic = source.image == null || source.image.isEmpty() || source.image.get(0) == null ? null : source.image.get(0).pic;
        view.setImage(pic, null);
    }
}
