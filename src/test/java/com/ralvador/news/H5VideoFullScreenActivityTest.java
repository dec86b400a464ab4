/*
 * Checks that a web page's h5_play_video call reaches the full-screen video player. A plain
 * activity hosts a bridge web view wrapped with the default plugins, and the test simulates the
 * page making the call. It takes the intent that call started from the application, builds
 * H5VideoFullScreenActivity from it, and checks the player's data source and the texture view
 * added to the screen. Back must finish the screen, and the player singleton is released after
 * each test.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.ralvador.module.news.R;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.base.WebPluginFactory;
import com.ralvador.news.web.base.WebViewWrapper;
import com.ralvador.news.web.base.WebViewWrapperTest;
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

import java.lang.reflect.Field;

import standin.ServerTest;

/** A page asks for its video full screen (h5_play_video): the route opens the full-screen player on it, and back closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class H5VideoFullScreenActivityTest extends ServerTest {

    /**
     * ARouter starts its routes from the application it was first given (ARouter.init runs once per
     * JVM sandbox): point it at this test's application.
     */
    public static void routeFromThisApp() throws Exception {
        // Reflection on the router's internal launcher class writes its static context field; the
        // null receiver works because the field is static.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() throws Exception {
        routeFromThisApp();
    }

    @After
    public void tearDown() {
        // VideoPlayerManager is a process-wide singleton, so releasing it keeps this test's data
        // source out of later tests in the same sandbox.
        VideoPlayerManager.getInstance().release();
    }

    @Test
    public void thePageVideoOpensFullScreenAndBackClosesIt() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NestedJsBridgeWebView web = new NestedJsBridgeWebView(page);
        WebViewWrapper wrapper = new WebViewWrapper(web, new FrameLayout(page), WebViewWrapperTest.pageOf(page), null);
        // The default plugins are registered before the page call so that the h5_play_video action
        // has a handler.
        wrapper.setPluginFactory(new WebPluginFactory(wrapper, wrapper.getPageHelper()).addDefaultPlugins());
        // The video URL points at the test server, and the same string is expected back as the
        // player's data source.
        String video = server.url() + "/video/goal.mp4";

        // The JSON payload passes video_src and an empty cover_url.
        WebViewWrapperTest.pageCalls(web, "h5_play_video", "{\"video_src\":\"" + video + "\",\"cover_url\":\"\"}");

        // The route starts from the application context set in routeFromThisApp, so the intent is
        // read from the application's shadow, not the page's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5VideoFullScreenActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric records started intents without running them, so the screen is built by hand
        // from the captured intent.
        ActivityController<H5VideoFullScreenActivity> controller = Robolectric.buildActivity(H5VideoFullScreenActivity.class, opened).setup();
        H5VideoFullScreenActivity screen = controller.get();
        assertEquals(video, VideoPlayerManager.getInstance().getDataSource().getData());
        FrameLayout container = screen.findViewById(R.id.listPlayContainer);
        assertTrue(container.getChildAt(0) instanceof TextureView);

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // Running the rest of the lifecycle tears the screen down before tearDown releases the
        // player.
        controller.pause().stop().destroy();
    }
}
