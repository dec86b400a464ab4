package com.ralvador.news.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads pictures the app keeps on storage. */
public class ImageTools {

    /** The picture at path, null when it is missing or can't be decoded. */
    public static Bitmap getPhotoFromSDCard(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
