// Stand-in for the QQ connect SDK (com.tencent.tauth qqopensdk, not served): sign-in is never available; a login ends at once in onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ login is not available", null));
        }
        return -1;
    }

    public void logout(Context context) {
    }
}
