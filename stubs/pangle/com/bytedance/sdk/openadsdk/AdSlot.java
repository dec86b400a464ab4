// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private String codeId;
    private String rewardName;
    private int rewardAmount;

    public float getExpressViewAcceptedWidth() { return expressViewAcceptedWidth; }
    public float getExpressViewAcceptedHeight() { return expressViewAcceptedHeight; }
    public String getCodeId() { return codeId; }
    public String getRewardName() { return rewardName; }
    public int getRewardAmount() { return rewardAmount; }

    public static class Builder {
        private final AdSlot slot = new AdSlot();
        public Builder setCodeId(String id) { slot.codeId = id; return this; }
        /**
         * Deep-link support, ad count, user id and orientation are dropped in this stub, while
         * Pangle's AdSlot keeps them for its own getters.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) {
            slot.expressViewAcceptedWidth = w;
            slot.expressViewAcceptedHeight = h;
            return this;
        }
        public AdSlot build() { return slot; }
    }
}
