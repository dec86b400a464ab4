/*
 * Launches the daily picks screen through StartApp against a canned topics/editor answer of two
 * days, each with one thread. It reads the rendered screen back as one string with
 * StartApp.describe.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.news.start.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The daily picks (ralvador://v1/main/group/dailyelite): each day's header above the threads picked that day. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class EverydayBestActivityTest extends ServerTest {
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsEachDayWithItsPickedThreads() {
        // The days come newest first, and each day nests its own topic list under the same "topic"
        // key as the outer list.
        server.answer("/topics/editor", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"topic\":["
                + "{\"date\":\"12-15\",\"topic\":[{\"id\":\"31\",\"title\":\"Best away kit of the season\"}]},"
                + "{\"date\":\"12-14\",\"topic\":[{\"id\":\"32\",\"title\":\"Fans rate the new stadium\"}]}]}}");
        // launch takes the intent and returns the running activity, so no builder is needed here.
        Activity activity = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), EverydayBestActivity.class));

        // The rendered text is also the failure message, so a mismatch shows what the screen
        // actually held.
        String shown = StartApp.describe(activity);
        assertTrue(shown, shown.contains("Daily picks"));
        // the title has the width of its bar, not the 0 px a weight gives in a frame
        assertTrue(activity.findViewById(R.id.view_titlebar_title).getWidth() > 0);
        // Headers and titles are expected in one comma-separated run, which checks their order and
        // pairing as well as their presence.
        assertTrue(shown, shown.contains("12-15, Best away kit of the season, 12-14, Fans rate the new stadium"));
    }
}
