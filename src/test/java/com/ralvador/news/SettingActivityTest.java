package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;

/** Settings: clearing the cache empties the app's cache folder; the privacy policy opens in the web page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class SettingActivityTest {
    @Test
    public void cleanCacheEmptiesTheCacheFolder() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(activity.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.clean_cache).performClick();
        MainLooper.await(() -> !cached.exists());

        assertFalse(cached.exists());
    }

    @Test
    public void privacyPolicyOpensTheWebPageWithItsAddress() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_private_policy).performClick();

        android.content.Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://topic.newsapp.example/webapp/privacy/privacy.html", web.getStringExtra("url"));
    }
}
