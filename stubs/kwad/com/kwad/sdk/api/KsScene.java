// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public class KsScene {
    public long posId;
    public int adNum = 1;

    public static class Builder {
        private final KsScene s = new KsScene();
        public Builder(long posId) { s.posId = posId; }
        public Builder setSplashExtraData(SplashAdExtraData data) { return this; }
        public Builder adNum(int n) { s.adNum = n; return this; }
        public Builder width(int w) { return this; }
        public Builder height(int h) { return this; }
        public KsScene build() { return s; }
    }
}
