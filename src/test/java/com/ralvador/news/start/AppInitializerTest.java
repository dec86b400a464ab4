/*
 * Checks two static AppInitializer entry points through the events they post on the default
 * EventBus. Each test registers a fresh Listener, which is unregistered after the test.
 */
package com.ralvador.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvador.event.CacheClearEvent;
import com.ralvador.event.LanguageChangeEvent;
import com.ralvador.news.AppInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    /**
     * cacheCleared is a latch, so the test can wait up to five seconds for the clear to report.
     * languageChanges is a plain count because the test checks it right after the call, which
     * means the event is expected to arrive before the call returns.
     */
    public static class Listener {
        final CountDownLatch cacheCleared = new CountDownLatch(1);
        int languageChanges;

        public void onEvent(CacheClearEvent event) {
            cacheCleared.countDown();
        }

        public void onEvent(LanguageChangeEvent event) {
            languageChanges++;
        }
    }

    private final Listener listener = new Listener();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
    }

    @Test
    public void clearCacheEmptiesTheCacheFoldersThenTellsTheSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file sits in a subfolder, so the check proves that the clear descends into folders
        // and leaves the cache folder completely empty.
        File nested = new File(context.getCacheDir(), "img/a.tmp");
        nested.getParentFile().mkdirs();
        assertTrue(nested.createNewFile());
        EventBus.getDefault().register(listener);

        AppInitializer.clearCache(context);

        // The files are checked only after the event arrives, so they are not inspected while the
        // clear may still be running.
        assertTrue(listener.cacheCleared.await(5, TimeUnit.SECONDS));
        assertFalse(nested.exists());
        assertEquals(0, context.getCacheDir().listFiles().length);
    }

    @Test
    public void languageChangeClosesTheLanguageScreenThroughTheEvent() {
        EventBus.getDefault().register(listener);
        AppInitializer.onLanguageChanged(RuntimeEnvironment.getApplication());
        assertEquals(1, listener.languageChanges);
    }
}
