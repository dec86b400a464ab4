package com.ralvador.news.util;

import android.content.Context;

import java.io.File;

/** Folders of the app's cache: pictures, splash, voice and web pages. */
public class CacheUtils {

    /** The app's cache folder, ending with a slash (external when there is one). */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getDirPath(Context context) {
        return dir(context, "files");
    }

    public static String getSplashDir(Context context) {
        return dir(context, "splash");
    }

    public static String getVoiceDir(Context context) {
        return dir(context, "voice") + "/";
    }

    public static String getWebCacheDir(Context context) {
        return dir(context, "web");
    }

    /**
     * The media-store bucket (folder) id of a picture file, or -1 when the media store does not
     * hold the file.
     */
    public static int getBucketId(Context context, String path) {
        String[] proj = {android.provider.MediaStore.Images.Media.BUCKET_ID};
        android.database.Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                android.provider.MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** Copies a file to another path (its folder made when missing); false when it failed. */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (java.io.InputStream in = new java.io.FileInputStream(from);
             java.io.OutputStream out = new java.io.FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** A folder under the cache folder, made when missing; no trailing slash. */
    private static String dir(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
