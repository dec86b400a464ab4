/*
 * Checks the read markers kept through AppContentProvider. Each test registers the provider under
 * the com.ralvador.news authority so that Robolectric can reach the database. Talks and news are
 * marked through separate helpers, and neither may see the other's ids.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvador.news.db.AppContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkReadUtilsTest {

    @Test
    public void openedTalksAreRememberedInTheDatabase() {
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        assertFalse(TalkReadUtils.isRead("42"));

        TalkReadUtils.markRead(RuntimeEnvironment.getApplication(), "42");
        // An id that is not a number is expected not to be recorded as read.
        TalkReadUtils.markRead(RuntimeEnvironment.getApplication(), "not-a-number");

        assertTrue(TalkReadUtils.isRead("42"));
        assertFalse(TalkReadUtils.isRead("43"));
        assertFalse(TalkReadUtils.isRead("not-a-number"));
    }

    @Test
    public void readNewsAreKeptApartFromReadTalks() {
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        NewsNavigator.markRead(RuntimeEnvironment.getApplication(), "7");

        assertTrue(NewsNavigator.isRead("7"));
        assertFalse(TalkReadUtils.isRead("7"));
        // A null id counts as not read.
        assertFalse(NewsNavigator.isRead(null));
    }
}
