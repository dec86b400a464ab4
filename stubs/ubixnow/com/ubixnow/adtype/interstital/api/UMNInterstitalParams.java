// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.adtype.interstital.api;

public class UMNInterstitalParams {
    public String slotId;

    public static class Builder {
        private final UMNInterstitalParams p = new UMNInterstitalParams();
        public Builder setSlotId(String id) { p.slotId = id; return this; }
        public Builder setInterstitalHeight(int h) { return this; }
        public Builder setInterstitalWidth(int w) { return this; }
        public UMNInterstitalParams build() { return p; }
    }
}
