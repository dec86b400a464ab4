// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served): account authorization never completes; every request answers "user cancelled".
package com.alipay.sdk.app;

import android.app.Activity;

public class AuthTask {
    /** The SDK's answer when the authorization screen is left without authorizing. */
    static final String CANCELLED = "resultStatus={6001};memo={};result={}";

    public AuthTask(Activity activity) {
    }

    public String auth(String authInfo, boolean isShowLoading) {
        return CANCELLED;
    }
}
