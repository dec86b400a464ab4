/*
 * Takes over every URL the web view tries to load. A URL the scheme router turns into an intent
 * starts that activity; other http or https URLs go by file suffix to the picture viewer, the APK
 * downloader, an external video player for Youku player links, or the in-app web route.
 * shouldOverrideUrlLoading always returns true, so the WebView never loads the URL itself, and a
 * null or non-http URL with no route is dropped.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import router.SchemeRouter;
import com.ralvador.news.BaseAnimActivity;
import com.ralvador.news.ShowPicActivity;
import com.alvoro.core.Logger2;
import com.renvato.core.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class CustomWebViewClient extends BridgeWebViewClient {
    private Activity context;
    private static final String TAG = "CustomWebViewClient";
    // 当前页面的Title
    private String mTitle;

    /**
     * At 0 or below routed activities start without a result; a positive value is used with
     * startActivityForResult.
     */
    private int mRequestCode = -1;

    public CustomWebViewClient(BridgeWebView webview, Activity context, String title, int requestCode) {
        super(webview);
        this.context = context;
        this.mTitle = title;
        this.mRequestCode = requestCode;
    }

    /** For a plain web view (no bridge): the links it opens go where a bridge web view's would. */
    public CustomWebViewClient(Activity context, String title, int requestCode) {
        this(null, context, title, requestCode);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.log(TAG, "shouldOverrideUrlLoading:" + url);
        // 客户端通用跳转处理
        if (url != null) {
            Intent intent = SchemeRouter.getInstance().getIntent(context, url);
            if (intent != null) {
                // The referring activity's scheme goes along as msg_refer only when the host is a
                // BaseAnimActivity.
                if (context instanceof BaseAnimActivity) {
                    intent.putExtra("msg_refer", ((BaseAnimActivity) context).getScheme());
                }
                if (mRequestCode <= 0) {
                    context.startActivity(intent);
                } else {
                    context.startActivityForResult(intent, mRequestCode);
                }

            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                String path = filterString(filterString(filterString(url, "#"), "?"), "!");
                String suffix = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
                if (suffix.equals("jpg") || suffix.equals("jpeg") || suffix.equals("gif") || suffix.equals("bmp") || suffix.equals("png")) {
                    ShowPicActivity.showPictures(context, url);
                } else if (suffix.equals("apk")) {
                    DownloadManager2.download(context, url);
                } else if (url.contains("k.youku.com/player")) {
                    // 是有优酷视频的地址
                    // 用视频播放器打开
                    Intent turn = new Intent(Intent.ACTION_VIEW);
                    turn.setDataAndType(AppUtils.parseUri(url), "video/*");
                    try {
                        // A missing handler shows a toast; ActivityNotFoundException is still
                        // caught and only logged.
                        if (AppUtils.isIntentAvailable(context, turn)) {
                            context.startActivity(turn);
                        } else {
                            ToastUtils.show(context, context.getString(R.string.no_video_player));
                        }
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    ARouter.getInstance()
                            .build("/app/Web")
                            .withString("url", url)
                            .navigation();
                }
            }

        }
        return true;

    }

    /**
     * Returns url cut before the first s, or url unchanged when s is absent.
     */
    private String filterString(String url, String s) {
        return url.contains(s) ? url.substring(0, url.indexOf(s)) : url;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.log(TAG, "onPageFinished:" + url);
    }

}
