/*
 * Uses reflection to read WebView's internal, non-public classes, looking for the currently
 * playing HTML5 video's MediaPlayer and its URI, then passes both to a callback. It first follows
 * the provider's direct video-proxy field. If a field is missing, it switches to a manager that
 * holds a list of proxies and uses the last one. Where the WebViewClassic classes are absent, or
 * any other reflection step throws, the exception is swallowed and the callback receives two
 * nulls.
 */
package com.ralvador.match.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;

import com.alvoro.core.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WebViewDataSourceReflect {
    private static final String TAG = WebViewDataSourceReflect.class.getSimpleName();

    /**
     * Throws so this static-only class cannot be instantiated, even through reflection.
     */
    private WebViewDataSourceReflect() {
        throw new AssertionError();
    }

    /**
     * On success the callback gets the player and the URI string and the method returns. Most
     * failures end in callback(null, null), but a null webView or an empty proxy list returns with
     * no callback at all.
     */
    public static void extractVideoPlayer(WebView webView, WebViewDataSourceReflectCallback callback) {
        if (webView == null) {
            return;
        }

        try {
            // WebView delegates its work to a provider object held in the private mProvider field;
            // that object is the starting point for every lookup below.
            Field webViewProvider = WebView.class.getDeclaredField("mProvider");
            webViewProvider.setAccessible(true);
            Object webViewClassicProvider = webViewProvider.get(webView);
            if (webViewClassicProvider != null) {
                Logger2.log(TAG, "get provider successfully " + webViewClassicProvider.getClass().getName());
            }
            // Throws ClassNotFoundException where this class does not exist, which falls to the
            // outer catch and the null callback.
            Class classWebViewClassic = Class.forName("android.webkit.WebViewClassic");
            // Any NoSuchFieldException thrown in this block, not only for the first field,
            // switches to the manager-based branch instead of failing.
            try {
                Field mHTML5VideoViewProxy = classWebViewClassic.getDeclaredField("mHTML5VideoViewProxy");
                mHTML5VideoViewProxy.setAccessible(true);
                Object html5VideoViewProxy = mHTML5VideoViewProxy.get(webViewClassicProvider);
                if (html5VideoViewProxy != null) {
                    Logger2.log(TAG, "get video proxy successfully " + html5VideoViewProxy.getClass().getName());
                }
                Class classHTML5VideoViewProxy = Class.forName("android.webkit.HTML5VideoViewProxy");
                // Scans the proxy class's nested classes for the VideoPlayer class by its binary
                // name.
                for (Class inClass : classHTML5VideoViewProxy.getDeclaredClasses()) {
                    if (inClass.getName().equals("android.webkit.HTML5VideoViewProxy$VideoPlayer")) {
                        Field mHTML5VideoView = inClass.getDeclaredField("mHTML5VideoView");
                        mHTML5VideoView.setAccessible(true);
                        Object obj = new Object();
                        Object html5VideoView = mHTML5VideoView.get(obj);
                        if (html5VideoView != null) {
                            Logger2.log(TAG, "get video view successfully " + html5VideoView.getClass().getName());
                        } else {
                            // No video view, so the scan moves to the next nested class; if none
                            // yields one, control reaches the null callback at the end.
                            continue;
                        }

                        Class classHTML5VideoView = Class.forName("android.webkit.HTML5VideoView");

                        Field muri = classHTML5VideoView.getDeclaredField("mUri");
                        muri.setAccessible(true);
                        Uri uri = (Uri) muri.get(html5VideoView);
                        Logger2.log(TAG, "get video URI successfully " + uri.toString());

                        Field mPlayerField = classHTML5VideoView.getDeclaredField("mPlayer");
                        mPlayerField.setAccessible(true);
                        MediaPlayer mp = (MediaPlayer) mPlayerField.get(html5VideoView);
                        if (callback != null) {
                            callback.callback(mp, uri.toString());
                        }
                        // Returning here skips the null callback at the end.
                        return;
                    }
                }
            } catch (NoSuchFieldException nsf) {
                // newer WebViewClassic keeps the proxies in an HTML5VideoViewManager
                Field mHTML5VideoViewManager = classWebViewClassic.getDeclaredField("mHTML5VideoViewManager");
                mHTML5VideoViewManager.setAccessible(true);
                Object html5VideoViewManager = mHTML5VideoViewManager.get(webViewClassicProvider);

                Class classHTML5VideoViewManager = Class.forName("android.webkit.HTML5VideoViewManager");
                Field mProxyList = classHTML5VideoViewManager.getDeclaredField("mProxyList");
                mProxyList.setAccessible(true);
                Object proxyList = mProxyList.get(html5VideoViewManager);

                // Reads ArrayList's private size field by reflection; a null, non-Integer or
                // below-1 value returns without any callback.
                Class classArrayList = Class.forName("java.util.ArrayList");
                Field mSize = classArrayList.getDeclaredField("size");
                mSize.setAccessible(true);
                Object size = mSize.get(proxyList);
                Logger2.log(TAG, "get mProxyList successfully " + size);
                if (size == null || !(size instanceof Integer) || (int) size < 1) {
                    return;
                }

                // Takes the last proxy in the list: with a size of 3 it reads index 2.
                Object proxy = ((ArrayList) proxyList).get(((Integer) size).intValue() - 1);

                Class classHTML5VideoViewProxy = Class.forName("android.webkit.HTML5VideoViewProxy");
                Field mVideoPlayer = classHTML5VideoViewProxy.getDeclaredField("mVideoPlayer");
                mVideoPlayer.setAccessible(true);
                // The proxy's VideoPlayer holds the HTML5VideoView, whose mUri and mPlayer fields
                // are read the same way as in the first branch.
                Object videoPlayer = mVideoPlayer.get(proxy);

                Class classVideoPlayer = Class.forName("android.webkit.HTML5VideoViewProxy$VideoPlayer");
                Field mHTML5VideoView = classVideoPlayer.getDeclaredField("mHTML5VideoView");
                mHTML5VideoView.setAccessible(true);
                Object html5VideoView = mHTML5VideoView.get(videoPlayer);
                // With no video view, control leaves the catch block and reaches the null
                // callback.
                if (html5VideoView != null) {
                    Logger2.log(TAG, "get video view successfully " + html5VideoView.getClass().getName());

                    Class classHTML5VideoView = Class.forName("android.webkit.HTML5VideoView");

                    Field muri = classHTML5VideoView.getDeclaredField("mUri");
                    muri.setAccessible(true);
                    Uri uri = (Uri) muri.get(html5VideoView);

                    Field mPlayerField = classHTML5VideoView.getDeclaredField("mPlayer");
                    mPlayerField.setAccessible(true);
                    MediaPlayer mp = (MediaPlayer) mPlayerField.get(html5VideoView);
                    if (callback != null) {
                        callback.callback(mp, uri.toString());
                    }
                    Logger2.log(TAG, "get video URI successfully " + uri.toString());
                    return;
                }
            }
        } catch (Exception e) {
            // reflection failed; report no player below
        }

        // Reached after any caught exception or when no video view was found, and reports that no
        // player is available.
        if (callback != null) {
            callback.callback(null, null);
        }
    }

    /**
     * Receives the MediaPlayer and its URI as a string, or two nulls when the lookup failed.
     */
    public interface WebViewDataSourceReflectCallback {
        void callback(MediaPlayer mp, String playingVideoUrl);
    }
}
