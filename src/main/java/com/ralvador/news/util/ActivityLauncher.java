package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvador.news.PageEntryPoseModel;

import router.SchemeRouter;

/**
 * Starts a screen telling it how it was entered: the pose goes in the "pose" extra that the base
 * screens read, the refer (the link of the page it is opened from) as SchemeRouter passes it.
 */
public class ActivityLauncher {
    public static final String EXTRA_POSE = "pose";

    public static void launch(Context context, Intent intent, PageEntryPoseModel pose) {
        launch(context, intent, null, pose);
    }

    public static void launch(Context context, Intent intent, String refer, PageEntryPoseModel pose) {
        if (context == null || intent == null) {
            return;
        }
        if (pose != null) {
            intent.putExtra(EXTRA_POSE, pose);
        }
        SchemeRouter.startActivity(context, intent, TextUtils.isEmpty(refer) ? null : refer);
    }

    public static void startActivity(Context context, Intent intent, String refer, PageEntryPoseModel pose) {
        launch(context, intent, refer, pose);
    }

    public static void launchForResult(Activity activity, Intent intent, int requestCode, PageEntryPoseModel pose) {
        if (activity == null || intent == null) {
            return;
        }
        if (pose != null) {
            intent.putExtra(EXTRA_POSE, pose);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, PageEntryPoseModel pose) {
        launchForResult(activity, intent, requestCode, pose);
    }
}
