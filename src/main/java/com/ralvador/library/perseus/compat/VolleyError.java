package com.ralvador.library.perseus.compat;

import com.ralvador.library.perseus.model.NetworkResponse;

/**
 * A failed Volley-style request. networkResponse holds the status, headers and body when the
 * server answered, and is null when no answer came (no connection, timeout).
 */
public class VolleyError extends Exception {

    public final NetworkResponse<?> networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse<?> response) {
        super("http status " + response.getStatusCode());
        networkResponse = response;
    }

    public VolleyError(NetworkResponse<?> response, Throwable cause) {
        super(cause);
        networkResponse = response;
    }
}
