/*
 * Route request from a Weex page: the scheme to open and isClose, where the string "1" closes the
 * current page after navigating and the default "0" keeps it.
 */
package com.ralvador.weex.extend.model;

public class WXRouteModel {
    public static final String CLOSE = "1";
    public static final String NOT_CLOSE = "0";
    /**
     * scheme : 路由连接
     */
    private String scheme;
    /**
     * isClose : 是否关闭当前页面
     */
    private String isClose = NOT_CLOSE;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }
}
