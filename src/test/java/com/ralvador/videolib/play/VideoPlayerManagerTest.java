/*
 * Robolectric tests of the shared player singleton. One test plays a cover view's video and checks
 * that pausing a second cover view leaves it playing. The other plays a source through the manager
 * and checks that stop listeners get the stopped source in their bundle. Each playing test
 * registers media info with ShadowMediaPlayer, then idles the main looper so the posted prepare
 * and start work runs before any assertion. tearDown releases the singleton so one test's player
 * state does not reach the next.
 */
package com.ralvador.videolib.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.ralvador.videolib.base.CoverAssistView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import java.util.ArrayList;
import java.util.List;

/** The shared list player: a cover view plays its video through it, and listeners hear when playback stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPlayerManagerTest {
    private static final String URL = "http://v.example/a.mp4";

    @org.junit.Before
    public void setUp() {
        // Each test starts with the image loader set up on the test application and its cache
        // directory.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @After
    public void tearDown() {
        VideoPlayerManager.getInstance().release();
    }

    @Test
    public void coverViewPlaysItsVideoAndOnlyItControlsIt() {
        // Registers a 60000 ms duration with no preparation delay for this URL, so the shadow
        // player can open it.
        ShadowMediaPlayer.addMediaInfo(toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CoverAssistView view = new CoverAssistView(RuntimeEnvironment.getApplication());
        CoverAssistView other = new CoverAssistView(RuntimeEnvironment.getApplication());
        view.setDataSource(new DataSource(URL));
        other.setDataSource(new DataSource("http://v.example/b.mp4"));

        view.play();
        // Prepare and start are posted to the main thread, so nothing plays until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.isPlaying());
        // After play, exactly one child sits in the playing view's super container holder.
        assertEquals(1, ((FrameLayout) view.getSuperContainerHolder()).getChildCount());
        assertEquals(-2, other.getState());
        // The second view never started, so its pause must not stop the view that holds the
        // player.
        other.pause();
        assertTrue(view.isPlaying());
        view.pause();
        assertEquals(VideoPlayerManager.STATE_PAUSED, view.getState());
    }

    @Test
    public void stoppingTellsListenersWhichVideoStopped() {
        ShadowMediaPlayer.addMediaInfo(toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<Bundle> stops = new ArrayList<>();
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // Only EVENT_STOP bundles are kept, so other events during play do not change the count.
        manager.addPlayerEventListener((code, bundle) -> {
            if (code == VideoPlayerManager.EVENT_STOP) stops.add(bundle);
        });
        DataSource source = new DataSource(URL);
        manager.play(source);
        shadowOf(Looper.getMainLooper()).idle();

        // No idle follows stop, so the listener must have been called before stop returns.
        manager.stop();

        assertEquals(1, stops.size());
        // The bundle carries the stopped DataSource under "serializable_data", and its data is the
        // URL that was played.
        assertEquals(URL, ((DataSource) stops.get(0).getSerializable("serializable_data")).getData());
        assertEquals(VideoPlayerManager.STATE_STOPPED, manager.getState());
    }
}
