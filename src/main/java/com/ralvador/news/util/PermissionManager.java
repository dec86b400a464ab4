/*
 * Wraps AndPermission runtime requests in static helpers that ask for a fixed set of permissions
 * and turn the library's granted and denied callbacks into one boolean on
 * PermissionManagerListener. Each request is asynchronous: start() shows the system prompt and the
 * answer arrives later in one of the two Action callbacks, so callers must act inside the
 * listener, not after the call returns. takePhoto differs: once permission is granted it opens the
 * camera app itself, and the photo comes back through the activity's onActivityResult with the
 * given request code. The has* methods check the current grant state without asking the user.
 */
package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;


public class PermissionManager {

    /**
     * Asks for the camera and location groups together, and the camera intent is sent only when
     * both are granted. path is the file the camera app writes the full-size image to, so the
     * FileProvider paths must cover its directory.
     */
    public static void takePhoto(final String path, final Activity activity, final int requestCode) {
        AndPermission.with(activity).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.LOCATION).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                File file = new File(path);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(activity, "com.ralvador.news.provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera app saves the image to this Uri instead of
                // returning a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(intent, requestCode);
            }
        }).onDenied(new Action<List<String>>() {
            // Nothing is reported on denial, so a caller of takePhoto gets neither a photo nor any
            // signal.
            @Override
            public void onAction(List<String> permissions) {
            }
        }).start();
    }

    /**
     * Shared by every request helper: true when all requested permissions were granted, false
     * otherwise, except for the location case in requestPhoneAndStorage.
     */
    public interface PermissionManagerListener {
        void isPermission(boolean isPermission);
    }

    /**
     * Makes the same camera and location request as takePhoto, but reports the outcome instead of
     * opening the camera.
     */
    public static void requestPermissions(Activity context, @NonNull final PermissionManagerListener listener) {

        AndPermission.with(context).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.LOCATION).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(true);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(false);
            }
        }).start();
    }

    /**
     * 请求权限：READ_EXTERNAL_STORAGE
     */
    public static void requestReadStorage(Context context, final PermissionManagerListener listener) {

        AndPermission.with(context).runtime().permission("android.permission.READ_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(true);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(false);
            }
        }).start();
    }

    /**
     * 请求权限：WRITE_EXTERNAL_STORAGE
     */
    public static void requestWriteStorage(Context context, final PermissionManagerListener listener) {

        AndPermission.with(context).runtime().permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(true);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(false);
            }
        }).start();
    }

    /**
     * Asks for the whole location permission group and reports true only if all of it is granted.
     */
    public static void requestLocation(Context context, final PermissionManagerListener listener) {

        AndPermission.with(context).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.LOCATION).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(true);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(false);
            }
        }).start();
    }

    /**
     * 请求权限：READ_PHONE_STATE
     */
    public static void requestPhoneState(Context context, final PermissionManagerListener listener) {

        AndPermission.with(context).runtime().permission("android.permission.READ_PHONE_STATE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(true);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(false);
            }
        }).start();
    }

    /**
     * 请求权限：READ_PHONE_STATE , WRITE_EXTERNAL_STORAGE
     */
    public static void requestPhoneAndStorage(final Context context, boolean isInAD, @NonNull final PermissionManagerListener listener) {
        // Fine location is added only when isInAD is true, and the denial handler below treats it
        // as optional.
        String[] permissionArray;
        if (isInAD)
            permissionArray = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION"};
        else
            permissionArray = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

        AndPermission.with(context).runtime().permission(permissionArray).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                listener.isPermission(true);
            }
        }).onDenied(new Action<List<String>>() {

            @Override
            public void onAction(List<String> denied) {
                // Only location denied still counts as granted
                if (denied != null && denied.size() == 1 && TextUtils.equals(denied.get(0), "android.permission.ACCESS_FINE_LOCATION")) {
                    // Example: with isInAD true, if phone state and storage are granted but
                    // location is refused, denied is just [ACCESS_FINE_LOCATION], so the caller
                    // still gets true.
                    listener.isPermission(true);
                    return;
                }

                // If any refused permission was denied with "don't ask again", the system dialog
                // can no longer appear, so the app settings screen is opened for the user to grant
                // it there. The listener still gets false at once, not after the user returns from
                // settings.
                if (AndPermission.hasAlwaysDeniedPermission(context, denied)) {
                    AndPermission.with(context).runtime().setting().start();
                }
                listener.isPermission(false);
            }
        }).start();
    }

    /**
     * Checks the two permissions that requestPhoneAndStorage always asks for, without prompting.
     * Location is not needed here, which matches how that method treats it as optional.
     */
    public static boolean hasPhoneAndStoragePermission(Context context) {
        return AndPermission.hasPermissions(context, "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Reports only the current state of fine location and never shows a prompt.
     */
    public static boolean hasLocationPermission(Context context) {
        return AndPermission.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION");
    }

}
