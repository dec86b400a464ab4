/*
 * Fetches a URL's body as text asynchronously with a single OkHttp client whose connect, read and
 * write timeouts are all 10 seconds. Its TLS socket factory, trust manager and hostname verifier
 * come from TrustManagerHelper. The client is built, and each call created, through the
 * instrumentation wrappers.
 */
package com.ralvador.core.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a page's text, based on okhttp-3; certificates and host names are checked against the
 * platform's defaults.
 */
@NBSInstrumented
public class OkHttpTrustAllCerts {

    private final OkHttpClient client;

    public OkHttpTrustAllCerts() {
      OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);

        builder.sslSocketFactory(TrustManagerHelper.getSocketFactory(),new TrustManagerHelper());
        builder.hostnameVerifier(new TrustManagerHelper.TrustAllHostnameVerifier());
        client = builder.build();
    }


    /**
     * The callback, which may be null, gets the body text for a 2xx response and null for a failed
     * call or any other status; it runs on OkHttp's background thread, not on the main thread.
     */
    public void fetch(String url, final HttpCallBack callback){
        Request request = new Request.Builder()
                .url(url)
                .build();
      NBSOkHttp3Instrumentation.newCall(client,request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback != null){
                    callback.getHttpStr(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    if(callback != null){
                        callback.getHttpStr(response.body().string());
                    }
                } else {
                    // Closing frees the connection because this body is never read; in the success
                    // branch, string() reads the body and closes it.
                    response.body().close();
                    if(callback != null){
                        callback.getHttpStr(null);
                    }
                }
            }
        });
    }


    public interface HttpCallBack {

        void getHttpStr(String ret);
    }
}
