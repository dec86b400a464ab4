package com.ralvador.library.perseus.compat;

/**
 * A request whose result is the body as text, sent with the given method.
 */
public class TextRequest extends StringRequest {

    public TextRequest(int method, String url, Listeners.ResponseListener<String> listener, Listeners.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
