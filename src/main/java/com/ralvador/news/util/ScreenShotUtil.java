package com.ralvador.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Takes a picture of a view and saves it as a JPEG file. */
public class ScreenShotUtil {

    /** The view drawn at its laid-out size, or null when it has no size yet. */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The picture of the view, as loadBitmapFromView. */
    public static Bitmap takeScreenShot(View view) {
        return loadBitmapFromView(view);
    }

    /** The two pictures stacked, top above bottom, as wide as the wider; a null one is left out. */
    public static Bitmap mergeVertical(Bitmap top, Bitmap bottom) {
        if (top == null || bottom == null) {
            return top == null ? bottom : top;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()), top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return bitmap;
    }

    /** Saves the picture, as saveBitmap; the file path, or null. */
    public static String savePicture(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap);
    }

    /** Saves the picture in the app's picture folder; the file path, or null when it failed. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
