package com.ralvador.library.perseus.compat;

/**
 * A text request that posts its parameters unless another method is given.
 */
public class PostRequest extends StringRequest {

    public PostRequest(String url, Listeners.ResponseListener<String> listener, Listeners.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }

    public PostRequest(int method, String url, Listeners.ResponseListener<String> listener, Listeners.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
