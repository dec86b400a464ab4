// Stand-in for Weex's com.taobao.weex.adapter.IWXHttpAdapter (Weex is not served): the HTTP adapter
// the engine hands its requests to; only the members the app's adapter implements or calls.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

public interface IWXHttpAdapter {

    void sendRequest(WXRequest request, OnHttpListener listener);

    /** Told when a request starts and when its response (or failure) is ready. */
    interface OnHttpListener {
        void onHttpStart();

        void onHttpFinish(WXResponse response);
    }
}
