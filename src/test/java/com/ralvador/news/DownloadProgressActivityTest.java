/*
 * Covers saving a linked video: the download screen gets a download_video_url that points at the
 * test server. The test waits for the screen to finish or be destroyed, then inspects DCIM/Camera
 * in the emulated external storage. One test starts with both read permissions granted. The other
 * denies READ_MEDIA_IMAGES first, so the screen must request it, stay open, and save only after
 * the grant is delivered through onRequestPermissionsResult.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralvador.core.CoreApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.MainLooper;
import standin.ServerTest;

/** Saving a video: the download screen writes the file the link gives into the camera folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class DownloadProgressActivityTest extends ServerTest {
    /**
     * Every test starts with CoreApp initialised and both read permissions granted; the second
     * test withdraws one of them afterwards.
     */
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void linkedVideoIsSavedToTheCameraFolder() throws Exception {
        // The body is plain text, and its exact bytes must end up in the saved file.
        server.answer("/videos/goal.mp4", 200, "goal-video-bytes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadProgressActivity.class)
                .putExtra("download_video_url", server.url() + "/videos/goal.mp4");
        DownloadProgressActivity activity = Robolectric.buildActivity(DownloadProgressActivity.class, intent).setup().get();
        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        // The screen counts as done either when it is finishing or when it is destroyed.
        MainLooper.await(() -> activity.isFinishing() || activity.isDestroyed());

        File[] saved = camera.listFiles();
        // Exactly one file is expected, so a duplicate write or an extra file in the folder fails
        // here.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        // Decoding the file as UTF-8 compares its content with the served body.
        assertEquals("goal-video-bytes", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void asksForStorageAndSavesOnceTheUserAllowsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the media permission is denied, and READ_EXTERNAL_STORAGE stays granted from setUp,
        // so the first requested permission must be READ_MEDIA_IMAGES.
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        server.answer("/videos/goal.mp4", 200, "goal-video-bytes");
        Intent intent = new Intent(app, DownloadProgressActivity.class).putExtra("download_video_url", server.url() + "/videos/goal.mp4");
        DownloadProgressActivity activity = Robolectric.buildActivity(DownloadProgressActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        // The screen still being open shows it waits for the answer instead of giving up.
        assertFalse(activity.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The grant is recorded first so that any permission check in the callback sees it. The
        // callback then replays the requested code and permissions with a granted result.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        MainLooper.await(() -> activity.isFinishing() || activity.isDestroyed());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera").listFiles();
        assertEquals(1, saved.length);
    }
}
