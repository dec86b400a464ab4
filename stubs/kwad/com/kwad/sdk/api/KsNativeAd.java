// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A loaded native ad; materialType 1 video, 2 single image, 3 image group. */
public class KsNativeAd {
    private final int ecpm;
    public String productName = "Product";
    public String adDescription = "Ad description";
    public String appIconUrl;
    public List<KsImage> imageList = new ArrayList<>();
    public int materialType = 2;
    public int interactionType;
    private AdInteractionListener interactionListener;
    private VideoPlayListener videoPlayListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayComplete();
        void onVideoPlayError(int errorCode, int errorExtra);
    }

    public KsNativeAd(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getEcpm() { return ecpm; }
    private int bidEcpm;
    public void setBidEcpm(int price) { bidEcpm = price; }
    public int getBidEcpm() { return bidEcpm; }
    public String getProductName() { return productName; }
    public String getAdDescription() { return adDescription; }
    public String getAppIconUrl() { return appIconUrl; }
    public List<KsImage> getImageList() { return imageList; }
    public int getMaterialType() { return materialType; }
    public int getInteractionType() { return interactionType; }
    /**
     * App download details are fixed at null, and the size at 0, where the SDK fills them for
     * download ads.
     */
    public String getAppName() { return null; }
    public String getAppPackageName() { return null; }
    public String getAppVersion() { return null; }
    public String getPermissionInfoUrl() { return null; }
    public String getAppPrivacyUrl() { return null; }
    public long getAppPackageSize() { return 0L; }

    /**
     * For video material this gives an empty View that plays nothing, so the listener set below
     * never hears a play event, unlike a real video ad.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return materialType == 1 ? new View(context) : null;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    /** Clicks on the given views report the click; registering counts as the show. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        interactionListener = listener;
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(x -> listener.onAdClicked(x, this));
            }
        }
        listener.onAdShow(this);
    }
}
