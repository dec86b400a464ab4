// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: result callback of an IM call.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
