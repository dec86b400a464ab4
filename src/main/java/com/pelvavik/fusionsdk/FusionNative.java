package com.pelvavik.fusionsdk;

import android.content.Context;
import android.content.Intent;

import com.pelvavik.fusionsdk.activity.DelegateActivity;

/** Process-wide settings of the SDK and its permission request. */
public class FusionNative {
    public static volatile String sTempUserId;
    public static volatile boolean sSecondaryConfirm;

    /** Opens the permission screen, which asks for what is still missing and closes. */
    public static void requestPermissionIfNecessary(Context context) {
        Intent intent = new Intent(context, DelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
