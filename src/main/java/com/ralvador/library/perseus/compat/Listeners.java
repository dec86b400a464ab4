package com.ralvador.library.perseus.compat;

/**
 * Callbacks of the Volley-style requests; both are called on the main thread.
 */
public final class Listeners {

    private Listeners() {
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    /** Gets the copy of an earlier response kept for the same URL, before the network answers. */
    public interface CacheResponseListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
