package com.ralvador.ads.sdk.base;

/**
 * An ad view that tracks how long it is shown: processAttach starts the clock, processDetach
 * stops it and tells the listeners the shown time.
 */
public interface AdsDetachable {
    void addAdsItemDttachListener(AdsItemAttachListener listener);

    void processAttach();

    void processDetach();
}
