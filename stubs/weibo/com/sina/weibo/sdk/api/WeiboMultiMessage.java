// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): what a Weibo share carries.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
