// Stands in for AndPermission's invisible activity (com.yanzhenjie:permission, not served) that shows
// the system permission dialog and reports back when the user has answered.
package com.yanzhenjie.permission.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.yanzhenjie.permission.runtime.PermissionRequest;

public class BridgeActivity extends Activity {

    public static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        PermissionRequest.onRequestResult();
    }
}
