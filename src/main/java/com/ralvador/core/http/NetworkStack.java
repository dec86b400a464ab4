package com.ralvador.core.http;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack under {@link HttpTools}' request queue: the platform's HttpURLConnection.
 */
public class NetworkStack extends HurlStack {

    public NetworkStack() {
        super();
    }
}
