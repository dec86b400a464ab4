/*
 * Declares the handlers a host supplies for events raised from the web page: sharing, video
 * playback, opening a browser, content height, refresh status and downloads.
 */
package com.ralvador.news.web.callback;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.H5ShareModel;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface WebViewJsBridgeCallback {
    void onGetHideADUrl(String url);
    /**
     * The implementer answers through the given CallBackFunction, which sends data back to the
     * page's JavaScript.
     */
    void jsGetNavigationInfo(CallBackFunction function);
    void onJsAppShare(H5ShareModel shareModel);
    void onJsPlayVideo(String vid, String title, String videoUrl, String thumbnailUrl);
    void onJsStartBrowser(String title, String url, int type);
    void onJsHideLoading();
    void onJsBodyLength(int contentHeight);
    void onJsMainTeamChanged();
    void onShareComment(CommentEntity entity);
    void onShareUrl(H5ShareModel sm);
    void onDCoinChange();
    void jsControlLeftSlide(boolean hideLeftArrow);
    void onSetRefreshStatus(int status);
    void onSetRefer(String refer);

    /**
     * Every download detail arrives as a string, including contentLength.
     */
    void onDownLoad(String url, String userAgent, String contentDisposition, String mimetype, String contentLength, String filename);
}
