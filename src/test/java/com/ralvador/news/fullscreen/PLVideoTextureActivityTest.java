/*
 * Opens the full-screen video route through the router, builds the activity from the intent it
 * started, and waits until the title view shows the title the server returned. The route's kind
 * and id, reply and 5, make up the server path the activity is expected to request.
 */
package com.ralvador.news.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.news.R;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A full-screen video link opens the player with the video the server names for its kind and id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class PLVideoTextureActivityTest extends ServerTest {

    @Test
    public void fullScreenLinkShowsItsVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        // Registered before the route opens, because the built activity is expected to fetch the
        // video during setup.
        server.answer("/v2/video/fullscreen/reply/5", 200, "{\"id\":\"5\",\"title\":\"Bicycle kick\",\"video_src\":\"https://video.localhost/5.mp4\"}");

        // The started intent is read from the shadow application and then used to build the
        // activity here.
        assertTrue(Routers.open(app, "ralvador://v1/videoFullscreen/reply/5"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        PLVideoTextureActivity activity = Robolectric.buildActivity(PLVideoTextureActivity.class, intent).setup().get();

        TextView title = activity.findViewById(R.id.video_title);
        // Waits for any title text to appear, then checks that it is the server's title.
        MainLooper.await(() -> title.getText().length() > 0);
        assertEquals("Bicycle kick", title.getText().toString());
    }
}
