package com.ralvador.library.perseus.compat;

import com.ralvador.library.perseus.model.NetworkResponse;

/** Volley's name for a request whose answer came but could not be turned into the result. */
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError(NetworkResponse<?> response, Throwable cause) {
        super(response, cause);
    }
}
