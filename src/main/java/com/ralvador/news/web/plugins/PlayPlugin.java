/*
 * Turns the page's "play" bridge call into one onPlay call on the listener, passing the JSON
 * fields as strings and the "video" and "video_info" strings parsed into H5VideoModel and
 * H5VideoInfo.
 */
package com.ralvador.news.web.plugins;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ralvador.news.model.H5VideoInfo;
import com.ralvador.news.model.H5VideoModel;
import com.ralvador.news.web.base.IWebviewPlugin;
import com.ralvador.news.web.base.PluginContext;
import com.ralvador.news.web.base.WebviewWrapper;

/** A video in the page was tapped: the screen plays it natively (title, src, image, url, video and its info). */
public class PlayPlugin extends IWebviewPlugin {
    public interface PlayListener {
        void onPlay(String title, String src, String image, String url, H5VideoModel h5VideoModel, H5VideoInfo h5VideoInfo);
    }

    private final PlayListener listener;

    public PlayPlugin(WebviewWrapper wrapper, PluginContext pluginContext, PlayListener listener) {
        super(wrapper, pluginContext);
        this.listener = listener;
    }

    @Override
    public String[] getActionNames() {
        return new String[]{"play"};
    }

    @Override
    public void handleAction(String vp, JSONObject jo, CallBackFunction callback) {
        // Without arguments or a listener nothing is played and no error reaches the page.
        if (jo == null || listener == null) {
            return;
        }
        // A missing key gives null from fastjson's getString, so each absent field reaches onPlay,
        // or its parse method, as null; the callback is never answered.
        listener.onPlay(jo.getString("title"), jo.getString("src"), jo.getString("image"), jo.getString("url"),
                H5VideoModel.parse(jo.getString("video")), H5VideoInfo.parse(jo.getString("video_info")));
    }
}
