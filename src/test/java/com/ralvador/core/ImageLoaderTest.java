/*
 * Loads a local PNG into an ImageView subclass that records the thread of each setImageBitmap
 * call. The test then waits on the main looper until one call has happened. The assertion requires
 * exactly one call, made on the test thread, which under Robolectric is the main thread.
 */
package com.ralvador.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.MainLooper;

/** A picture loaded into a plain image view, not a drawee view. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    @Test
    public void aPlainImageViewGetsItsPictureOnTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.init(app, app.getCacheDir());
        // This list is thread-safe because the test thread reads it in the wait loop while the
        // override may add to it.
        List<Thread> setOn = new CopyOnWriteArrayList<>();
        ImageView view = new ImageView(app) {
            @Override
            public void setImageBitmap(Bitmap bitmap) {
                setOn.add(Thread.currentThread());
                super.setImageBitmap(bitmap);
            }
        };

        // The path is relative to the test run's working directory. getAbsoluteFile turns it into
        // a full path before it becomes a file Uri.
        ImageLoader.load(view, Uri.fromFile(new File("samples/api/img/pictures/shirt.png").getAbsoluteFile()));
        MainLooper.await(() -> !setOn.isEmpty());

        // A single-element list fails both when the bitmap was set twice and when it was set from
        // another thread.
        assertEquals(Collections.singletonList(Thread.currentThread()), setOn);
    }
}
