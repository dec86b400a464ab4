/*
 * SDK setup values made through Builder: appId, userId and customController stay null until set,
 * and directDownloadNetworkType is false unless its builder method is called. Nothing here checks
 * that any value was set.
 */
package com.pelvavik.fusionsdk.model;

import com.pelvavik.fusionsdk.controller.CustomController;

public class FusionConfig {
    private String appId;
    private String userId;
    private CustomController customController;
    private boolean directDownloadNetworkType;

    public String getAppId() { return appId; }
    public String getUserId() { return userId; }
    public CustomController getCustomController() { return customController; }
    public boolean isDirectDownloadNetworkType() { return directDownloadNetworkType; }

    public static class Builder {
        /**
         * build returns this one instance rather than a copy, so a builder used again changes
         * configs it has already built.
         */
        private final FusionConfig config = new FusionConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder userId(String userId) { config.userId = userId; return this; }
        public Builder customController(CustomController c) { config.customController = c; return this; }
        /** App downloads start without asking, on any network. */
        public Builder directDownloadNetworkType() { config.directDownloadNetworkType = true; return this; }
        public FusionConfig build() { return config; }
    }
}
