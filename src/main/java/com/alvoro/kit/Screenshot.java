package com.alvoro.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/** Pictures of a screen part for sharing. */
public final class Screenshot {

    private Screenshot() {
    }

    /** The view as drawn on screen, or null when it has no size yet. */
    public static Bitmap snapShotWithStatusBar(View view) {
        return BitmapUtil.captureView(view);
    }

    /** Saves the picture (under the file name when there is one); the file path, or null. */
    public static String savePic(Context context, Bitmap bitmap, String fileName) {
        return BitmapUtil.saveBitmap(context, bitmap, fileName);
    }
}
