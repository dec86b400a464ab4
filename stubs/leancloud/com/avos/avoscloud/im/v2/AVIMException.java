// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): an IM call's failure.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    private final int appCode;

    public AVIMException(String message, int appCode) {
        super(message);
        this.appCode = appCode;
    }

    public int getAppCode() {
        return appCode;
    }
}
