// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One native ad as the mediation layer sees it: its material and the events it reports. */
public abstract class MediationCustomNativeAd {
    public final List<String> events = new CopyOnWriteArrayList<>();
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private List<String> imageList;
    private String actionText;
    private String source;
    private int adImageMode;
    private int interactionType;
    private int imageWidth;
    private int imageHeight;
    private int videoWidth;
    private int videoHeight;
    private boolean expressAd;
    private double biddingPrice;
    private MediationNativeAdAppInfo nativeAdAppInfo;

    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String v) { iconUrl = v; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String v) { imageUrl = v; }
    public List<String> getImageList() { return imageList; }
    public void setImageList(List<String> v) { imageList = v; }
    public String getActionText() { return actionText; }
    public void setActionText(String v) { actionText = v; }
    public String getSource() { return source; }
    public void setSource(String v) { source = v; }
    public int getAdImageMode() { return adImageMode; }
    public void setAdImageMode(int v) { adImageMode = v; }
    public int getInteractionType() { return interactionType; }
    public void setInteractionType(int v) { interactionType = v; }
    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int v) { imageWidth = v; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int v) { imageHeight = v; }
    public int getVideoWidth() { return videoWidth; }
    public void setVideoWidth(int v) { videoWidth = v; }
    public int getVideoHeight() { return videoHeight; }
    public void setVideoHeight(int v) { videoHeight = v; }
    public boolean isExpressAd() { return expressAd; }
    public void setExpressAd(boolean v) { expressAd = v; }
    public double getBiddingPrice() { return biddingPrice; }
    public void setBiddingPrice(double v) { biddingPrice = v; }
    /** 1 client bidding, 2 server bidding, 0 waterfall: as the mediation layer set it for this ad. */
    public int biddingType;
    public boolean isClientBidding() { return biddingType == 1; }
    public boolean isServerBidding() { return biddingType == 2; }
    public MediationNativeAdAppInfo getNativeAdAppInfo() { return nativeAdAppInfo; }
    public void setNativeAdAppInfo(MediationNativeAdAppInfo v) { nativeAdAppInfo = v; }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> directDownloadViews, MediationViewBinder viewBinder) { }

    public void render() { }

    public View getExpressView() { return null; }

    public void onPause() { }

    public void onResume() { }

    public void onDestroy() { }

    /**
     * Each call method here only adds a tag to events and drops its other arguments (render size,
     * view, message, dislike position and reason). The SDK instead passes these reports on to the
     * mediation layer and the app's listeners.
     */
    public final void callAdClick() { events.add("click"); }
    public final void callAdShow() { events.add("show"); }
    public final void callRenderSuccess(float width, float height) { events.add("renderSuccess"); }
    public final void callRenderFail(View view, int code, String msg) { events.add("renderFail:" + code); }
    public final void callVideoStart() { events.add("videoStart"); }
    public final void callVideoPause() { events.add("videoPause"); }
    public final void callVideoResume() { events.add("videoResume"); }
    public final void callVideoCompleted() { events.add("videoCompleted"); }
    public final void callVideoError(int code, String msg) { events.add("videoError:" + code); }
    public final void callDislikeSelected(int position, String reason) { events.add("dislike"); }
}
