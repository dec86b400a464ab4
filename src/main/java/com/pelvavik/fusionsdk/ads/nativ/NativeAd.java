/*
 * Holds the text and image of one self-rendered ad and reports its shows and clicks to the load's
 * listener. registerViewForInteraction reports a show at once and turns taps on the click views
 * into clicks, and destroy stops both. The video and app-download getters return fixed values:
 * creative type 1, interaction type 1, zero size and null app details.
 */
package com.pelvavik.fusionsdk.ads.nativ;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Material of a self-rendered fusion ad. creativeType 4 is video; interactionType 2 is an app
 * download.
 */
public class NativeAd {
    public interface NativeVideoListener {
        void onVideoLoad();
        void onVideoStart();
        void onVideoPause();
        void onVideoClicked();
        void onVideoComplete();
        void onVideoError(int errorCode, int errorMessage, String detailMessage);
        void onVideoStop();
        void onVideoResume();
    }

    private final String title;
    private final String desc;
    private final String imageUrl;
    private final List<String> imageUrls = new ArrayList<>();
    private NativeVideoListener videoListener;

    /**
     * imageUrls holds the single image when one is given and stays empty for a null URL.
     */
    public NativeAd(String title, String desc, String imageUrl) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        if (imageUrl != null) {
            imageUrls.add(imageUrl);
        }
    }

    /**
     * ecpm stays 0 and the listener stays null for ads built with the three-argument constructor,
     * so their shows and clicks reach no one.
     */
    private double ecpm;
    private NativeAdListener adListener;
    private boolean destroyed;

    /** An ad of a load: its price, and the listener that hears of its shows and clicks. */
    public NativeAd(String title, String desc, String imageUrl, double ecpm, NativeAdListener adListener) {
        this(title, desc, imageUrl);
        this.ecpm = ecpm;
        this.adListener = adListener;
    }

    public double getEcpm() { return ecpm; }

    /** The ad is shown in container: a tap on a click view is a click of the ad. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
        // A destroyed ad neither binds clicks nor reports a show.
        if (destroyed) return;
        if (clickViews != null) {
            for (View view : clickViews) {
                // Each call replaces the view's current click listener. destroyed is checked at
                // tap time, so taps after destroy are dropped.
                view.setOnClickListener(v -> {
                    if (!destroyed && adListener != null) adListener.onAdClicked(this);
                });
            }
        }
        // The show is reported on every call, so registering twice reports two shows.
        if (adListener != null) adListener.onAdShow(this);
    }

    public void destroy() {
        // The click listeners stay on the views, but they do nothing once this flag is set.
        destroyed = true;
        videoListener = null;
    }

    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getIconUrl() { return imageUrl; }
    public String getImageUrl() { return imageUrl; }
    /**
     * The live list is returned, so changes made by the caller show up in this ad.
     */
    public List<String> getImageUrls() { return imageUrls; }
    public int getWidth() { return 0; }
    public int getHeight() { return 0; }
    public int getCreativeType() { return 1; }
    public View getVideoView() { return null; }
    public int getInteractionType() { return 1; }
    public String getAppName() { return null; }
    public String getDeveloperName() { return null; }
    public String getPermissionsUrl() { return null; }
    public String getPrivacyUrl() { return null; }
    public long getAppPackageSize() { return 0L; }
    public String getAppVersion() { return null; }

    public void setNativeVideoListener(NativeVideoListener listener) {
        videoListener = listener;
    }
}
