package com.ralvador.news.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions the screens need before they read the user's files.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onResult(boolean success);
    }

    private static final int REQUEST_STORAGE = 0x51;

    private PermissionHelper() {
    }

    /**
     * Tells the callback whether the app may read the user's pictures. When it may not and the
     * context is a screen, the permission is asked for, so the next attempt can succeed.
     */
    public static void checkStoragePermission(Context context, PermissionCallback callback) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_STORAGE);
        }
        if (callback != null) {
            callback.onResult(granted);
        }
    }
}
