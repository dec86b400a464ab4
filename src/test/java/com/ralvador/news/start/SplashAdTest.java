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
import com.ralvador.ads.sdk.ui.DqdSplashAdView;
import com.ralvador.news.BaseSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import standin.MainLooper;
import standin.ServerTest;

/** The launcher shows the own ad server's splash ad over the logo; when it closes the main screen opens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class SplashAdTest extends ServerTest {
    private static final String VIDEO = "http://img.example/derby-splash.mp4";

    @After
    public void tearDown() {
        new File(AdsUtils.getCachePath(null, VIDEO)).delete();
    }

    @Test
    public void theSplashAdHoldsTheScreenUntilItClosesThenMainOpens() throws Exception {
        File cached = new File(AdsUtils.getCachePath(null, VIDEO));
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"splash-1\",\"ad_type\":\"video_loading\","
                + "\"ad_source\":{\"title\":\"Derby week\",\"video\":[{\"video_url\":\"" + VIDEO + "\"}]}}],\"sdk\":[]}");
        Intent launcher = StartApp.startIntent(BaseSplashActivity.class.getName(), "");
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class, launcher).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        MainLooper.await(() -> content.getChildCount() > 1);

        DqdSplashAdView ad = (DqdSplashAdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.base_splash_video_parent).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseSplashActivity.SPLASH_TIME));
        assertNull(shadowOf(splash).getNextStartedActivity());

        ad.dismiss();
        assertEquals("com.ralvador.news.MainActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
