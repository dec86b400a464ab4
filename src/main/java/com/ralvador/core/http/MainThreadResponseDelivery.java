/*
 * Extends Volley's ExecutorDelivery so an optional ResponseInterceptor sees each response and
 * error on the same handler before the normal delivery reaches the request's listeners.
 */
package com.ralvador.core.http;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ExecutorDelivery;

/**
 * Delivers answers and errors of {@link HttpTools}' queue on the handler's (main) thread, and shows each one to
 * the interceptor there first.
 */
public class MainThreadResponseDelivery extends ExecutorDelivery {

    private final Handler handler;
    private ResponseInterceptor interceptor;

    public MainThreadResponseDelivery(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    public void setInterceptor(ResponseInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        // Read into a local, so the posted task uses the interceptor set at post time even if
        // setInterceptor changes it afterwards.
        final ResponseInterceptor interceptor = this.interceptor;
        if (interceptor != null) {
            // Posted before super's delivery on the same handler, so the interceptor runs first.
            // When no interceptor is set, this step is skipped.
            handler.post(() -> interceptor.onResponse(request, response));
        }
        super.postResponse(request, response, runnable);
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        final ResponseInterceptor interceptor = this.interceptor;
        if (interceptor != null) {
            handler.post(() -> interceptor.onError(request, error));
        }
        super.postError(request, error);
    }
}
