/*
 * Hosts RaceVideoFragment in a plain FragmentActivity, gives Robolectric's media player a
 * 60-second file for the URL, then sets up the player, hands the media manager a surface and idles
 * the main looper so preparation and playback start. It then checks that the player is playing
 * with its start button gone, and that completion reaches the listener. tearDown releases all
 * players so their shared state does not carry into other tests.
 */
package com.ralvador.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

import java.util.ArrayList;
import java.util.List;

/** The race video page: its player starts the race video at once, without controls, and tells its listener when it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RaceVideoFragmentTest {
    /**
     * Must match both the media info registered with ShadowMediaPlayer and the URL given to setUp,
     * or the player finds no media.
     */
    private static final String URL = "http://video.example/race.mp4";

    @After
    public void tearDown() {
        // Player state is static, so it is released after every test.
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void racePlayerStartsAtOnceAndReportsTheEnd() {
        // Both helpers are initialised before the fragment is added, because its views are created
        // on commit.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so the player view can be found on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RaceVideoFragment()).commitNow();
        RaceVideoView player = activity.findViewById(com.renvato.core.R.id.race_video);
        // Records the callbacks in the order the player makes them.
        List<String> told = new ArrayList<>();
        player.setOnAdsPlayerListener(new player.AdsPlayerListener() {
            @Override
            public void onStatePrepared() {
                told.add("prepared");
            }

            @Override
            public void onCompleted() {
                told.add("completed");
            }

            @Override
            public void onVideoSplashClick(View view) {
                told.add("click");
            }
        });
        // MediaInfo(60000, 0): a 60000 ms duration with no preparation delay, so preparation
        // completes on the next idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));

        player.setUp(URL, JZVideoPlayer.SCREEN_WINDOW_NORMAL);
        // Robolectric draws nothing, so the 100 by 100 surface is reported by hand, as the texture
        // view would report it once shown.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertEquals(View.GONE, player.startButton.getVisibility());
        // Calls completion directly instead of idling through the 60 seconds of playback.
        player.onAutoCompletion();
        assertTrue(told.contains("completed"));
    }
}
