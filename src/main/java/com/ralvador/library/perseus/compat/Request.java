/*
 * Holds a request's settings and turns them into an okhttp3 request when toOkHttpRequest is
 * called. getBody form-encodes the parameters. getUrl appends that encoding to the address for a
 * GET, and toOkHttpRequest sends it as the body of POST, PUT and PATCH. The integer method code
 * picks the HTTP verb from a name table. Subclasses supply parseNetworkResponse and
 * deliverResponse, deliverError passes errors to the listener given at construction, and cancel
 * only sets a flag that other code reads through isCanceled.
 */
package com.ralvador.library.perseus.compat;

import com.ralvador.library.perseus.HttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A Volley-style request: method, url, headers, form parameters (sent as the body of POST, PUT
 * and PATCH, in the query of a GET) and a tag; HttpClient.add runs it, parses the body on its thread and delivers the
 * result or the error on the main thread, unless it was cancelled.
 */
public abstract class Request<T> {

    /**
     * Codes 0 to 7 are indexes into METHOD_NAMES. For DEPRECATED_GET_OR_POST (-1), toOkHttpRequest
     * chooses GET or POST by whether there is a body.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    /**
     * The order must match the Method codes, so METHOD_NAMES[1] is "POST". A code above 7 makes
     * the lookup throw.
     */
    private static final String[] METHOD_NAMES = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final int mMethod;
    private final String mUrl;
    private final Listeners.ErrorListener mErrorListener;
    /**
     * The getters return these maps themselves, so callers can change them. The setters merge into
     * them rather than replace them.
     */
    private final Map<String, String> mHeaders = new HashMap<>();
    private final Map<String, String> mParams = new HashMap<>();
    private Object mTag;
    private boolean mShouldCache = true;
    /**
     * It is volatile so that a cancel on one thread is seen by another thread that reads
     * isCanceled.
     */
    private volatile boolean mCanceled;

    public Request(int method, String url, Listeners.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    /** The address; a GET carries its parameters in the query, as it has no body. */
    public String getUrl() {
        // Only the exact GET code gets a query: "a?x=1" with params {y=2} gives "a?x=1&y=2".
        // GsonRequest also uses this string as its cache key, so the key includes the query.
        byte[] query = mMethod == Method.GET ? getBody() : null;
        return query == null ? mUrl : mUrl + (mUrl.contains("?") ? "&" : "?") + new String(query, java.nio.charset.StandardCharsets.UTF_8);
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        if (headers != null) {
            mHeaders.putAll(headers);
        }
    }

    public void setHeader(Map<String, String> headers) {
        setHeaders(headers);
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    /**
     * A null map changes nothing. Keys already present are overwritten.
     */
    public void setParams(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public boolean shouldCache() {
        return mShouldCache;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The parameters form-encoded in UTF-8, or null when there are none. */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        // The null check covers subclasses that override getParams.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped. If every entry is skipped, the
                // result is an empty array, not null.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // URLEncoder turns a space into '+', so "a b" becomes "a+b".
                encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return encoded.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /** Adds this request to the shared client. */
    public void enqueue() {
        HttpClient.add(this, mTag);
    }

    public okhttp3.Request toOkHttpRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(getUrl());
        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // A code of -1 with parameters gives POST and without them gives GET. Codes 0 to 7 take
        // their name from the table.
        String method = mMethod < 0 ? (getBody() == null ? "GET" : "POST") : METHOD_NAMES[mMethod];
        RequestBody body = null;
        // OkHttp requires a body for POST, PUT and PATCH, so an empty array is sent when there are
        // no parameters. Other methods get no body, and only GET puts the parameters into the URL.
        if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            byte[] bytes = getBody();
            body = RequestBody.create(MediaType.parse(getBodyContentType()), bytes == null ? new byte[0] : bytes);
        }
        return builder.method(method, body).build();
    }

    /** Turns the body of a successful response into the result; a throw becomes the error. */
    public abstract T parseNetworkResponse(byte[] data, okhttp3.Response response, MediaType contentType) throws Throwable;

    public abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
