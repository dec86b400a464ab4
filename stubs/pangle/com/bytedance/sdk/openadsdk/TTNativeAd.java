// Stand-in for the Pangle ad SDK's native ad (com.bytedance.sdk.openadsdk.TTNativeAd): only the members the app's ad views read.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {
    /** How the ad acts on a click; 4 is an app download. */
    int getInteractionType();

    ComplianceInfo getComplianceInfo();

    TTImage getIcon();

    /** What the SDK tells the app about an ad it shows: shown, clicked, its creative clicked. */
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
