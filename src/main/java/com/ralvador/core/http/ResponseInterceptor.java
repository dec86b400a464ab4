package com.ralvador.core.http;

import com.android.volley2.Request;
import com.android.volley2.Response;
import com.android.volley2.error.VolleyError;

/**
 * 请求完成后的拦截操作
 */
public interface ResponseInterceptor {

    void onResponse(Request request, Response response);

    void onError(Request request, VolleyError error);
}
