// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Material of a self-rendered ad; adType "1" is video. */
public class UMNNativeMaterial {
    /**
     * Title and description start as fixed placeholder text and adType as "2" (not video) in this
     * stub, whereas the real SDK fills the material from the ad it served.
     */
    public String title = "Ad title";
    public String descriptionText = "Ad description";
    public String iconImageUrl;
    public String mainImageUrl;
    public List<String> imageUrlList = new ArrayList<>();
    public String adType = "2";
    public int videoDuration;
    public int nativeAdInteractionType;
    public DownloadAppInfo downloadAppinfo;

    public String getTitle() { return title; }
    public String getDescriptionText() { return descriptionText; }
    public String getIconImageUrl() { return iconImageUrl; }
    public String getMainImageUrl() { return mainImageUrl; }
    public List<String> getImageUrlList() { return imageUrlList; }
    public String getAdType() { return adType; }
    public int getVideoDuration() { return videoDuration; }
    public int getNativeAdInteractionType() { return nativeAdInteractionType; }

    public DownloadAppInfo downloadAppinfo() {
        return downloadAppinfo;
    }

    /** The video view of a video ad; null for image ads. */
    public View getAdMediaView(Context context) {
        // A video ad gets a bare, empty View in this stub, unlike the real SDK, which returns a
        // view that plays the ad's video.
        return "1".equals(adType) ? new View(context) : null;
    }

    public View getAdMediaView(ViewGroup container) {
        return getAdMediaView(container.getContext());
    }

    public static class DownloadAppInfo {
        public String appName;
        public String appPublisher;
        public String permissionUrl;
        public String privacyAgreementUrl;
        public String appVersionName;
        public String functionUrl;
        public long appSize;

        public String getAppName() { return appName; }
        public String getAppPublisher() { return appPublisher; }
        public String getPermissionUrl() { return permissionUrl; }
        public String getPrivacyAgreementUrl() { return privacyAgreementUrl; }
        public String getAppVersionName() { return appVersionName; }
        public String getFunctionUrl() { return functionUrl; }
        public long getAppSize() { return appSize; }
    }
}
