/*
 * Hooks for each finished request: one receives the response on success, the other the error.
 */
package com.ralvador.core.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求完成后的拦截操作
 */
public interface ResponseInterceptor {

    void onResponse(Request request, Response response);

    void onError(Request request, VolleyError error);
}
