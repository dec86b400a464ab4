/*
 * Serves samples/splash through ApiServer and starts BaseSplashActivity twice within one test. At
 * the first start only the logo shows while the ad picture is fetched and cached; after
 * SPLASH_TIME the app moves on to MainActivity. At the second start the cached picture and its
 * skip control show. The screen stays past SPLASH_TIME and moves on only after a further 5 s, then
 * finishes.
 */
package com.ralvador.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.news.BaseSplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import standin.ApiServer;
import standin.MainLooper;

/**
 * The own ad server's splash ad (samples/splash: a picture ad of 5 s) shows from the start after the one that
 * fetched it: the first start caches its picture and the logo hands over; the next shows the picture with its
 * skip control over the logo until the ad closes, then the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class SplashAdTest {
    // One server is shared by the whole class and started once before any test.
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/splash"));
    }

    private static BaseSplashActivity start() throws Exception {
        // Builds the same launcher intent that StartApp uses, with no extras.
        Intent launcher = StartApp.startIntent(BaseSplashActivity.class.getName(), "");
        return Robolectric.buildActivity(BaseSplashActivity.class, launcher).setup().get();
    }

    @Test
    public void anAdFetchedAtOneStartShowsAtTheNext() throws Exception {
        String picture = server.url() + "/ads/img/derby-week.png";
        BaseSplashActivity first = start();
        // Each time the condition is checked, any services the app started are run first, until
        // the picture is cached.
        MainLooper.await(() -> {
            StartApp.runStartedServices();
            return AdsUtils.isCached(first, picture);
        });
        assertTrue(AdsUtils.isCached(first, picture));
        // At the first start the content view holds a single child, because no ad picture has been
        // added yet.
        assertEquals(1, ((ViewGroup) first.findViewById(android.R.id.content)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplashActivity.SPLASH_TIME));
        assertEquals("com.ralvador.news.MainActivity", shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        BaseSplashActivity next = start();
        MainLooper.await(() -> next.findViewById(R.id.ad_skip_time) != null);
        AdUnifyImageView image = next.findViewById(R.id.base_splash_image);
        assertTrue(image.getHierarchy().hasImage());
        assertEquals(View.VISIBLE, next.findViewById(R.id.ad_skip_time).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplashActivity.SPLASH_TIME));
        // At SPLASH_TIME the ad is still showing, so nothing has been started yet.
        assertNull(shadowOf(next).getNextStartedActivity());

        // The further 5000 ms matches the ad's 5 s length. After it, MainActivity opens and the
        // splash screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals("com.ralvador.news.MainActivity", shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }
}
