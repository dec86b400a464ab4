/*
 * Tests the voice clip player singleton against the test server from ServerTest; a clip is stored
 * in the app's voice folder under the last part of its url. playWithCallback fetches a missing
 * clip, loads it into the SoundPool and reports success or failure through SoundCallBack.
 * playSound plays a clip only after it has been loaded. The private SoundPool is reached by
 * reflection so that Robolectric's shadow can fake a finished load and can tell which paths were
 * played.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.SoundPool;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** SoundPoolManager plays voice clips from the voice folder, fetching a missing one from its url first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class SoundPoolManagerTest extends ServerTest {
    private final List<String> events = new ArrayList<>();
    private SoundPoolManager manager;

    @Before
    public void setUp() {
        manager = SoundPoolManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // setUp hands out the same shared instance every time, so it is released after each test.
        manager.release();
    }

    /**
     * Reads the manager's private soundPool field on each call and wraps it in its Robolectric
     * shadow.
     */
    private ShadowSoundPool pool() throws Exception {
        Field field = SoundPoolManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(manager));
    }

    private static String voiceFile(String name) {
        return CacheUtils.getVoiceDir(RuntimeEnvironment.getApplication()) + "/" + name;
    }

    /**
     * Turns the callbacks into events. The id of a playing clip is not fixed, so the tests compare
     * only the first word.
     */
    private final SoundPoolManager.SoundCallBack callBack = new SoundPoolManager.SoundCallBack() {
        @Override
        public void onSuccess(int id) {
            events.add("playing " + id);
        }

        @Override
        public void onFail() {
            events.add("failed");
        }
    };

    @Test
    public void playWithCallbackDownloadsTheClipThenPlaysIt() throws Exception {
        server.answer("/voice/goal.mp3", 200, "ID3 goal clip");
        String url = server.url() + "/voice/goal.mp3";

        manager.playWithCallback(url, callBack);
        ShadowSoundPool pool = pool();
        // notifyPathLoaded throws IllegalArgumentException until the downloaded file has been
        // handed to the pool, so each poll retries it. Once it succeeds, the faked load completion
        // lets the manager play the clip and call back.
        MainLooper.await(() -> {
            try {
                pool.notifyPathLoaded(voiceFile("goal.mp3"), true);
            } catch (IllegalArgumentException notLoadedYet) {
                return false;
            }
            return !events.isEmpty();
        });

        assertEquals("playing", events.get(0).split(" ")[0]);
        assertTrue(pool.wasPathPlayed(voiceFile("goal.mp3")));
        assertTrue(manager.isPlaying());
        // A non-empty file shows that the served bytes were written to the voice folder.
        assertTrue(new File(voiceFile("goal.mp3")).length() > 0);
    }

    @Test
    public void aClipTheServerDoesNotHaveFails() throws Exception {
        // No answer is set for this path, so the fetch cannot succeed and the only event expected
        // is a single failure.
        manager.playWithCallback(server.url() + "/voice/missing.mp3", callBack);
        MainLooper.await(() -> !events.isEmpty());

        assertEquals(Collections.singletonList("failed"), events);
        assertFalse(manager.isPlaying());
    }

    @Test
    public void playSoundPlaysAStoredClipAndAsksTheServiceForAMissingOne() throws Exception {
        File stored = new File(voiceFile("whistle.mp3"));
        // The voice folder may not exist yet in a fresh test environment, so it is created before
        // the file is written.
        stored.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(stored)) {
            // Any bytes will do, since the test checks only which path was played.
            out.write(new byte[]{1, 2, 3});
        }

        manager.loadSound("http://cdn.example/voice/whistle.mp3");
        manager.playSound("http://cdn.example/voice/whistle.mp3");
        assertTrue(pool().wasPathPlayed(voiceFile("whistle.mp3")));

        // A clip not yet in the voice folder is only fetched (by the app's service); once it is
        // there, the next call loads it and the one after that plays it.
        manager.playSound("http://cdn.example/voice/horn.mp3");
        assertFalse(pool().wasPathPlayed(voiceFile("horn.mp3")));
        try (FileOutputStream out = new FileOutputStream(voiceFile("horn.mp3"))) {
            out.write(new byte[]{4, 5, 6});
        }
        manager.playSound("http://cdn.example/voice/horn.mp3");
        assertFalse(pool().wasPathPlayed(voiceFile("horn.mp3")));
        manager.playSound("http://cdn.example/voice/horn.mp3");
        assertTrue(pool().wasPathPlayed(voiceFile("horn.mp3")));
    }
}
