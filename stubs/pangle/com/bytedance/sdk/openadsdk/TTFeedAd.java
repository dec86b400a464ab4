// Stand-in for the Pangle ad SDK's feed ad (com.bytedance.sdk.openadsdk.TTFeedAd, vendor AAR not served):
// only the members the stream ad view calls. The stand-in SDK loads no feed ad; a run or test hands one in.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    /** The ad's layout: 2, 3, 4, 16 are image modes, 5 and 15 video modes. */
    int getImageMode();

    List<TTImage> getImageList();

    /** The video's length in seconds. */
    double getVideoDuration();

    /** The SDK's own view of a video ad. */
    View getAdView();

    /** Hands the views the ad is shown in to the SDK, which reports the show and clicks to the listener. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);
}
