/*
 * Tests that a red-rain request for a page asks the ad server for that page's ads and posts a
 * RedPacketEvent only when a rain ad is among them. A subscriber object is registered on the
 * default EventBus for each test and removed afterwards. After the call the test waits on the main
 * looper for an event. It then checks the channel, the packet count and the packet id, or that no
 * event came at all.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.event.RedPacketEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A red-rain keyword comment asks the ad server for the page's ads; only its rain ads reach the comment page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class AppInitializerRedRainTest extends ServerTest {
    /**
     * Keeps the last RedPacketEvent delivered, or null if none arrived.
     */
    public static class Page {
        RedPacketEvent event;

        @Subscribe
        public void onEvent(RedPacketEvent event) {
            this.event = event;
        }
    }

    private final Page page = new Page();

    @Before
    public void setUp() {
        // The ad SDK is initialised before each test, ahead of the red-rain request that uses it.
        DQDAds.init(RuntimeEnvironment.getApplication());
        // The page is registered on the default, process-wide bus, so it is unregistered after
        // each test to stop events from leaking between tests.
        EventBus.getDefault().register(page);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(page);
    }

    @Test
    public void theRainAdOfThePageGoesToTheArticleCommentPage() throws Exception {
        // Two ads come back, but only the clarity_popup one counts as rain; the banner must be
        // filtered out.
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"banner\",\"ad_type\":\"big_picture_txt\",\"ad_source\":{}},"
                + "{\"aid\":\"rain-1\",\"ad_type\":\"clarity_popup\",\"ad_source\":{\"title\":\"Derby rain\"}}],\"sdk\":[]}");

        // "article" is passed as the page and comes back as the event's channel; "42" is the other
        // argument.
        AppInitializer.showRedRain(RuntimeEnvironment.getApplication(), "42", "article");
        MainLooper.await(() -> page.event != null);

        assertEquals("article", page.event.channel);
        // Exactly one packet arrives, the rain ad with aid "rain-1", so the banner never reaches
        // the page.
        assertEquals(1, page.event.packets.size());
        assertEquals("rain-1", page.event.packets.get(0).aid);
    }

    @Test
    public void withoutARainAdNothingRains() throws Exception {
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"banner\",\"ad_type\":\"big_picture_txt\",\"ad_source\":{}}],\"sdk\":[]}");

        AppInitializer.showRedRain(RuntimeEnvironment.getApplication(), "42", "article");
        // The same wait is used, although no event should come; the assertion expects it to end
        // with the event still null.
        MainLooper.await(() -> page.event != null);

        assertNull(page.event);
    }
}
