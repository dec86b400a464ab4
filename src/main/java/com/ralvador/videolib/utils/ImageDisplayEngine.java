/*
 * Holds only a nested callback that is handed a Bitmap once ready.
 */
package com.ralvador.videolib.utils;

import android.graphics.Bitmap;

public class ImageDisplayEngine {

    public interface OnBitmapResourceCallBack {
        void onResourceReady(Bitmap bitmap);
    }

}
