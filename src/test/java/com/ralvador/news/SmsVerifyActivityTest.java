/*
 * Opens SmsVerifyActivity with type extra 1 against the shared ServerTest server, whose answers
 * are set per path before the screen starts. One test requests a code and inspects the request
 * body the server recorded. The other waits for the screen to store a country, taps the area
 * field, builds the country picker from the intent that tap started, and reads the picker's
 * rendered text.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The phone screen: a code is asked for the country shown, and the area opens the list of countries to pick from. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class SmsVerifyActivityTest extends ServerTest {
    private static SmsVerifyActivity open() {
        // Built straight from the application context, with only the type extra set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsVerifyActivity.class).putExtra("type", 1);
        return Robolectric.buildActivity(SmsVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void codeIsAskedForChinaBeforeACountryIsPicked() throws Exception {
        // Answered before the screen opens, so the code request gets a success reply.
        server.answer("/v2/sms/send", 200, "{\"success\":true}");
        SmsVerifyActivity activity = open();
        ((EditText) activity.findViewById(R.id.phone)).setText("13800138000");
        activity.findViewById(R.id.verify).performClick();
        // The request runs off the main thread, and written(path) stays null until the server has
        // recorded a body for that path.
        MainLooper.await(() -> server.written("/v2/sms/send") != null);

        String sent = server.written("/v2/sms/send");
        assertNotNull(sent);
        // No country was picked, so the body carries CN, the country the screen starts with.
        assertTrue(sent, sent.contains("country_code=CN"));
    }

    @Test
    public void areaListsTheCountries() throws Exception {
        // One recommended country, plus two more grouped under the letters G and P in the all
        // section.
        server.answer("/v2/sms/countries", 200, "{\"recommend\":{\"CN\":{\"country\":\"China\",\"country_code\":\"CN\",\"code\":\"86\"}},"
                + "\"all\":{\"G\":{\"DE\":{\"country\":\"Germany\",\"country_code\":\"DE\",\"code\":\"49\"}},"
                + "\"P\":{\"PT\":{\"country\":\"Portugal\",\"country_code\":\"PT\",\"code\":\"351\"}}}}");
        SmsVerifyActivity activity = open();
        // Waits until AppSharePreferences holds a country, so the picker opens only after the
        // screen has stored one.
        MainLooper.await(() -> com.ralvador.news.util.AppSharePreferences.getCountry(activity) != null);
        activity.findViewById(R.id.area).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryCodeActivity.class.getName(), picker.getComponent().getClassName());

        CountryCodeActivity list = Robolectric.buildActivity(CountryCodeActivity.class, picker).setup().visible().get();
        // The picker loads its list on its own, so the test waits for Portugal, the last entry in
        // the answer, before checking both names.
        MainLooper.await(() -> StartApp.describe(list).contains("Portugal"));
        assertTrue(StartApp.describe(list).contains("Germany"));
        assertTrue(StartApp.describe(list).contains("Portugal"));
    }
}
