/*
 * Robolectric tests for AppSharePreferences, whose values go through SPContentProvider. The
 * provider is registered under its authority before each test so that reads and writes reach it.
 * One test saves an int, a boolean and a string and reads each back, including the token after it
 * is deleted. The other test checks that clearing the LAST_MODIFIED entries leaves the other keys.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvador.news.db.SPContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSharePreferencesTest {

    private Context context;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SPContentProvider.class, SPContentProvider.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsAreKeptInTheProviderStoreWithTheirTypes() {
        AppSharePreferences.saveWebTextSize(context, 18);
        AppSharePreferences.saveNightModel(context, true);
        AppSharePreferences.saveToken(context, "t-1");

        assertEquals(18, AppSharePreferences.getWebTextSize(context));
        // A saved true reads back as 2 from getNightModelInt, while getAll shows it stored as the
        // string true under NIGHTMODEL.
        assertEquals(2, AppSharePreferences.getNightModelInt(context));
        assertEquals("t-1", AppSharePreferences.getToken(context));
        assertEquals("true", AppSharePreferences.getDefault(context).getAll().get("NIGHTMODEL"));

        AppSharePreferences.deleteToken(context);
        // After deletion the token reads as an empty string, not null.
        assertEquals("", AppSharePreferences.getToken(context));
    }

    @Test
    public void removingAllLastModifiedKeepsTheOtherKeys() {
        AppSharePreferences.getDefault(context).edit()
                .putLong("LAST_MODIFIED_1", 10L).putLong("LAST_MODIFIED_2", 20L).commit();
        AppSharePreferences.saveToken(context, "keep");

        // removeAllLastModified returns true here, after it has removed both LAST_MODIFIED
        // entries.
        assertTrue(AppSharePreferences.removeAllLastModified(context));

        assertFalse(AppSharePreferences.getDefault(context).contains("LAST_MODIFIED_1"));
        assertFalse(AppSharePreferences.getDefault(context).contains("LAST_MODIFIED_2"));
        assertEquals("keep", AppSharePreferences.getToken(context));
    }
}
