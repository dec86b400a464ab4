// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): a request to the Weibo app, named by its transaction.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
