/*
 * Routes Apache HttpClient requests and java.net URL connections through NBS instrumentation
 * wrappers. Every execute overload first calls NetworkHelper.prepare on the client, then hands the
 * call to the matching NBSInstrumentationHttpClient.execute overload with the same arguments.
 * openConnection asks NetworkHelper for a Proxy and uses it for every scheme except file, jar and
 * content. getContent and openStream build on openConnection, so they make the same proxy choice.
 */
package com.tm.sdk.instrumentation;

import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.sdk.utils.NetworkHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

/**
 * Holds no state: every member is static and works only on its arguments and the values
 * NetworkHelper returns.
 */
@NBSInstrumented
public final class HttpInstrumentation {
    /**
     * Returns whatever the response handler builds from the response; when a handler is used,
     * HttpClient releases the connection itself.
     */
    public static <T> T execute(HttpClient httpClient, HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        T t;
        // prepare runs before the request is sent, so anything it sets on the client applies to
        // this call; the other execute overloads keep the same order.
        NetworkHelper.prepare(httpClient);
        // The parameter is already an org.apache.http.client.HttpClient, so this test passes for
        // any non-null client and fails only for null.
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            t = NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, target, request, responseHandler);
        } else {
            t = httpClient.execute(target, request, responseHandler);
        }
        return t;
    }

    public static <T> T execute(HttpClient httpClient, HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        T t;
        NetworkHelper.prepare(httpClient);
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            t = NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, target, request, responseHandler, context);
        } else {
            t = httpClient.execute(target, request, responseHandler, context);
        }
        return t;
    }

    public static <T> T execute(HttpClient httpClient, HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException, ClientProtocolException {
        T t;
        NetworkHelper.prepare(httpClient);
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            t = NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, request, responseHandler);
        } else {
            t = httpClient.execute(request, responseHandler);
        }
        return t;
    }

    public static <T> T execute(HttpClient httpClient, HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws IOException, ClientProtocolException {
        T t;
        NetworkHelper.prepare(httpClient);
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            t = NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, request, responseHandler, context);
        } else {
            t = httpClient.execute(request, responseHandler, context);
        }
        return t;
    }

    /**
     * Returns the raw HttpResponse, so the caller must consume its entity to free the connection,
     * as with a direct HttpClient call.
     */
    public static HttpResponse execute(HttpClient httpClient, HttpHost target, HttpRequest request) throws IOException {
        NetworkHelper.prepare(httpClient);
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            return NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, target, request);
        }
        return httpClient.execute(target, request);
    }

    /**
     * Same as the overload above, plus an HttpContext that is passed on unchanged.
     */
    public static HttpResponse execute(HttpClient httpClient, HttpHost hostTarget, HttpRequest reg, HttpContext context) throws IOException {
        NetworkHelper.prepare(httpClient);
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            return NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, hostTarget, reg, context);
        }
        return httpClient.execute(hostTarget, reg, context);
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
        HttpResponse httpResponse;
        NetworkHelper.prepare(httpClient);
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            httpResponse = NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, request);
        } else {
            httpResponse = httpClient.execute(request);
        }
        return httpResponse;
    }

    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request, HttpContext context) throws IOException {
        HttpResponse httpResponse;
        NetworkHelper.prepare(httpClient);
        if (httpClient instanceof org.apache.http.client.HttpClient) {
            httpResponse = NBSInstrumentationHttpClient.execute((org.apache.http.client.HttpClient) httpClient, request, context);
        } else {
            httpResponse = httpClient.execute(request, context);
        }
        return httpResponse;
    }

    /**
     * Goes through openConnection, so the proxy rule below applies, and URLConnection's content
     * handlers choose the returned object type.
     */
    public static final Object getContent(URL url) throws IOException {
        return openConnection(url).getContent();
    }

    public static final Object getContent(URL url, Class<?>[] types) throws IOException {
        return openConnection(url).getContent(types);
    }

    /**
     * Returns null for a null URL; otherwise the result comes from
     * NBSInstrumentation.openConnection, or from openConnectionWithProxy when the proxy is used.
     */
    public static URLConnection openConnection(URL url) throws IOException {
        URLConnection urlConnection = null;
        if (url == null) {
            return null;
        }
        // With no proxy from NetworkHelper, the scheme is never checked and the URL opens
        // normally.
        Proxy p = NetworkHelper.getProxy();
        if (p == null) {
            return NBSInstrumentation.openConnection(url.openConnection());
        }
        Uri uri = Uri.parse(url.toString().toLowerCase());
        String scheme = "";
        if (uri != null) {
            scheme = uri.getScheme();
        }
        // Local schemes (file, jar, content) never go through the proxy
        if (scheme == null || !(scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("jar") || scheme.equalsIgnoreCase("content"))) {
            urlConnection = NBSInstrumentation.openConnectionWithProxy(url.openConnection(p));
        } else {
            urlConnection = NBSInstrumentation.openConnection(url.openConnection());
        }
        return urlConnection;
    }

    /**
     * Opens the stream with the same proxy rule as openConnection and returns the input stream of
     * the resulting connection.
     */
    public static final InputStream openStream(URL url) throws IOException {
        return openConnection(url).getInputStream();
    }
}
