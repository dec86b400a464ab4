/*
 * Robolectric test for AdsReadStore: an id marked read is found whether it is given as a long, an
 * int or a string, and it is saved under read_news_ids in the app preferences.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsReadStoreTest {

    @Test
    public void openedArticleIsReadWhateverTheIdType() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing has been marked yet, so 4711 starts unread.
        assertFalse(AdsReadStore.isRead(4711L));
        AdsReadStore.markRead(app, 4711);
        // The id is marked as an int and queried as a string, and it still matches.
        assertTrue(AdsReadStore.isRead("4711"));
        assertTrue(PreferenceUtils.getPreferences(app).getStringSet("read_news_ids", null).contains("4711"));
    }
}
