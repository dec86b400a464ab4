package com.ralvador.news.event;

/** A home pop-up ad asks to open a tab. */
public class AdsTabEvent {
    public final String adType;
    public final String tabId;

    public AdsTabEvent(String adType, String tabId) {
        this.adType = adType;
        this.tabId = tabId;
    }
}
