/*
 * Checks two image helpers under Robolectric's native graphics mode, so bitmaps are really encoded
 * to files in the app's cache folder and decoded from them again. PictureCompressor is started on
 * a list of paths and answers through an UploadListener, which the test polls for by idling the
 * main looper. PictureValidator is called directly and its integer result is compared.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.ralvador.news.listener.UploadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pictures of a new comment are made small enough to upload, and non-pictures are told apart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureCompressorTest {

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG into the cache folder under the
     * given name, overwriting any file already there, and returns that file.
     */
    private static File png(Context context, String name, int width, int height) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aWidePictureIsScaledToTheLongestSideAndKeepsItsFormat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File wide = png(context, "wide.png", 4000, 1000);
        // Filled by the listener callbacks and read only after the polling loop below has stopped.
        final List<File> done = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        new PictureCompressor(context, new UploadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onComplete(List<File> files) {
                done.addAll(files);
            }
        }).start(Arrays.asList(wide.getAbsolutePath()));
        // Polls for up to 10 seconds: each pass runs whatever is queued on the main looper, where
        // the result may be delivered, then sleeps 10 ms so background work can move on; if
        // nothing arrives, done stays empty and the size check fails.
        long end = System.currentTimeMillis() + 10000;
        while (done.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, done.size());
        assertTrue(done.get(0).getName().endsWith(".png"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(done.get(0))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The 4000 x 1000 picture has its long side brought down to 1920, a scale of 0.48, so the
        // short side becomes 1000 x 0.48 = 480.
        assertEquals(1920, options.outWidth);
        assertEquals(480, options.outHeight);
        // A single picture gives a single progress report of 100.
        assertEquals(Arrays.asList(100), progress);
    }

    @Test
    public void theValidatorTellsVideosAndUnreadablePicturesApart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File picture = png(context, "ok.png", 10, 10);
        // Named like a JPEG but holding text, so it cannot be decoded as a picture.
        File broken = new File(context.getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        assertNotNull(picture);

        assertEquals(0, PictureValidator.validate(context, Arrays.asList(picture.getAbsolutePath())));
        assertEquals(1, PictureValidator.validate(context, Arrays.asList(picture.getAbsolutePath(), broken.getAbsolutePath())));
        // The mp4 path is never created by the test, yet the expected result is 2 even though a
        // good picture comes first in the list.
        assertEquals(2, PictureValidator.validate(context, Arrays.asList(picture.getAbsolutePath(), "/sdcard/DCIM/clip.mp4")));
    }
}
