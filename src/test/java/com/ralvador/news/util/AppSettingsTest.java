/*
 * Robolectric tests for three stored settings. NotWifiPromptView keeps its last prompt time across
 * new instances. Push status and its version start at -1 and 0 and read back what was set.
 * PlatformSettingWorker copies the platform string from work Data into the settings preferences.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.design.widget.NotWifiPromptView;

import androidx.work.Data;

import com.ralvador.news.PlatformSettingWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsTest {

    @Test
    public void notWifiPromptTimeIsKeptForTheNextPromptView() {
        Application app = RuntimeEnvironment.getApplication();
        // The view lives in an android.* package, so it reads Robolectric's clock.
        long now = ShadowSystem.currentTimeMillis();
        // The L suffix keeps the product a long: 40 × 24 × 3600 × 1000 is 3,456,000,000 ms, past
        // the int limit of 2,147,483,647. Forty days back cannot share a calendar month with now,
        // because no month has more than 31 days.
        new NotWifiPromptView(app).setLastTime(now - 40L * 24 * 3600 * 1000);
        // Each check uses a new view, so the time must come from storage rather than from the
        // instance that set it.
        assertFalse(new NotWifiPromptView(app).isInSameMonth());
        new NotWifiPromptView(app).setLastTime(now);
        assertTrue(new NotWifiPromptView(app).isInSameMonth());
    }

    @Test
    public void pushStatusStartsUnknownAndIsReadBackFromTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        // -1 and 0 are the values read before anything is stored.
        assertEquals(-1, AppSettings.getPushStatus(app));
        assertEquals(0, AppSettings.getPushStatusVersion(app));
        AppSettings.setPushStatus(app, 1);
        AppSettings.setPushStatusVersion(app, 120);
        // The value is read straight from the preferences under push_status to show where it is
        // kept.
        assertEquals(1, PreferenceUtils.getPreferences(app).getInt("push_status", -1));
        assertEquals(120, AppSettings.getPushStatusVersion(app));
    }

    @Test
    public void platformFromWorkerDataIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // The key argument and the Data entry are both named platform, and the value is expected
        // under that same key in the settings preferences.
        PlatformSettingWorker.INSTANCE.applyPlatform(app, "platform",
                new Data.Builder().putString("platform", "tablet").build());
        assertEquals("tablet", AppSettings.getSettingsPreferences(app).getString("platform", null));
    }
}
