// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): the handler the share answer is given to.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
