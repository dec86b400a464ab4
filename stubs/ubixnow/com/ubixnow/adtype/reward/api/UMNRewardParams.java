// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.reward.api;

public class UMNRewardParams {
    public String slotId;

    public static class Builder {
        private final UMNRewardParams p = new UMNRewardParams();
        public Builder setSlotId(String id) { p.slotId = id; return this; }
        public Builder setRewardHeight(int h) { return this; }
        public Builder setRewardWidth(int w) { return this; }
        public UMNRewardParams build() { return p; }
    }
}
