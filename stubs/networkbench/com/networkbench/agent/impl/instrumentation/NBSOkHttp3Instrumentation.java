// Stand-in for the Tingyun (networkbench) APM SDK: OkHttp clients it would watch are plain clients here.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class NBSOkHttp3Instrumentation {

    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
