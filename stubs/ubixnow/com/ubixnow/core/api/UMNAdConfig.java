// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.core.api;

public class UMNAdConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final UMNAdConfig config = new UMNAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPrivacyConfig(UMNPrivacyConfig privacyConfig) {
            return this;
        }

        public Builder setConfigUserInfo(UMNConfigUserInfo userInfo) {
            return this;
        }

        public UMNAdConfig build() {
            return config;
        }
    }
}
