// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): its StringRequest, which takes headers and parameters.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class StringRequest extends com.android.volley.toolbox.StringRequest {
    private final VolleyPlusSupport mSupport = new VolleyPlusSupport();

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public void setHeaders(Map<String, String> headers) {
        mSupport.setHeaders(headers);
    }

    public void addHeader(String key, String value) {
        mSupport.headers.put(key, value);
    }

    public void setParams(Map<String, String> params) {
        mSupport.setParams(params);
    }

    @Override
    public String getUrl() {
        return mSupport.url(getMethod(), super.getUrl());
    }

    @Override
    public Map<String, String> getHeaders() {
        return mSupport.headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return mSupport.params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(VolleyPlusSupport.text(response), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
