package com.ralvador.core.http;

import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.compat.Request;

/**
 * The app's request queue for Volley-style requests: runs each request on the perseus client under a
 * tag, so a screen can cancel all of its requests when it goes away.
 */
public class HttpClient2 {

    private static final HttpClient2 sInstance = new HttpClient2();

    private HttpClient2() {
    }

    public static HttpClient2 getInstance() {
        return sInstance;
    }

    public static HttpClient2 getDefault() {
        return sInstance;
    }

    public <T> void add(Request<T> request, Object tag) {
        HttpClient.add(request, tag);
    }

    public <T> void add(Request<T> request) {
        HttpClient.add(request, null);
    }

    public <T> void addRequest(Request<T> request, Object tag) {
        add(request, tag);
    }

    public void cancel(Object tag) {
        HttpClient.cancel(tag);
    }
}
