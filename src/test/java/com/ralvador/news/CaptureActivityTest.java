/*
 * Drives the scanner screen without a real camera. Each test grants or denies the camera
 * permission on the application before the activity is built. The decode test fires the preview
 * surface's callbacks by hand and reads the opened Camera from the CameraManager singleton. It
 * then sets a 320x240 preview and feeds one synthetic frame that holds a QR code, waiting on the
 * main looper until the screen starts QrErrorsActivity with the decoded text. The other tests
 * cover the title's back arrow and asking for the camera permission.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.MainLooper;

/** The scanner (ralvador://v1/other/scan): a code in a camera frame is read and its text handed on. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aScannedPlainTextOpensTheScanResultScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();

        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Iterates over a copy so a callback that adds or removes holder callbacks while handling
        // surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The camera is a private field of CameraManager, so reflection reads it from the
        // singleton instance.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        assertNotNull("camera opened on the preview surface", camera);
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must equal the width and height passed to frameWithCode, because the
        // frame's byte layout is computed from them.
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);

        // The preview callback receives the bytes as a camera frame would; the next screen may
        // start later, hence the wait below.
        shadowOf(camera).invokePreviewCallback(frameWithCode("hello world", 320, 240));
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        MainLooper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(QrErrorsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hello world", next.getStringExtra("result"));
        // After handing the text on, the scanner also finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTitlesBackArrowClosesTheScanner() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        SimpleBackTitleView title = (SimpleBackTitleView) activity.findViewById(R.id.simple_title_view);

        assertNotNull("a back arrow in the title", title.getBackView());
        title.getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void staysOpenWhileTheCameraIsAskedForAndOpensOnceAllowed() {
        // The permission is denied first, so setup must ask for it and still not close the screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertFalse(activity.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The permission is granted on the application before the answer is delivered, with the
        // same request code and permission array, so a check made while handling the answer sees
        // it allowed.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(activity.findViewById(R.id.preview_view));
        assertFalse(activity.isFinishing());
    }

    /** A camera frame (NV21) showing the text as a QR code inside the viewfinder's square. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        // The code is drawn at 140x140 pixels, a fixed size that fits inside the 320x240 frame
        // with room to spare.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 140, 140);
        // An NV21 frame is a width*height luma plane followed by interleaved chroma half that
        // size, so 320x240 gives 76800 + 38400 = 115200 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        // Centres the code: for 320x240, left = (320 - 140) / 2 = 90 and top = (240 - 140) / 2 =
        // 50.
        int left = (width - 140) / 2;
        int top = (height - 140) / 2;
        for (int y = 0; y < 140; y++) {
            for (int x = 0; x < 140; x++) {
                if (matrix.get(x, y)) {
                    // Only the luma plane is written; each dark module becomes a 0 byte on the
                    // white (255) background, which is all a grey-level decoder reads.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
