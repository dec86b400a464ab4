package com.ralvador.news.event;

/** A home pop-up video ad was tapped; opens its tab. */
public class VideoPopClickEvent {
    public final String adType;
    public final String tabId;

    public VideoPopClickEvent(String adType, String tabId) {
        this.adType = adType;
        this.tabId = tabId;
    }
}
