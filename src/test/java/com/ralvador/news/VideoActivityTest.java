/*
 * Starts VideoActivity twice with the same url and title. The first run goes through start with
 * autoPlay true and checks the title text, the VideoView's uri, and that its shadow reached START.
 * The second run builds its intent with newIntance and autoPlay false, and expects the shadow's
 * state to be -1 rather than START.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** The in-app player plays the url it is given under its title; autoPlay false leaves it stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoActivityTest {

    @Test
    public void playsTheGivenUrlUnlessAskedToWait() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        // start launches through the application, so the intent is read back from the
        // application's shadow and the activity is built with exactly that intent.
        VideoActivity.start(app, "https://video.localhost/goal.mp4", "The goal", null, null, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        assertEquals("The goal", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals("https://video.localhost/goal.mp4", video.getVideoURIString());
        // START shows that start() was called on the view during setup, so playback began without
        // a tap.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // newIntance builds the same intent directly; the final false asks for no automatic start.
        VideoActivity waiting = Robolectric.buildActivity(VideoActivity.class,
                VideoActivity.newIntance(app, "https://video.localhost/goal.mp4", "The goal", null, null, false)).setup().get();
        assertEquals(-1, shadowOf((VideoView) waiting.findViewById(R.id.video_view)).getCurrentVideoState());
    }
}
