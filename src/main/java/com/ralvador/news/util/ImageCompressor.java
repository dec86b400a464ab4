package com.ralvador.news.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import com.ralvador.news.listener.ImageCompressListener;
import com.ralvador.news.listener.UploadListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Turns a picture upright by its EXIF orientation; an instance compresses a post's pictures for
 * upload (with {@link PictureCompressor}) and tells its listener on the main thread.
 */
public class ImageCompressor {

    private final PictureCompressor mCompressor;

    public ImageCompressor(Context context, final ImageCompressListener listener) {
        mCompressor = new PictureCompressor(context, new UploadListener() {
            @Override
            public void onStart() {
                listener.ImageCompressStart();
            }

            @Override
            public void onProgress(int percent) {
                listener.ImageCompressProgress(percent);
            }

            @Override
            public void onComplete(List<File> files) {
                listener.ImageCompressResult(files);
            }
        });
    }

    public void compress(List<String> paths) {
        mCompressor.start(paths);
    }

    /** Stops the compression; the listener hears nothing more. */
    public void cancel() {
        mCompressor.cancel();
    }

    /** The clockwise rotation in degrees the file's EXIF orientation asks for, 0 when none or unreadable. */
    public static int getOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** The bitmap turned clockwise by degrees; the same bitmap when null or degrees is 0. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
