// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: login is refused, as no IM service can be reached.
package com.alibaba.mobileim.login;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
    /** The SDK's error code for a login that could not reach the IM service. */
    public static final int ERROR_NO_SERVICE = -1;

    public void login(YWLoginParam param, IWxCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_NO_SERVICE, "IM service unavailable");
        }
    }

    public void logout(IWxCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
