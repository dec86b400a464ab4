package com.ralvador.core;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Told how loading an image ended; a caller overrides the calls it cares about.
 * onResult comes with every end, after onSuccess or onFailure.
 */
public class ImageLoadCallback<T> {

    public void onSuccess(Uri uri, T image) {
    }

    public void onFailure(Uri uri, Throwable throwable) {
    }

    public void onCancel(Uri uri) {
    }

    public void onResult(boolean isSuccess, Bitmap bitmap, Exception e) {
    }
}
