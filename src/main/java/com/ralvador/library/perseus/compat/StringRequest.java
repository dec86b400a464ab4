/*
 * Decodes the response bytes with the charset PerseusUtils derives from the content type and hands
 * the string to the listener. The shorter constructor defaults the method to GET, so parameters
 * travel in the query.
 */
package com.ralvador.library.perseus.compat;

import com.ralvador.library.perseus.PerseusUtils;

import okhttp3.MediaType;

/**
 * A request whose result is the body as text.
 */
public class StringRequest extends Request<String> {

    private final Listeners.ResponseListener<String> mListener;

    public StringRequest(int method, String url, Listeners.ResponseListener<String> listener, Listeners.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public StringRequest(String url, Listeners.ResponseListener<String> listener, Listeners.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    public String parseNetworkResponse(byte[] data, okhttp3.Response response, MediaType contentType) throws Throwable {
        return new String(data, PerseusUtils.getCharset(contentType));
    }

    @Override
    public void deliverResponse(String response) {
        // With a null listener the result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
