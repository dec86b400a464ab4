// Stand-in for the TM SDK's network helper (its traffic proxy is not on this host): no proxy, so clients and connections go direct.
package com.tm.sdk.utils;

import java.net.Proxy;

import org.apache.http.client.HttpClient;

public class NetworkHelper {

    /** The SDK's proxy for URL connections; null while it has none. */
    public static Proxy getProxy() {
        return null;
    }

    /** Readies the client for the SDK's proxy; with no proxy it is left as it is. */
    public static void prepare(HttpClient client) {
    }
}
