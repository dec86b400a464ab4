package com.ralvador.news.util.bitmap;

import android.graphics.Bitmap;

/** The answer to a picture load: the bitmap on success, else the error. */
public interface OnImageHandleCallback {
    void onFinish(boolean success, Bitmap bitmap, Exception e);
}
