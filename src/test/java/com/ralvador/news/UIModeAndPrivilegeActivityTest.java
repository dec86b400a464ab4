/*
 * Covers two settings screens. The UI mode tests set ThemeConfig's mode to 0, build UIModeActivity
 * and call UIModeConfirmListener directly with a null view. Confirm with the dark box stores mode
 * 2, swaps the ticks and restarts through BaseSplashActivity; cancel unticks the box and leaves
 * the mode at 0. The permission tests check that row texts tell a granted permission from a
 * missing one, with CAMERA granted through the application shadow. They also check that tapping
 * the storage row opens this app's details page in system settings.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvador.lib.ThemeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The display-mode setting (follow the system or dark) and the system permissions page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UIModeAndPrivilegeActivityTest {

    @Test
    public void confirmingDarkModeSavesItAndRestarts() {
        // Mode 0 is the follow-system setting, so the system box starts ticked and the dark box
        // unticked.
        ThemeConfig.setUiMode(0);
        UIModeActivity activity = Robolectric.buildActivity(UIModeActivity.class).setup().get();
        CheckBox system = activity.findViewById(R.id.system_check_box);
        CheckBox dark = activity.findViewById(R.id.dark_check_box);
        assertTrue(system.isChecked());
        assertFalse(dark.isChecked());

        // Confirm is called directly instead of through a dialog; the cast to View selects that
        // overload for the null argument.
        new UIModeConfirmListener(dark, activity).onConfirm((android.view.View) null);

        // 2 is the stored value for dark.
        assertEquals(2, ThemeConfig.getUiMode());
        assertTrue(dark.isChecked());
        assertFalse(system.isChecked());
        // The restart goes to the splash screen with fromMain_change_mode set, and the settings
        // screen finishes behind it.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseSplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("fromMain_change_mode", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingPutsTheBoxesBack() {
        ThemeConfig.setUiMode(0);
        UIModeActivity activity = Robolectric.buildActivity(UIModeActivity.class).setup().get();
        CheckBox dark = activity.findViewById(R.id.dark_check_box);
        // Ticked by hand, as a tap would, before cancel is called.
        dark.setChecked(true);

        new UIModeConfirmListener(dark, activity).onCancel((android.view.View) null);

        assertFalse(dark.isChecked());
        // Cancelling leaves the stored mode at the 0 set at the start.
        assertEquals(0, ThemeConfig.getUiMode());
    }

    @Test
    public void permissionRowsTellGrantedFromNot() {
        // Only CAMERA is granted and audio is not, giving one row of each kind.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PrivilegeActivity activity = Robolectric.buildActivity(PrivilegeActivity.class).setup().get();

        // Granted and not-granted rows show different fixed texts.
        assertEquals("已开启", ((TextView) activity.findViewById(R.id.camera_setting)).getText().toString());
        assertEquals("去设置", ((TextView) activity.findViewById(R.id.audio_setting)).getText().toString());
    }

    @Test
    public void tappingAPermissionRowOpensTheAppsSettings() {
        PrivilegeActivity activity = Robolectric.buildActivity(PrivilegeActivity.class).setup().get();

        activity.findViewById(R.id.storage).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI naming this app, so settings opens this app's own details
        // page.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
