package com.ralvador.core.fresco;

import android.net.Uri;

/** The outcome of fetching an image as a bitmap (delivered on the main thread on success). */
public interface FrescoBitmapCallback<T> {

    void onSuccess(Uri uri, T result);

    void onFailure(Uri uri, Throwable throwable);

    void onCancel(Uri uri);
}
