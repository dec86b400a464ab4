package com.ralvador.core.social.callback;

import com.alvoro.core.Logger;

/**
 * Where the share screen reports how a share ended.
 */
public class ShareCallbackManager {
    private static final String TAG = "ShareCallbackManager";
    private static final ShareCallbackManager INSTANCE = new ShareCallbackManager();

    public static ShareCallbackManager getInstance() {
        return INSTANCE;
    }

    public void notifySuccess() {
        Logger.log(TAG, "share success");
    }

    public void notifyCancel() {
        Logger.log(TAG, "share cancel");
    }

    public void notifyFail() {
        Logger.log(TAG, "share fail");
    }

    /** The share-entry screens (WeChat, Weibo) report under these names. */
    public void onSuccess() {
        notifySuccess();
    }

    public void onCancel() {
        notifyCancel();
    }

    public void onFail() {
        notifyFail();
    }
}
