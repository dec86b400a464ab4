// Stand-in for the Qumeng ad SDK (com.qumeng.advlib, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qumeng.advlib.core;

public class AdRequestParam {
    String slotId;
    int adType;
    ADLoadListener listener;

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);
        void onAdFailed(String msg);
    }

    public static class Builder {
        private final AdRequestParam p = new AdRequestParam();
        public Builder adslotID(String id) { p.slotId = id; return this; }
        public Builder adType(int type) { p.adType = type; return this; }
        public Builder adLoadListener(ADLoadListener l) { p.listener = l; return this; }
        public AdRequestParam build() { return p; }
    }
}
