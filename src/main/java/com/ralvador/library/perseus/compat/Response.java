package com.ralvador.library.perseus.compat;

/**
 * Volley's names for the request callbacks.
 */
public final class Response {

    private Response() {
    }

    public interface Listener<T> extends Listeners.ResponseListener<T> {
    }

    public interface ErrorListener extends Listeners.ErrorListener {
    }

    public interface ResponseListener<T> extends Listeners.ResponseListener<T> {
    }

    public interface OnSuccessListener<T> extends Listeners.ResponseListener<T> {
    }

    public interface OnCacheListener<T> extends Listeners.CacheResponseListener<T> {
    }

    /** Told when the server answers that the resource has not changed. */
    public interface OnNotModifyListener {
        void onResponse();
    }
}
