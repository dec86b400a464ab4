// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): the share interface; the Weibo app is never present.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean registerApp();
}
