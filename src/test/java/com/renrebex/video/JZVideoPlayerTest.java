/*
 * Tests the shared JZ player as a screen drives it: fullscreen and the back key, pause and resume,
 * and a source that cannot be opened. setUp puts an AdsVideoPlayerView in an activity and
 * registers its URL with ShadowMediaPlayer. It then starts the video and hands JZMediaManager a
 * surface texture, which makes the shared media player prepare. Idling the main looper lets that
 * finish, so every test begins in the playing state. Much of the state is static
 * (CurrentPlayerHolder, JZMediaManager.textureView, FULLSCREEN_ORIENTATION,
 * CLICK_QUIT_FULLSCREEN_TIME), which is why releaseAllVideos runs before each start.
 */
package com.renrebex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.ads.sdk.ui.AdsVideoPlayerView;
import com.ralvador.core.CoreApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The shared JZ player as the main screen drives it: fullscreen, the back key, pause and resume. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JZVideoPlayerTest {
    private static final String URL = "http://video.example/goal.mp4";
    private Activity activity;
    private AdsVideoPlayerView player;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new AdsVideoPlayerView(activity);
        activity.setContentView(player);
        // The player begins in list mode, so switching to fullscreen creates a separate player.
        player.setUp(URL, JZVideoPlayer.SCREEN_WINDOW_LIST, "Goal");
        // Registered before startVideo so the shadow player can prepare this URL: 60000 ms long,
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Clears any player left by an earlier test in the static holders before this one starts.
        JZVideoPlayer.releaseAllVideos();
        player.startVideo();
        // the texture view got its surface: the shared player prepares the url and starts
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
    }

    @Test
    public void backLeavesFullscreenAndGivesPlaybackBackToThePagePlayer() {
        // The orientation is a static setting read at the switch and requested from the activity,
        // as checked below.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        player.startWindowFullscreen();

        // Fullscreen creates a new player and makes it the current one; the list player stays in
        // the page.
        JZVideoPlayer fullscreen = CurrentPlayerHolder.getCurrent();
        assertNotSame(player, fullscreen);
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, fullscreen.currentScreen);
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, fullscreen.currentState);
        // The one shared texture view is moved into the fullscreen player's container, so playback
        // continues there without restarting.
        assertSame(fullscreen.textureViewContainer, JZMediaManager.textureView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // a back press right after the switch is not taken
        assertFalse(JZVideoPlayer.backPress());

        // Clearing the stored quit time makes the next back press fall outside the guard, so it is
        // taken.
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0;
        assertTrue(JZVideoPlayer.backPress());

        // After back, the list player is current again and still playing. The texture view returns
        // to its container, and the fullscreen player is removed, leaving one content child.
        assertSame(player, CurrentPlayerHolder.getCurrent());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        assertSame(player.textureViewContainer, JZMediaManager.textureView.getParent());
        assertNull(fullscreen.getParent());
        assertEquals(1, ((ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT)).getChildCount());
        // With no fullscreen left, back is not taken even with the guard cleared, so the caller
        // handles it.
        JZVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0;
        assertFalse(JZVideoPlayer.backPress());
    }

    @Test
    public void resumeGoesOnWithWhatWasPausedOnly() {
        // Tapping start on a playing player pauses it as a user pause.
        player.findViewById(com.ralvador.ads.sdk.R.id.start).performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);

        // the user paused it: coming back leaves it paused
        JZVideoPlayer.goOnPlayOnResume();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);

        // paused for the user (twice: the mobile data tip, then the page): coming back plays on
        player.startClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        // Two page pauses, then one resume, bring playback back.
        JZVideoPlayer.goOnPlayOnPause();
        JZVideoPlayer.goOnPlayOnPause();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);
        JZVideoPlayer.goOnPlayOnResume();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);

        // After a release, resume has nothing to go on with: the player is back to normal and no
        // player is current.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.goOnPlayOnResume();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        assertNull(CurrentPlayerHolder.getCurrent());
    }

    @Test
    public void anAddressThePlayerCannotOpenEndsInTheErrorState() {
        String broken = "http://video.example/missing.mp4";
        // The shadow player throws this IOException when given the broken URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreachable"));
        JZVideoPlayer.releaseAllVideos();
        player.setUp(broken, JZVideoPlayer.SCREEN_WINDOW_LIST, "Missing");
        // Same start sequence as setUp; the failure comes out of the prepare that the idle runs.
        player.startVideo();
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(JZVideoPlayer.CURRENT_STATE_ERROR, player.currentState);
    }
}
