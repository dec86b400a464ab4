package com.alvoro.kit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads pictures from files. */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The picture of the file, or null when it is missing or not a picture. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
