// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.splash.api;

public class UMNSplashParams {
    public String slotId;

    public static class Builder {
        private final UMNSplashParams p = new UMNSplashParams();
        public Builder setSlotId(String id) { p.slotId = id; return this; }
        public Builder setSplashHeight(int h) { return this; }
        public Builder setSplashWidth(int w) { return this; }
        public Builder setExtra(java.util.Map<String, Object> extra) { return this; }
        public UMNSplashParams build() { return p; }
    }
}
