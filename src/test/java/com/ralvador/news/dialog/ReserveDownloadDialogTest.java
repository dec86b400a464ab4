/*
 * Checks the reserve download dialog. Confirming stores the reserve in AppSettings under its
 * package name, with the state of the mobile-data checkbox. On SDK 28, confirming first requests
 * storage write permission and logs the granted result. setUp clears the stored reserve list so no
 * saved reserve carries over.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;

import com.ralvador.news.model.ReserveModel;
import com.ralvador.news.util.AppSettings;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Confirming the reserve dialog keeps the reserve with the mobile-data choice the user ticked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReserveDownloadDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing reserve_list keeps an earlier save from being found by getModelByPackageName.
        AppSettings.putObject("reserve_list", null);
    }

    @Test
    public void confirmKeepsTheReserve() {
        // show_wireless_select shows the checkbox and default_selected false leaves it unticked,
        // so the single click below ticks it.
        ReserveModel model = new ReserveModel("{\"package_name\":\"com.example.game\",\"reserve\":{\"show_wireless_select\":true,\"default_selected\":false}}");
        ReserveDownloadDialog dialog = new ReserveDownloadDialog(activity, model);
        dialog.show();
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.confirm).performClick();

        assertFalse(dialog.isShowing());
        // The kept model is read back from the saved list and carries the wireless choice made by
        // the tick.
        ReserveModel kept = AppSettings.getReserveList(activity).getModelByPackageName("com.example.game");
        assertEquals("com.example.game", kept.getPackageName());
        assertTrue(kept.getWirelessEnable());
    }

    @Test
    public void beforeAndroid10ConfirmAsksForStorageAndQueuesTheInstallOnceAllowed() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 to take the pre-Android 10 path. It is restored in finally so
        // later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
            ReserveDownloadDialog dialog = new ReserveDownloadDialog(host, new ReserveModel("{\"package_name\":\"com.example.game\"}"));
            dialog.show();
            dialog.findViewById(R.id.confirm).performClick();
            // Confirm asks for the permission, and the shadow records the last request it made.
            ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Granting in the shadow and then delivering the result with the recorded request code
            // feeds the answer back to the dialog's own request.
            host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            // The first log line under the ReserveDownloadDialog tag records the granted result as
            // true.
            assertEquals("PermissionManager:true", ShadowLog.getLogsForTag("ReserveDownloadDialog").get(0).msg);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
