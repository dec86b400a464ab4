// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served): a WebView whose page calls native handlers by name (WebViewJavascriptBridge.callHandler(name, data, callback)) and whose native side calls the page's handlers.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** The name the bridge's native side has in the page. */
    public static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    /** The page's side of the bridge: calls go to the native side, answers come back by id. */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0,handlers={};window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + NATIVE_NAME + ".send(name,typeof data==='string'?data:JSON.stringify(data||{}),id);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "_callback:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}},"
            + "_handle:function(name,data){var h=handlers[name];if(!h)return null;var r=null;h(data,function(x){r=x;});return r;}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Puts the bridge's script into the loaded page. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (name != null) {
            if (handler == null) {
                handlers.remove(name);
            } else {
                handlers.put(name, handler);
            }
        }
    }

    /** The page's call of a native handler; false when no handler has the name. */
    public boolean dispatch(String name, JsonObject data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }

    /** Calls the page's handler of that name with the data; its answer goes to the callback. */
    public void callHandler(String name, JsonObject data, final CallBackFunction callback) {
        String js = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handle("
                + new Gson().toJson(name) + "," + (data == null ? "null" : data.toString()) + ")";
        evaluateJavascript(js, callback == null ? null : value -> callback.onCallBack(value));
    }

    private final class NativeSide {
        @JavascriptInterface
        public void send(final String name, final String json, final String callbackId) {
            mainHandler.post(() -> {
                JsonObject data = null;
                try {
                    if (json != null && !json.isEmpty()) {
                        data = JsonParser.parseString(json).getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    // an argument that is no JSON object reaches the handler as null
                }
                dispatch(name, data, answer -> {
                    if (callbackId != null && !callbackId.isEmpty()) {
                        evaluateJavascript("WebViewJavascriptBridge._callback(" + new Gson().toJson(callbackId)
                                + "," + new Gson().toJson(answer) + ")", null);
                    }
                });
            });
        }
    }
}
