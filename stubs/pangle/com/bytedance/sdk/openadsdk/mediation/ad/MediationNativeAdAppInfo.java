// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationNativeAdAppInfo {
    private String appName;
    private String authorName;
    private long packageSizeBytes;
    private String permissionsUrl;
    private String privacyAgreement;
    private String versionName;
    private String functionDescUrl;

    public String getAppName() { return appName; }
    public void setAppName(String v) { appName = v; }
    public String getAuthorName() { return authorName; }
    public void setAuthorName(String v) { authorName = v; }
    public long getPackageSizeBytes() { return packageSizeBytes; }
    public void setPackageSizeBytes(long v) { packageSizeBytes = v; }
    public String getPermissionsUrl() { return permissionsUrl; }
    public void setPermissionsUrl(String v) { permissionsUrl = v; }
    public String getPrivacyAgreement() { return privacyAgreement; }
    public void setPrivacyAgreement(String v) { privacyAgreement = v; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String v) { versionName = v; }
    public String getFunctionDescUrl() { return functionDescUrl; }
    public void setFunctionDescUrl(String v) { functionDescUrl = v; }
}
