// Stand-in for Weex's com.taobao.weex.common.WXRequest (Weex is not served): a request the page
// makes; only the fields the app's HTTP adapter reads.
package com.taobao.weex.common;

import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
}
