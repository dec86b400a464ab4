// Stand-in for the Pangle ad SDK's express ad (com.bytedance.sdk.openadsdk, vendor AAR not served): the member its holders call.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
    void destroy();
}
