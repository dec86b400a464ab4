/*
 * Checks the saved search history: entries come back newest first, trimmed, once each, without
 * blanks, and at most ten of them.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvador.news.model.SearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilsSearchHistoryTest {

    @Test
    public void searchHistoryKeepsTenNewestKeywordsOnceEach() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 12; i++) {
            PreferenceUtils.saveSearchHistory(app, "k" + i);
        }
        // Twelve saves leave k11 down to k2. Re-saving k5 with spaces moves the trimmed k5 to the
        // front. The blank save adds nothing. The result is k5, k11, k10, k9, k8, k7, k6, k4, k3,
        // k2.
        PreferenceUtils.saveSearchHistory(app, " k5 ");
        PreferenceUtils.saveSearchHistory(app, "  ");
        List<SearchModel> history = PreferenceUtils.getSearchHistory(app);
        assertEquals(10, history.size());
        assertEquals("k5", history.get(0).keyword);
        assertEquals("k11", history.get(1).keyword);
        assertEquals("k2", history.get(9).keyword);
    }
}
