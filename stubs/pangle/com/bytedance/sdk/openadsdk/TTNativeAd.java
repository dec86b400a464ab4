// Stand-in for the Pangle ad SDK's native ad (com.bytedance.sdk.openadsdk.TTNativeAd): only the members the app's ad views read.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
    /** How the ad acts on a click; 4 is an app download. */
    int getInteractionType();

    ComplianceInfo getComplianceInfo();

    TTImage getIcon();
}
