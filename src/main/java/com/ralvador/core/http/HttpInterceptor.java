/*
 * Adds the app's User-Agent header to an outgoing OkHttp request when the request has none and an
 * app context is available. Otherwise the request passes on unchanged.
 */
package com.ralvador.core.http;

import com.ralvador.core.AppContextHolder;
import com.ralvador.news.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Gives each request of the image client the app's User-Agent (unless it has one). */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Without a context the user agent cannot be built, so the request is sent as it is.
        if (request.header("User-Agent") == null && AppContextHolder.getContext() != null) {
            request = request.newBuilder()
                    .header("User-Agent", AppUtils.getUserAgent(AppContextHolder.getContext()))
                    .build();
        }
        return chain.proceed(request);
    }
}
