package com.ralvador.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country picker opened before any screen loaded the list: it lists the countries the app ships with. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeActivityTest {
    @Test
    public void coldStartListsTheBundledCountries() {
        CountryCodeActivity list = Robolectric.buildActivity(CountryCodeActivity.class).setup().visible().get();

        assertFalse(list.isFinishing());
        assertTrue(StartApp.describe(list).contains("China"));
    }
}
