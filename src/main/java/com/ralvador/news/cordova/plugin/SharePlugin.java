package com.ralvador.news.cordova.plugin;

import android.text.TextUtils;

import com.ralvador.library.ui.view.WebTitleViewInterface;
import com.ralvador.news.cordova.CordovaWebviewCient;
import com.ralvador.news.util.ShareHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page's share content: "setShareInfo" [{title, content, url, thumb}] keeps it; the title bar's share
 * button (share()) opens the app's share sheet with it, or with the page's own address before the page set any.
 */
public class SharePlugin extends CordovaPlugin {

    private final WebTitleViewInterface titleView;
    private final CordovaWebviewCient client;
    private JSONObject shareInfo;

    public SharePlugin(WebTitleViewInterface titleView, CordovaWebviewCient client) {
        this.titleView = titleView;
        this.client = client;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if (!"setShareInfo".equals(action)) {
            return false;
        }
        shareInfo = args.optJSONObject(0);
        callbackContext.success();
        return true;
    }

    public void share() {
        String url = shareInfo == null ? null : shareInfo.optString("url", null);
        if (TextUtils.isEmpty(url)) {
            url = webView.getUrl();
        }
        String title = shareInfo == null ? "" : shareInfo.optString("title", "");
        ShareHelper.share(cordova.getActivity(), title,
                shareInfo == null ? "" : shareInfo.optString("content", ""), url,
                shareInfo == null ? null : shareInfo.optString("thumb", null), "article", "0", title);
    }
}
