/*
 * Carries Weex page HTTP requests onto the app's shared request queue and reports the outcome
 * through the page's listener. sendRequest signals start and finishes at once with a 404 when the
 * URL is missing. Otherwise it builds a GsonRequest whose success, cache and error callbacks each
 * fill the same WXResponse and call onHttpFinish.
 */
package com.ralvador.weex.extend.adapter;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.core.AppCore;
import com.ralvador.core.http.HttpTools;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IWXVolleyHttpAdapter implements IWXHttpAdapter {
    public static final String TAG = "IWXHttpAdapter";
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        final WXResponse response = new WXResponse();
        if (listener != null)
            listener.onHttpStart();
        if (request.url == null) {
            response.statusCode = "" + 404; //没URL就call404
            response.errorCode = "-1";
            if (listener != null) listener.onHttpFinish(response);
            return;
        }
        // Defaulting to GET keeps the toLowerCase call below from failing on a null method. Any
        // value other than POST, in any letter case, is sent as GET.
        if (request.method == null) {
            request.method = METHOD_GET;
        }

        Map<String, String> headers = AppUtils.getRequestHeaders(AppCore.getAppContext());
        // request method: 1 = POST, 0 = GET
        GsonRequest<String> ajaxRequest = new GsonRequest<String>(request.method.toLowerCase().equals(METHOD_POST.toLowerCase()) ? 1 : 0, request.url, String.class,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // A fresh network result is reported as 200, with the body as UTF-8 bytes.
                        response.statusCode = "" + 200;
                        response.originalData = result.getBytes(StandardCharsets.UTF_8);
                        if (listener != null) listener.onHttpFinish(response);
                    }
                }, new Response.OnCacheListener<String>() {
            @Override
            public void onResponse(String result) {
                // A result delivered through the cache listener is reported as 304, with the body
                // encoded the same way.
                response.statusCode = "" + 304;
                response.originalData = result.getBytes(StandardCharsets.UTF_8);
                if (listener != null) listener.onHttpFinish(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the app can parse the error into an entity, its code, message and toast
                // text are copied over. Otherwise the page sees status 500 with error code -1.
                ErrorEntity dqdError = AppUtils.parseError(error);
                if (dqdError != null) {
                    response.statusCode = "" + dqdError.getErrCode();
                    response.errorMsg = dqdError.getErrMesg();
                    response.toastMsg = dqdError.getMessage();
                } else {
                    response.statusCode = "" + 500;
                    response.errorCode = "-1";
                }
                if (listener != null) listener.onHttpFinish(response);
            }
        }) {
            // The page's body is sent as it is; a GET sends none.
            @Override
            public byte[] getBody() {
                return getMethod() == Method.GET || request.body == null ? null : request.body.getBytes(StandardCharsets.UTF_8);
            }
        };
        // App-wide headers are set first and the page's own headers second, so how the two combine
        // depends on setHeaders.
        ajaxRequest.setHeaders(headers);
        // paramMap holds the page's request headers.
        ajaxRequest.setHeaders(request.paramMap);
        HttpTools.getInstance().addToRequestQueue(ajaxRequest);
    }

}
