/*
 * Checks that the phone sign-up screen loads the country list from the countries endpoint and
 * stores it in preferences. A tap on the area must then open CountryCodeActivity, which shows an
 * entry from that list. The canned answer groups countries under recommend, and under letter keys
 * inside all.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvador.news.CountryCodeActivity;
import com.ralvador.news.R;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The phone sign-up screen: the area opens the countries the screen loaded, to pick from. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class SmsVerifyActivityTest extends ServerTest {
    @Test
    public void areaListsTheCountriesTheScreenLoaded() throws Exception {
        server.answer("/v2/sms/countries", 200, "{\"recommend\":{\"CN\":{\"country\":\"China\",\"country_code\":\"CN\",\"code\":\"86\"}},"
                + "\"all\":{\"G\":{\"DE\":{\"country\":\"Germany\",\"country_code\":\"DE\",\"code\":\"49\"}},"
                + "\"P\":{\"PT\":{\"country\":\"Portugal\",\"country_code\":\"PT\",\"code\":\"351\"}}}}");
        SmsVerifyActivity activity = Robolectric.buildActivity(SmsVerifyActivity.class).setup().get();
        // The test waits until the stored country codes are non-null, so the area tap happens only
        // after the list has been loaded and saved.
        MainLooper.await(() -> PreferenceUtils.getCountryCodes(activity) != null);
        activity.findViewById(R.id.area).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryCodeActivity.class.getName(), picker.getComponent().getClassName());

        CountryCodeActivity list = Robolectric.buildActivity(CountryCodeActivity.class, picker).setup().visible().get();
        // Portugal appears only under all, in the P group, so finding it shows the full list was
        // rendered and not just the recommended entry.
        MainLooper.await(() -> StartApp.describe(list).contains("Portugal"));
        assertTrue(StartApp.describe(list).contains("Portugal"));
    }
}
