// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served): a native handler the page calls by name.
package com.github.lzyzsd.jsbridge;

import com.google.gson.JsonObject;

public interface BridgeHandler {
    void handler(JsonObject data, CallBackFunction function);
}
