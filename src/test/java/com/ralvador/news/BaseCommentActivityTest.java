/*
 * Checks that the comment screen, opened with a news id extra, finishes when the back view of its
 * title bar is clicked. One sample API server is started for the whole class from a local
 * directory and reset once all its tests have run, so the screen's requests have something to
 * answer them.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.renvato.core.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.ApiServer;

/** The comment page its link opens: the title bar's back key closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class BaseCommentActivityTest {
    /**
     * Static so that the class-level setup and teardown can reach it; it is set once in
     * startServer and only reset in forget, never replaced.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        server.reset();
    }

    @Test
    public void theBackKeyClosesThePage() {
        // The image loader is set up with the application's cache directory before the activity is
        // built, so it is ready by the time the screen is created.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseCommentActivity.class).putExtra("NEWS_ID_KEY", "91001");
        // setup() drives create, start and resume, so the title bar is inflated before
        // findViewById looks it up.
        BaseCommentActivity activity = Robolectric.buildActivity(BaseCommentActivity.class, intent).setup().get();
        SimpleBackTitleView title = activity.findViewById(R.id.simple_title_view);

        title.getBackView().performClick();

        // Clicking does not destroy the activity here; isFinishing only shows that finish() was
        // called.
        assertTrue(activity.isFinishing());
    }
}
