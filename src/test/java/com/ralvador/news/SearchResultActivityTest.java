/*
 * Launches SearchResultActivity through StartApp.launch with a list of SearchModel rows under
 * "result" and a keyword under "keyword". It then checks the screen's described text for a header
 * quoting the keyword and for each row's name.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.news.model.SearchModel;
import com.ralvador.news.start.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** All the hits of one kind of a search ("more" under a search section): the rows it was given, under the keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.ralvador.news.start"})
public class SearchResultActivityTest {

    @Before
    public void setUp() {
        // The image loader is set up with the app's cache folder before each test, ahead of the
        // launch.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheUsersFoundForTheKeyword() {
        ArrayList<SearchModel> users = new ArrayList<>();
        for (String name : new String[]{"Marco", "Mario"}) {
            SearchModel user = new SearchModel();
            // itemType "user" on both rows is what leads the header to name users.
            user.itemType = "user";
            user.username = name;
            users.add(user);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putParcelableArrayListExtra("result", users).putExtra("keyword", "Mar");
        Activity activity = StartApp.launch(intent);

        // describe returns the screen's text, which also serves as each assertion's message, so a
        // failure prints everything that was shown.
        String shown = StartApp.describe(activity);
        assertTrue(shown, shown.contains("Users matching \"Mar\""));
        assertTrue(shown, shown.contains("Marco"));
        assertTrue(shown, shown.contains("Mario"));
    }
}
