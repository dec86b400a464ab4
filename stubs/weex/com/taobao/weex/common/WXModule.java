// Stand-in for Weex's com.taobao.weex.common.WXModule (Weex is not served): the base of a module the
// page calls; the engine sets the instance it belongs to.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
