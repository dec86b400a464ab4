// Stand-in for Weex's com.taobao.weex.common.WXResponse (Weex is not served): the answer handed back
// to the page; only the fields the app's HTTP adapter fills.
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
    public String toastMsg;
}
