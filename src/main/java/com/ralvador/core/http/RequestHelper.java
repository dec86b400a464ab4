package com.ralvador.core.http;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ralvador.core.AppCore;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Logger2;

import java.util.Map;
import java.util.TreeMap;

/**
 * The steps {@link HttpTools} takes around each request: building the URL from its parameters, and handing the
 * answer or the error to the caller's callback while the screen that asked is still there.
 */
final class RequestHelper {

    private static final String TAG = "http";

    private RequestHelper() {
    }

    /** The url with the parameters added to its query. */
    static String appendUrlParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** The url with the parameters to be signed added to its query, in the order of their names. */
    static String appendSignedParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        return appendUrlParams(url, new TreeMap<String, String>(params));
    }

    static void beforeRequest(String url, HttpTools.RequestOptions options) {
        log("request " + url + " tag " + options.tag);
    }

    /** Gives the answer to the callback, unless the screen that asked has gone. */
    static <T> void deliverResponse(HttpTools.RequestOptions options, T response, HttpTools.HttpCallback<T> callback) {
        if (callback != null && options.isOwnerAlive()) {
            callback.onFinish(true, response, null);
        }
    }

    /**
     * Gives the error to the callback, unless the screen that asked has gone: the server's error body when it sent
     * one, else the HTTP status (0 without an answer) and the error's message.
     */
    static <T> void deliverError(String url, HttpTools.RequestOptions options, VolleyError error,
                                 HttpTools.HttpCallback<T> callback) {
        log("error " + url + " " + error);
        if (callback == null || !options.isOwnerAlive()) {
            return;
        }
        ErrorEntity entity = AppUtils.parseError(error);
        if (entity == null) {
            entity = new ErrorEntity();
            entity.setErrCode(error.networkResponse == null ? 0 : error.networkResponse.statusCode);
            entity.setMessage(error.getMessage());
        }
        callback.onFinish(false, null, entity);
    }

    static void log(String message) {
        if (AppCore.isDebug()) {
            Logger2.debug(TAG, message);
        }
    }
}
