/*
 * Exercises PermissionManager's request helpers under Robolectric. When a permission is missing, a
 * request starts AndPermission's BridgeActivity. answerDialog then plays the user: it grants the
 * chosen permissions, builds that activity from the intent, and feeds it results read back from
 * checkSelfPermission. The listener's answers collect in one list, so tests check both the values
 * and the number of callbacks. Covers the camera intent with a content URI, read and write
 * storage, phone plus storage, and the settings page after phone is refused.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** PermissionManager asks through AndPermission and runs the action, or its denied branch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManagerTest {
    /**
     * Every listener callback appends its boolean here in order, through the method reference
     * below.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private final PermissionManager.PermissionManagerListener listener = answers::add;

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user answers the system dialog the request opened: grants the given permissions, refuses the rest. */
    private static void answerDialog(Intent bridge, String... granted) {
        // A null intent means no dialog was started, so there would be nothing to answer.
        assertNotNull("no permission dialog opened", bridge);
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        // Permissions are granted before the activity is built, so checkSelfPermission below
        // reports them as granted, and any asked permission not listed stays denied.
        shadowOf(app()).grantPermissions(granted);
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        // Reads back exactly the permissions the request asked for, so the results array lines up
        // with them index by index.
        String[] asked = bridge.getStringArrayExtra(BridgeActivity.KEY_PERMISSIONS);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = app().checkSelfPermission(asked[i]);
        }
        // Delivers the results as if the system dialog had closed, which is how the answer reaches
        // PermissionManager's listener.
        activity.onRequestPermissionsResult(1, asked, results);
    }

    @Test
    public void takePhotoOpensTheCameraOnceGranted() {
        // Camera and both location permissions are granted in advance, so takePhoto opens no
        // dialog and goes straight to the camera intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The photo file sits in the cache directory, which the expected URI exposes under its
        // cache/ path.
        String path = new File(app().getCacheDir(), "photo.jpg").getPath();

        PermissionManager.takePhoto(path, activity, 7);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(7, started.requestCode);
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.ralvador.news.provider/cache/photo.jpg", String.valueOf(output));
    }

    @Test
    public void readStorageAsksWhenNotGrantedAndReportsTheAnswer() {
        PermissionManager.requestReadStorage(app(), listener);
        // No answer yet, because the dialog has not been answered.
        assertTrue(answers.isEmpty());
        answerDialog(shadowOf(app()).getNextStartedActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(List.of(true), answers);

        // Already granted: no dialog, the answer comes at once.
        PermissionManager.requestReadStorage(app(), listener);
        assertEquals(List.of(true, true), answers);

        PermissionManager.requestWriteStorage(app(), listener);
        // Nothing is granted this time, so write storage is refused and the listener gets false.
        answerDialog(shadowOf(app()).getNextStartedActivity());
        assertEquals(List.of(true, true, false), answers);
    }

    @Test
    public void phoneAndStorageCountsOnlyLocationRefusedAsGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.requestPhoneAndStorage(activity, true, listener);
        answerDialog(shadowOf(activity).getNextStartedActivity(),
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Phone and storage are granted and the rest is refused, yet the listener gets true, while
        // the location permission stays ungranted.
        assertEquals(List.of(true), answers);
        assertTrue(PermissionManager.hasPhoneAndStoragePermission(activity));
        assertEquals(false, PermissionManager.hasLocationPermission(activity));
    }

    @Test
    public void phoneRefusedForGoodOpensTheSettingsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.requestPhoneAndStorage(activity, false, listener);
        // Only storage is granted, so phone state is refused.
        answerDialog(shadowOf(activity).getNextStartedActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertEquals(List.of(false), answers);
        // After the false answer, the next started screen is the app's details page in system
        // settings, addressed by package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        assertEquals(PackageManager.PERMISSION_DENIED, app().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }
}
