// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    KsInitCallback initCallback;
    KsInitCallback startCallback;

    public static class Builder {
        private final SdkConfig c = new SdkConfig();
        public Builder appId(String appId) { c.appId = appId; return this; }
        public Builder appName(String name) { return this; }
        public Builder showNotification(boolean show) { return this; }
        public Builder customController(KsCustomController controller) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder setInitCallback(KsInitCallback cb) { c.initCallback = cb; return this; }
        public Builder setStartCallback(KsInitCallback cb) { c.startCallback = cb; return this; }
        public SdkConfig build() { return c; }
    }
}
