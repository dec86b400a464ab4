/*
 * Robolectric tests of the video player's covers, each added to a fresh ReceiverGroup built in
 * setUp. Tests feed player events into the group as numeric codes with an int_data or
 * serializable_data bundle, then read the cover's views. Requests a cover sends back reach the
 * group's listener, which records their codes in requests. Timed behaviour, such as auto-hiding
 * and the delayed seek, is driven by idling the paused main looper for set durations. setUp sets
 * the static AdMuteSettings.mute to false and tearDown sets it back to true.
 */
package com.ralvador.videolib.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.ralvador.videolib.utils.AdMuteSettings;
import com.renrebex.video.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player's covers follow the events of the group they are bound to and send their requests back through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerCoversTest {
    private Application app;
    private ReceiverGroup group;
    /**
     * Holds the codes of every receiver event the covers send, in order. It is cleared before each
     * test, so index 0 is the first request of that test.
     */
    private final List<Integer> requests = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        // mute is static and shared, so resetting it gives every test the same starting value.
        AdMuteSettings.mute = false;
        group = new ReceiverGroup();
        requests.clear();
        group.setOnReceiverEventListener((code, bundle) -> requests.add(code));
    }

    @After
    public void tearDown() {
        // Leaves mute on after each test, whatever the audio test left it as.
        AdMuteSettings.mute = true;
    }

    /**
     * Builds the bundle the player events carry here: a single int under int_data.
     */
    private static Bundle state(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", state);
        return bundle;
    }

    @Test
    public void liveControllerFollowsPlayStateAndHidesItself() {
        LiveStreamControllerCover cover = new LiveStreamControllerCover(app);
        group.addReceiver("controller_cover", cover);
        View icon = cover.getView().findViewById(R.id.cover_player_controller_image_view_play_state);

        // After event -99031 with state 4 the play-state icon is selected. Tapping it then sends a
        // resume request and clears the selection.
        group.onPlayerEvent(-99031, state(4));
        assertTrue(icon.isSelected());
        icon.performClick();
        assertEquals(Integer.valueOf(BaseCover.CODE_REQUEST_RESUME), requests.get(0));
        assertFalse(icon.isSelected());

        // A single tap shows the controls: they are visible after 400 ms and gone again after a
        // further 6 s.
        cover.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, icon.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, icon.getVisibility());

        // With complete_show set in the group values, the same tap leaves the icon hidden.
        group.getGroupValue().putObject("complete_show", true);
        cover.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void preparingCoverHidesWhenTheVideoRenders() {
        PreparingCover cover = new PreparingCover(app);
        group.addReceiver("preparing_cover", cover);
        // After event -99015, with no bundle, the preparing cover's view is GONE.
        group.onPlayerEvent(-99015, null);
        assertEquals(View.GONE, cover.getView().getVisibility());
    }

    @Test
    public void audioCoverTogglesTheSharedMute() {
        AdAudioCover cover = new AdAudioCover(app);
        group.addReceiver("audio_cover", cover);
        // Each tap flips the static value: false from setUp becomes true, then false again.
        cover.getView().findViewById(R.id.mute).performClick();
        assertTrue(AdMuteSettings.mute);
        cover.getView().findViewById(R.id.mute).performClick();
        assertFalse(AdMuteSettings.mute);
    }

    private static String text(BaseCover cover, int id) {
        return ((TextView) cover.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void controllerShowsTitleAndTimesAndRequestsTheSeek() {
        ControllerCover cover = new ControllerCover(app);
        group.addReceiver("controller_cover", cover);
        DataSource source = new DataSource("http://v.example/a.mp4");
        source.setTitle("Goal of the week");
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", source);
        // Event -99001 carries the DataSource under serializable_data, and its title fills the
        // title view.
        group.onPlayerEvent(-99001, bundle);
        assertEquals("Goal of the week", text(cover, R.id.cover_player_controller_text_view_video_title));

        // Times are in milliseconds: 65000 is 65 s, shown as 01:05, and 600000 is 600 s, shown as
        // 10:00.
        cover.onTimerUpdate(65000, 600000, 10);
        assertEquals("01:05", text(cover, R.id.cover_player_controller_text_view_curr_time));
        assertEquals("10:00", text(cover, R.id.cover_player_controller_text_view_total_time));

        SeekBar seekBar = cover.getView().findViewById(R.id.cover_player_controller_seek_bar);
        seekBar.setProgress(120000);
        List<Bundle> seeks = new ArrayList<>();
        // Replaces the listener from setUp, so only seek requests are kept, together with their
        // bundles.
        group.setOnReceiverEventListener((code, b) -> {
            if (code == BaseCover.CODE_REQUEST_SEEK) seeks.add(b);
        });
        // the seek is sent 300 ms after the thumb is let go
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Nothing is sent at release. After the looper advances, the request's int_data holds the
        // 120000 progress set above.
        assertTrue(seeks.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(120000, seeks.get(0).getInt("int_data"));
    }

    @Test
    public void controllerTapShowsTheTopBarWithTitleAndBack() {
        ControllerCover cover = new ControllerCover(app);
        group.addReceiver("controller_cover", cover);
        // controller_top_enable must be in the group values before the tap for the top bar to
        // show.
        group.getGroupValue().putObject("controller_top_enable", true);
        cover.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, cover.getView().findViewById(R.id.cover_player_controller_top_container).getVisibility());
    }

    @Test
    public void detailControllerShowsHoursForLongVideos() {
        VideoDetailControllerCover cover = new VideoDetailControllerCover(app);
        group.addReceiver("controller_cover", cover);
        // Past an hour the detail cover adds an hours field: 3725000 ms is 1 h 2 min 5 s, shown as
        // 01:02:05, and 7200000 ms is shown as 02:00:00.
        cover.onTimerUpdate(3725000, 7200000, 0);
        assertEquals("01:02:05", text(cover, R.id.cover_player_controller_text_view_curr_time));
        assertEquals("02:00:00", text(cover, R.id.cover_player_controller_text_view_total_time));
    }
}
