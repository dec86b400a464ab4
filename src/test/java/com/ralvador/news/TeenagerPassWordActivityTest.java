/*
 * Checks the two-entry password flow of the teenager screen against canned server answers. setUp
 * stores status 0 so each test starts with the mode off. type puts a whole code into the first
 * child EditText of the code box, and title reads the heading that switches between the setting
 * and confirming prompts. A matching second entry leads to a request on the teenager check path
 * and, after its code 200 answer, to the mode being on; a mismatch resets the first entry and
 * sends nothing.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvador.news.util.AppSettings;
import com.ralvador.news.view.VerifyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/**
 * Turning the teenager mode on: a password typed twice is sent to the server, whose approval turns
 * the mode on; two different entries start over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class TeenagerPassWordActivityTest extends ServerTest {
    /**
     * Server path of the request that turns the mode on; both tests check what was written to it.
     */
    private static final String PATH = "/app/config/teenagerchecked";

    @Before
    public void setUp() {
        // Teenager status is kept in app settings, so it is reset to 0, meaning off, before each
        // test.
        AppSettings.setTeenagerStatus(RuntimeEnvironment.getApplication(), 0);
    }

    /**
     * Sets the whole code at once rather than key by key. The verify box must hold an EditText at
     * index 0.
     */
    private static void type(TeenagerPassWordActivity activity, String code) {
        VerifyEditText box = activity.findViewById(R.id.vet_code);
        ((EditText) box.getChildAt(0)).setText(code);
    }

    private static String title(TeenagerPassWordActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void samePasswordTwiceTurnsTheModeOn() throws Exception {
        server.answer(PATH, 200, "{\"code\":200}");
        TeenagerPassWordActivity activity = Robolectric.buildActivity(TeenagerPassWordActivity.class).setup().get();
        assertEquals(activity.getString(R.string.str_setting_password), title(activity));

        type(activity, "1234");
        // After one complete entry the heading switches to the confirm prompt.
        assertEquals(activity.getString(R.string.str_confirm_password), title(activity));
        type(activity, "1234");
        // The mode turns on only after the server answer is handled, so the main looper runs until
        // the setting reads as on.
        MainLooper.await(() -> AppSettings.isTeenagerMode(RuntimeEnvironment.getApplication()));

        assertTrue(AppSettings.isTeenagerMode(RuntimeEnvironment.getApplication()));
        // Status 1 on the saved model is the on value, the same number the status screen's tests
        // store for a mode that is on.
        assertEquals(1, AppSettings.getTeenagerModel().getStatus());
        String sent = server.written(PATH);
        // The written body must carry both the password and type=open; on failure the assertion
        // message shows the whole body.
        assertTrue(sent, sent.contains("pwd=1234") && sent.contains("type=open"));
    }

    @Test
    public void differentSecondEntryStartsOver() {
        TeenagerPassWordActivity activity = Robolectric.buildActivity(TeenagerPassWordActivity.class).setup().get();

        type(activity, "1234");
        type(activity, "4321");

        assertEquals(activity.getString(R.string.str_setting_password), title(activity));
        // The stored first password is empty again, so the next entry counts as a new first one.
        assertEquals("", activity.getFirstPassword());
        assertFalse(AppSettings.isTeenagerMode(RuntimeEnvironment.getApplication()));
        // null means no request was written to the path at all.
        assertEquals(null, server.written(PATH));
    }
}
