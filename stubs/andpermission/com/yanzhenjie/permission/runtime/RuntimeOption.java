// Stands in for AndPermission's runtime option (com.yanzhenjie:permission, not served).
package com.yanzhenjie.permission.runtime;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeOption {

    private final Context mContext;

    public RuntimeOption(Context context) {
        mContext = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(mContext, Arrays.asList(permissions));
    }

    public PermissionRequest permission(String[]... groups) {
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return new PermissionRequest(mContext, permissions);
    }

    /** Opens the app's page in the system settings, where the user changes its permissions. */
    public SettingRequest setting() {
        return new SettingRequest(mContext);
    }
}
