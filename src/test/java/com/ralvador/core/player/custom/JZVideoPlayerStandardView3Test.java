/*
 * Plays a video in JZVideoPlayerStandardView3 inside a bare FragmentActivity, backed by
 * Robolectric's ShadowMediaPlayer in place of a real media player. The test takes the player from
 * setUp through startVideo into the playing state, then to auto-completion, checking that the
 * retry view is invisible while playing and visible once playback has ended. tearDown releases all
 * videos so the shared JZMediaManager state does not carry over into other tests.
 */
package com.ralvador.core.player.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.CoreApp;
import com.renrebex.video.JZMediaManager;
import com.renrebex.video.JZVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The group video player plays a video and offers a replay when it has ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JZVideoPlayerStandardView3Test {
    /**
     * Used only as the data source key; ShadowMediaPlayer serves it from the media info registered
     * below, so nothing is fetched.
     */
    private static final String URL = "http://video.example/group.mp4";

    @After
    public void tearDown() {
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void playsAndOffersReplayAtTheEnd() {
        // ImageLoader and CoreApp are initialised before the player is constructed, the same order
        // the other player tests use.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JZVideoPlayerStandardView3 player = new JZVideoPlayerStandardView3(activity);
        activity.setContentView(player);
        // Registers a 60000 ms video with no preparation delay for URL; without an entry
        // ShadowMediaPlayer has no info for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));

        player.setUp(URL, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "Group video");
        player.startVideo();
        // Supplies the surface texture the media manager waits for, then idles the main looper so
        // queued callbacks run before the state is read.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals(View.INVISIBLE, player.retryTextView.getVisibility());

        // Called directly instead of playing out the 60000 ms duration.
        player.onAutoCompletion();
        assertEquals(JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
        assertEquals(View.VISIBLE, player.retryTextView.getVisibility());
    }
}
