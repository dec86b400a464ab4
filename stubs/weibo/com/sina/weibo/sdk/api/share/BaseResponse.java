// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): the answer of a share (a WBConstants.ErrorCode and its message).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
