// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
    private final String appId;
    private final String appKey;

    public MediationCustomInitConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }

    @Override
    public String toString() {
        return "MediationCustomInitConfig{appId=" + appId + ", appKey=" + appKey + "}";
    }
}
