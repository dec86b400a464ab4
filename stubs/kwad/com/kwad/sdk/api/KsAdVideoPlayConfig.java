// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) { return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
