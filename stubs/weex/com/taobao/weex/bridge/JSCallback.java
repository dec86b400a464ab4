// Stand-in for Weex's com.taobao.weex.bridge.JSCallback (Weex is not served): hands a module's answer
// back to the page's callback.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
