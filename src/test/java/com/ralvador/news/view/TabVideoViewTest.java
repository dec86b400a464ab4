/*
 * Extends ServerTest, which provides the server used for the video address. Setup routes activity
 * starts, initialises the image loader and sets a static continue-play time. Teardown restores
 * that time and releases the shared player. The test binds a video row and taps start. It then
 * checks the shared player's data source, toggles full screen through the player's event listener,
 * builds the started full-screen activity from its intent, and checks its title and back button.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.module.news.R;
import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.ralvador.news.TVideoFullScreenActivity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.videolib.play.VideoPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** A video row of the tab plays on the shared player, its full-screen button opens the full-screen screen, and back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class TabVideoViewTest extends ServerTest {

    @Before
    public void setUp() throws Exception {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // A static field that outlives the test, so tearDown puts it back to 0.
        ApiConfig.lastContinuePlayTime = 1;
    }

    @After
    public void tearDown() {
        ApiConfig.lastContinuePlayTime = 0;
        // Releases the singleton, so a later test does not find this test's current player and
        // data source.
        VideoPlayerManager.getInstance().release();
    }

    @Test
    public void theRowPlaysAndOpensFullScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabVideoView row = new TabVideoView(activity, null);
        NewsVideoEntity video = new NewsVideoEntity();
        video.setVideo_src(server.url() + "/video/derby.mp4");
        video.setVideo_width("1920");
        video.setVideo_height("1080");
        video.setVideo_time("02:10");
        NewsGsonModel model = new NewsGsonModel();
        model.id = "31";
        model.title = "Derby highlights";
        model.setVideo_info(video);
        // Only the model is given; the two nulls and 0 are not exercised here.
        row.setData(model, null, null, 0);
        TextView title = row.findViewById(R.id.title_tv);
        assertEquals("Derby highlights", title.getText().toString());

        // After start, VideoPlayerManager holds the video, which is why the next lines reach it
        // through static calls rather than through the row.
        row.findViewById(R.id.start).performClick();

        assertEquals(View.GONE, title.getVisibility());
        assertEquals(video.getVideo_src(), VideoPlayerManager.getCurrentDataSource().getData());
        // onToggleScreen is called directly on the current player's listener instead of finding a
        // button among the player's views.
        VideoPlayerManager.currentPlayer().getPlayerEventListener().onToggleScreen();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TVideoFullScreenActivity.class.getName(), opened.getComponent().getClassName());
        // Built from the recorded intent, so the activity starts with whatever the row put into
        // it.
        ActivityController<TVideoFullScreenActivity> controller = Robolectric.buildActivity(TVideoFullScreenActivity.class, opened).setup();
        TVideoFullScreenActivity screen = controller.get();
        assertEquals("Derby highlights", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // Runs pause, stop and destroy, so the activity's lifecycle is finished before tearDown
        // releases the player.
        controller.pause().stop().destroy();
    }
}
