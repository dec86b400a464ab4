package com.alvoro.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.news.util.ScreenShotUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Pictures of views, scaled and saved as JPEG files (for sharing and uploads). */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** The view drawn at its laid-out size, or null when it has no size yet. */
    public static Bitmap captureView(View view) {
        return ScreenShotUtil.loadBitmapFromView(view);
    }

    public static Bitmap getViewBitmap(View view) {
        return captureView(view);
    }

    public static Bitmap fromView(View view) {
        return captureView(view);
    }

    /** Saves the picture in the app's picture folder; the file path, or null when it failed. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        return ScreenShotUtil.saveBitmap(context, bitmap);
    }

    /** As {@link #saveBitmap(Context, Bitmap)}, under the given file name when there is one. */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return saveBitmap(context, bitmap);
        }
        File dir = context.getExternalFilesDir("pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        return saveBitmap(bitmap, dir.getAbsolutePath() + File.separator, fileName, 90) ? new File(dir, fileName).getAbsolutePath() : null;
    }

    public static String saveSharePicture(Context context, Bitmap bitmap, String fileName) {
        return saveBitmap(context, bitmap, fileName);
    }

    /** Writes the picture as a JPEG of the quality (0-100) to path + name; false when it failed. */
    public static boolean saveBitmap(Bitmap bitmap, String path, String name, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path + name);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The picture scaled to width x height and turned by the degrees. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
