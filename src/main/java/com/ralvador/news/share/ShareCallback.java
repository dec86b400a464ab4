package com.ralvador.news.share;

/** Hears how a share the page started ended, by platform name. */
public interface ShareCallback {
    void onShareSuccess(String platform);

    void onShareCancel(String platform);

    void onShareFail(String platform, String message);
}
