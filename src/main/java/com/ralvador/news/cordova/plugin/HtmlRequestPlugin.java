package com.ralvador.news.cordova.plugin;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.util.AppUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The page's requests through the app ("request" [{url, method, params}]): sent with the app's headers on
 * HttpTools' queue; the body answers the page, a failure its status code.
 */
public class HtmlRequestPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) {
        JSONObject call = args.optJSONObject(0);
        if (!"request".equals(action) || call == null) {
            return false;
        }
        int method = "POST".equalsIgnoreCase(call.optString("method")) ? Request.Method.POST : Request.Method.GET;
        final Map<String, String> params = new HashMap<>();
        JSONObject given = call.optJSONObject("params");
        if (given != null) {
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, given.optString(key));
            }
        }
        StringRequest request = new StringRequest(method, call.optString("url"), callbackContext::success,
                error -> callbackContext.error(error.networkResponse == null ? 0 : error.networkResponse.statusCode)) {
            @Override
            public Map<String, String> getHeaders() {
                return AppUtils.getRequestHeaders(AppCore.getApplication());
            }

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        HttpTools.getInstance().addRequestWithTag(request, "cordova");
        return true;
    }
}
