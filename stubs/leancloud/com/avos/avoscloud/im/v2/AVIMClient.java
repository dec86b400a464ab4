// Stand-in for the LeanCloud IM SDK's client (an IM service, not served): keeps its settings, connects nowhere.
package com.avos.avoscloud.im.v2;

public class AVIMClient {
    private static boolean sMessageQueryCacheEnabled = true;

    public static void setMessageQueryCacheEnable(boolean enable) {
        sMessageQueryCacheEnabled = enable;
    }
}
