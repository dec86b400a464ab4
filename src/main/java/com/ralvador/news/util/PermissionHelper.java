package com.ralvador.news.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Runtime permissions the screens need before they read the user's files.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        /** Called with the outcome; by default hands it to onPermissionResult. */
        default void onResult(boolean success) {
            onPermissionResult(success);
        }

        /** The same outcome, for callbacks written against this name. */
        default void onPermissionResult(boolean pass) {
        }
    }

    /** Answer of checkCameraPermission. */
    public interface IPermissionCallback {
        void onPermission(boolean result);
    }

    private static final int REQUEST_STORAGE = 0x51;
    private static final int REQUEST_CAMERA = 0x52;

    /**
     * Tells the callback whether the app may use the camera. When it may not, the permission is
     * asked for and the callback gets the user's answer (a screen without the activity-result
     * registry is answered at once).
     */
    public static void checkCameraPermission(Activity activity, IPermissionCallback callback) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!granted && activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getActivityResultRegistry().register("camera_permission",
                    new ActivityResultContracts.RequestPermission(), callback::onPermission).launch(Manifest.permission.CAMERA);
            return;
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
        if (callback != null) {
            callback.onPermission(granted);
        }
    }

    private PermissionHelper() {
    }

    /**
     * Opens the camera to take a picture into the file, answered under the request code. Without
     * the camera permission it is asked for and no camera opens.
     */
    public static void startCamera(String fileName, Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
            return;
        }
        Uri output = FileProvider.getUriForFile(activity, "com.ralvador.news.provider", new File(fileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Tells the callback whether the app may read the user's pictures. When it may not and the
     * context is a screen, the permission is asked for and the callback gets the user's answer
     * (a screen without the activity-result registry is answered at once).
     */
    public static void checkStoragePermission(Context context, PermissionCallback callback) {
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!granted && context instanceof ComponentActivity) {
            ((ComponentActivity) context).getActivityResultRegistry().register("storage_permission",
                    new ActivityResultContracts.RequestPermission(), callback::onResult).launch(permission);
            return;
        }
        if (!granted && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_STORAGE);
        }
        if (callback != null) {
            callback.onResult(granted);
        }
    }

    /** The same check as checkStoragePermission, for the screens that save or pick pictures. */
    public static void requestStoragePermission(Activity activity, PermissionCallback callback) {
        checkStoragePermission(activity, callback);
    }

    public static void requestPermission(Context context, PermissionCallback callback) {
        checkStoragePermission(context, callback);
    }

    /** The helper as the Kotlin screens reach it. */
    public static final PermissionHelper instance = new PermissionHelper();

    /** The storage check for a screen that saves a file, answered to a Kotlin function. */
    public void requestPermission(Activity activity, kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback) {
        checkStoragePermission(activity, new PermissionCallback() {
            @Override
            public void onResult(boolean success) {
                callback.invoke(success);
            }
        });
    }

    public static void checkPermission(Context context, PermissionCallback callback) {
        checkStoragePermission(context, callback);
    }

    /**
     * Opens the camera to write a photo to path; the result comes back to the activity under
     * requestCode. Without the camera permission it is asked for and nothing opens this time.
     */
    public static void takePhoto(String path, Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_STORAGE);
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, "com.ralvador.news.provider", new File(path));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCamera(String path, Context context, int requestCode) {
        if (context instanceof Activity) {
            takePhoto(path, (Activity) context, requestCode);
        }
    }

    /** True when the system's download provider is enabled (the user may have turned it off). */
    public static boolean hasDownloadPermission(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || state == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Answer of request: whether the app may write to the shared storage. */
    public interface PermissionListener {
        void isPermission(boolean permission);
    }

    /** True when the app may write to the shared storage (where downloads go before Android 10). */
    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the storage write permission when the context is a screen or wraps one (a dialog's
     * context); tells the listener the user's answer, or whether it is granted now.
     */
    public static void request(Context context, PermissionListener listener) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        boolean granted = hasPermission(context);
        if (!granted && context instanceof ComponentActivity) {
            ((ComponentActivity) context).getActivityResultRegistry().register("storage_write_permission",
                    new ActivityResultContracts.RequestPermission(), listener::isPermission).launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        if (!granted && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
        if (listener != null) {
            listener.isPermission(granted);
        }
    }
}
