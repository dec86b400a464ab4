// Stand-in for the LeanCloud IM SDK's client (an IM service, not served): connects nowhere.
package com.avos.avoscloud.im.v2;

public class AVIMClient {
    public static void setMessageQueryCacheEnable(boolean enable) {
    }
}
