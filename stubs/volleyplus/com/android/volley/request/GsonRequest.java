// Stand-in for volleyplus (dev.dworks.libs:volleyplus, not served): its GsonRequest, a request whose JSON answer Gson parses.
package com.android.volley.request;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final Type mType;
    private final Response.Listener<T> mListener;
    private final VolleyPlusSupport mSupport = new VolleyPlusSupport();
    private OnParseNetworkResponseListener<T> mParser;

    /** Parses the raw answer in place of Gson. */
    public interface OnParseNetworkResponseListener<T> {
        Response<T> onParse(NetworkResponse response);
    }

    public GsonRequest(int method, String url, Class<T> cls, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, (Type) cls, headers, params, listener, errorListener);
    }

    public GsonRequest(String url, Class<T> cls, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, (Type) cls, headers, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, TypeReference<T> reference,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, reference.getType(), null, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> cls, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       OnParseNetworkResponseListener<T> parser) {
        this(method, url, (Type) cls, headers, params, listener, errorListener);
        mParser = parser;
    }

    public GsonRequest(int method, String url, TypeReference<T> reference, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, OnParseNetworkResponseListener<T> parser) {
        this(method, url, reference.getType(), null, null, listener, errorListener);
        mParser = parser;
    }

    public GsonRequest(String url, TypeReference<T> reference,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, reference.getType(), null, null, listener, errorListener);
    }

    public GsonRequest(String url, TypeReference<T> reference, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, reference.getType(), headers, null, listener, errorListener);
    }

    private GsonRequest(int method, String url, Type type, Map<String, String> headers, Map<String, String> params,
                        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mType = type;
        mListener = listener;
        mSupport.setHeaders(headers);
        mSupport.setParams(params);
    }

    public void setHeaders(Map<String, String> headers) {
        mSupport.setHeaders(headers);
    }

    public void setParams(Map<String, String> params) {
        mSupport.setParams(params);
    }

    public void addHeader(String name, String value) {
        mSupport.headers.put(name, value);
    }

    @Override
    public String getUrl() {
        return mSupport.url(getMethod(), super.getUrl());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mSupport.headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mSupport.params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        if (mParser != null) {
            return mParser.onParse(response);
        }
        try {
            T value = GSON.fromJson(VolleyPlusSupport.text(response), mType);
            return Response.success(value, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) mListener.onResponse(response);
    }
}
