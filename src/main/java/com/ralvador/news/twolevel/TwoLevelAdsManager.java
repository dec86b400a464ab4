package com.ralvador.news.twolevel;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The second-floor ads of the news tabs, by tab id, and what kind of floor each one shows:
 * TwoLevelType one (picture), two (video in the floor), five (full-screen video), zero (none).
 */
public class TwoLevelAdsManager {

    private static final TwoLevelAdsManager sInstance = new TwoLevelAdsManager();

    private final Map<String, AdsModel> mAds = new HashMap<>();
    private final Map<String, Integer> mShown = new HashMap<>();

    public static TwoLevelAdsManager getInstance() {
        return sInstance;
    }

    /** The tab's ad, or null when it has none or has been shown as often as it may (show_count). */
    public synchronized AdsModel getAdModel(String tabId) {
        AdsModel model = mAds.get(tabId);
        if (model == null) return null;
        Integer shown = mShown.get(tabId);
        if (model.show_count > 0 && shown != null && shown >= model.show_count) return null;
        return model;
    }

    public synchronized void markShown(String tabId) {
        Integer shown = mShown.get(tabId);
        mShown.put(tabId, shown == null ? 1 : shown + 1);
    }

    /** Video when the ad's video is cached on the device, else picture when it has one, else none. */
    public int getTwoLevelType(AdsModel model, Context context) {
        if (model == null || model.ad_source == null) return TwoLevelType.Companion.getTypeZero();
        AdsModel.AdSourceModel source = model.ad_source;
        if (source.video != null && !source.video.isEmpty()) {
            String path = AdsUtils.getVideoCachePath(context, source.video.get(0).video_url);
            if (!TextUtils.isEmpty(path) && new File(path).exists()) return TwoLevelType.Companion.getTypeTwo();
        }
        if (source.image != null && !source.image.isEmpty()) return TwoLevelType.Companion.getTypeOne();
        return TwoLevelType.Companion.getTypeZero();
    }

    public boolean isImageType(Integer type) {
        return type != null && type == TwoLevelType.Companion.getTypeOne();
    }

    public boolean isVideoType(Integer type) {
        return type != null && type == TwoLevelType.Companion.getTypeTwo();
    }

    public boolean isFullscreenType(Integer type) {
        return type != null && type == TwoLevelType.Companion.getTypeFive();
    }

    /** Types whose floor holds a 16:9 video. */
    public boolean isVideoLayoutType(Integer type) {
        return isVideoType(type);
    }
}
