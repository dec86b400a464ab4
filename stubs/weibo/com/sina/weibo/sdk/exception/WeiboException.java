// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): its error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
