package com.ralvador.news.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/** Checks on photos the camera or gallery gave. */
public final class PhotoUtils {

    private PhotoUtils() {
    }

    /** 0 when the file is a readable picture, -1 when it is missing, empty or not a picture. */
    public static int checkPhoto(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return -1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? 0 : -1;
    }
}
