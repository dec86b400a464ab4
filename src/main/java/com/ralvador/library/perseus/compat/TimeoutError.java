package com.ralvador.library.perseus.compat;

/** Volley's name for a request that got no answer in time. */
public class TimeoutError extends VolleyError {

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
