/*
 * Launches GuideActivity with the guide flag set. The flag's key is "MAIN_TOURNAMENT_GUIDE" plus
 * the app's key suffix. The test expects one guide page, a launch count of 2, and that a tap on
 * that page finishes the screen and writes the flag to false.
 */
package com.ralvador.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.ralvador.news.GuideActivity;
import com.ralvador.news.R;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void firstLaunchShowsTheGuideAndATapOnTheLastPageClosesIt() {
        String key = "MAIN_TOURNAMENT_GUIDE" + AppUtils.getKeySuffix(RuntimeEnvironment.getApplication());
        PreferenceUtils.getPreferences().edit().putBoolean(key, true).apply();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(2, PreferenceUtils.getAppLaunchTimes());

        pager.getChildAt(0).performClick();
        assertTrue(guide.isFinishing());
        // The default passed here is true, so a result of false shows that the flag was written as
        // false, not merely removed.
        assertFalse(PreferenceUtils.getPreferences().getBoolean(key, true));
    }
}
