/*
 * Builds the settings screen and checks four things. Clearing the cache removes a file made in the
 * cache folder. The privacy row starts WebActivity with its address in "url". Each server-line
 * choice in the popup updates the app's API host. A line stored before the app starts is shown at
 * start. The line tests click the title five times and then chang_line to open the popup, read
 * from the application's latest PopupWindow. Each one resets the line with PushHelper.switchToApi
 * in finally, since the chosen host is global state.
 */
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
import standin.ServerTest;

/** Settings: clearing the cache empties the app's cache folder; the privacy policy opens in the web page; a chosen server line is taken,
 * and a line kept from an earlier run is taken at the start. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class SettingActivityTest extends ServerTest {
    @Test
    public void cleanCacheEmptiesTheCacheFolder() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A file is made in the cache folder so the clear has something to remove.
        File cached = new File(activity.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.clean_cache).performClick();
        // The file is deleted asynchronously, so the test waits on the main looper until it is
        // gone.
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

    @Test
    public void aCustomServerLineIsTakenOnConfirm() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Five title taps come before the line switch in every test that opens the line popup.
        for (int tap = 0; tap < 5; tap++) activity.findViewById(R.id.view_titlebar_title).performClick();
        activity.findViewById(R.id.chang_line).performClick();
        android.view.View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.user_defined).performClick();
        ((android.widget.EditText) popup.findViewById(R.id.user_line)).setText("http://127.0.0.1:9");
        popup.findViewById(R.id.comfirm).performClick();
        try {
            // The line text must start with the typed address followed by a newline, so more text
            // follows the address.
            assertTrue(((android.widget.TextView) activity.findViewById(R.id.line_text)).getText().toString().startsWith("http://127.0.0.1:9\n"));
        } finally {
            // Switching back to the API line in finally keeps the custom line out of the other
            // tests.
            com.ralvador.news.util.PushHelper.switchToApi();
        }
    }

    @Test
    public void everyServerLineOfferedIsTakenOnConfirm() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int tap = 0; tap < 5; tap++) activity.findViewById(R.id.view_titlebar_title).performClick();
        activity.findViewById(R.id.chang_line).performClick();
        android.view.View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.RadioGroup lines = popup.findViewById(R.id.radio_group);
        try {
            for (int i = 0; i < lines.getChildCount(); i++) {
                // Hidden radio buttons are skipped, so only the lines offered on screen are
                // checked.
                if (lines.getChildAt(i).getVisibility() != android.view.View.VISIBLE) continue;
                // apiHost is set to a marker before each option is tried, so every option must
                // itself write a new host on confirm.
                com.ralvador.news.util.PushHelper.apiHost = "unchanged";
                lines.getChildAt(i).performClick();
                popup.findViewById(R.id.comfirm).performClick();
                // The message is the option's label, naming the line that failed to change the
                // host.
                assertFalse(((android.widget.RadioButton) lines.getChildAt(i)).getText().toString(),
                        "unchanged".equals(com.ralvador.news.util.PushHelper.apiHost));
            }
        } finally {
            com.ralvador.news.util.PushHelper.switchToApi();
        }
    }

    @Test
    public void theBetaLineIsEachNameOfTheServerAndIsKept() {
        // The beta path points at the test server and is set as a system property before the
        // activity is built.
        String beta = server.url() + "/beta";
        System.setProperty("news.beta.path", beta);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int tap = 0; tap < 5; tap++) activity.findViewById(R.id.view_titlebar_title).performClick();
        activity.findViewById(R.id.chang_line).performClick();
        android.view.View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.beta).performClick();
        popup.findViewById(R.id.comfirm).performClick();
        try {
            // the article info, the comment pages and the profile requests read these names
            assertEquals(beta, com.ralvador.news.util.ApiConfig.Endpoints.baseUrl);
            assertEquals(beta, com.ralvador.news.constant.Urls.SERVER_PATH);
            assertEquals(beta, com.ralvador.news.util.ApiConfig.ApiEndpoints.apiBase);
            assertEquals(beta, com.ralvador.news.util.PreferenceUtils.getApiHost(activity));
        } finally {
            // The property is cleared in finally so that later builds do not pick up the beta
            // path.
            System.clearProperty("news.beta.path");
            com.ralvador.news.util.PushHelper.switchToApi();
        }
    }

    /** The app started on a device where Beta was chosen at an earlier run. */
    public static class BetaKept extends BaseApplication {
        @Override
        public void onCreate() {
            // The host is written before super.onCreate, and commit() writes it synchronously, so
            // the app start reads the stored line.
            com.ralvador.news.util.PreferenceUtils.getPreferences(this).edit().putString("api_host", server.url() + "/beta").commit();
            super.onCreate();
        }
    }

    /**
     * The config sets BetaKept as the application for this test only, so the line is stored before
     * any screen is built.
     */
    @Test
    @Config(application = BetaKept.class)
    public void theKeptLineIsTakenAtTheStart() {
        try {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // The shown line must start with the stored beta address followed by a newline.
            assertTrue(((android.widget.TextView) activity.findViewById(R.id.line_text)).getText().toString().startsWith(server.url() + "/beta\n"));
        } finally {
            com.ralvador.news.util.PushHelper.switchToApi();
        }
    }
}
