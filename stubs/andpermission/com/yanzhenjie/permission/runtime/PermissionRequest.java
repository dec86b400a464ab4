// Stands in for AndPermission's runtime request (com.yanzhenjie:permission, not served): permissions
// not yet granted are asked for through BridgeActivity, then onGranted or onDenied is told.
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {

    private static PermissionRequest sPending;

    private final Context mContext;
    private final List<String> mPermissions;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    PermissionRequest(Context context, List<String> permissions) {
        mContext = context;
        mPermissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    public void start() {
        if (deniedPermissions().isEmpty()) {
            dispatch();
            return;
        }
        sPending = this;
        Intent intent = new Intent(mContext, BridgeActivity.class);
        // Asks for every listed permission, granted ones too; AndPermission asks only for those
        // still denied.
        intent.putExtra(BridgeActivity.KEY_PERMISSIONS, mPermissions.toArray(new String[0]));
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /** Called by BridgeActivity once the user has answered the system dialog. */
    public static void onRequestResult() {
        PermissionRequest request = sPending;
        sPending = null;
        if (request != null) {
            request.dispatch();
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!AndPermission.hasPermissions(mContext, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void dispatch() {
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(mPermissions);
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
