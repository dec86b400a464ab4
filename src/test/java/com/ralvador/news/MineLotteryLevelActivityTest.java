/*
 * Loads the level screen from the test server at the mylevel path. On success the test waits for
 * the empty view to go away. It then checks the title text and that the content layout holds one
 * text row per content item, in order. On a 500 reply it waits for the screen to finish, then
 * checks the toast and that the empty view was never hidden.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.util.ApiConfig;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ApiServer;
import standin.MainLooper;
import standin.ServerTest;

/**
 * The level screen against the stand-in server. instrumentedPackages gives this class a sandbox of
 * its own, so ApiConfig first loads here, after ApiServer.start has set the hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MineLotteryLevelActivityTest extends ServerTest {
    /**
     * Both tests answer this one endpoint, so it is kept in a single constant.
     */
    private static final String PATH = "/v3/user/user/mylevel";

    @Before
    public void setUp() {
        // Confirms that ApiConfig's base matches this class's server before any screen is built.
        assertEquals(server.url(), ApiConfig.SERVER);
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheLevelAndOneRowPerContentItem() throws Exception {
        // Two content items are sent, so two rows are expected; only the title and the rows are
        // asserted.
        server.answer(PATH, 200, "{\"code\":0,\"data\":{\"title\":\"Lv.3\",\"description\":\"Two more wins\","
                + "\"next_percent\":0.4,\"content\":[{\"item\":\"Free tips\"},{\"item\":\"Badge\"}]}}");
        MineLotteryLevelActivity activity = Robolectric.buildActivity(MineLotteryLevelActivity.class).setup().get();
        View empty = activity.findViewById(R.id.empty);
        // The empty view goes away once the data is bound, which signals that the reply was
        // handled.
        MainLooper.await(() -> empty.getVisibility() == View.GONE);

        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Lv.3", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        LinearLayout rows = activity.findViewById(R.id.content_layout);
        assertEquals(2, rows.getChildCount());
        // Index 1 must hold the second item, so the rows keep the server's order.
        assertEquals("Badge", ((TextView) rows.getChildAt(1)).getText().toString());
    }

    @Test
    public void serverErrorToastsAndClosesTheScreen() throws Exception {
        // A 500 status with a message body drives the error path.
        server.answer(PATH, 500, "{\"message\":\"down\"}");
        ActivityController<MineLotteryLevelActivity> controller = Robolectric.buildActivity(MineLotteryLevelActivity.class).setup();
        MineLotteryLevelActivity activity = controller.get();
        MainLooper.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The expected toast is a fixed text, not the server's "down" message.
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // The empty view stays up because no data was bound.
        assertFalse(activity.findViewById(R.id.empty).getVisibility() == View.GONE);
    }
}
