package com.ralvador.news.util.bitmap;

import android.graphics.Bitmap;

import com.ralvador.core.ImageLoadCallback;
import com.ralvador.core.ImageLoader;

/** Loads pictures as bitmaps for the views that draw them themselves. */
public class BitmapHelper {

    /** Loads the picture of url at about width x height; the answer comes on the main thread. */
    public static void loadBitmap(String url, int width, int height, final OnImageHandleCallback callback) {
        ImageLoader.load(url, width, height, new ImageLoadCallback() {
            @Override
            public void onResult(boolean isSuccess, Bitmap bitmap, Exception e) {
                if (callback != null) {
                    callback.onFinish(isSuccess, bitmap, e);
                }
            }
        });
    }
}
