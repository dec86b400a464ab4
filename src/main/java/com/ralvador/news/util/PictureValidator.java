package com.ralvador.news.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;

/**
 * Checks the files about to be sent as pictures: 2 when one of them is a video, 1 when one of them
 * is not a readable picture, 0 when all are pictures.
 */
public class PictureValidator {
    public static final int VALID = 0;
    public static final int INVALID_PICTURE = 1;
    public static final int INVALID_VIDEO = 2;

    public static int validate(Context context, List<String> paths) {
        if (paths == null) return VALID;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) continue;
            String mime = URLConnection.guessContentTypeFromName(path);
            if (mime != null && mime.startsWith("video/")) {
                return INVALID_VIDEO;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeBounds(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return INVALID_PICTURE;
            }
        }
        return VALID;
    }

    private static void decodeBounds(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // unreadable: the bounds stay unset
        }
    }
}
