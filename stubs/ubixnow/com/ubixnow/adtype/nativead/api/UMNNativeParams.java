// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.nativead.api;

import java.util.Map;

public class UMNNativeParams {
    public String slotId;

    public static class Builder {
        private final UMNNativeParams p = new UMNNativeParams();
        public Builder setSlotId(String id) { p.slotId = id; return this; }
        public Builder setWidth(int w) { return this; }
        public Builder setHeight(int h) { return this; }
        public Builder setAdStyle(int style) { return this; }
        public Builder setExtra(Map<String, Object> extra) { return this; }
        public UMNNativeParams build() { return p; }
    }
}
