package com.ralvador.news.util;

import android.content.Context;

import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;

/**
 * The text shown to the user for a failed request: no answer means no network, an answer with an
 * error status means the server failed.
 */
public final class RequestErrors {

    private RequestErrors() {
    }

    public static String message(VolleyError error, Context context) {
        if (error == null || error.networkResponse == null) {
            return context.getString(R.string.network_disable);
        }
        return context.getString(R.string.request_failed_server, error.networkResponse.getStatusCode());
    }
}
