/*
 * Before each test, open answers the profile, timeline and following endpoints for user 2000000031
 * and builds the visible page for that user. The first test finds the post from the timeline
 * answer. The second clicks the tab at index 2 to reach the following list. The third builds a
 * second page for another user whose profile has an introduction.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.news.start.StartApp;
import com.ralvador.news.view.TabItemLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A user's page: the posts tab lists what the user posted, the follow tab whom the user follows. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PersonalInfoCenterActivityTest extends ServerTest {
    /**
     * Built fresh by open before each test; only the first two tests read it.
     */
    private Activity activity;

    @Before
    public void open() {
        // post_total and following_total of 1 match the single timeline entry and single followed
        // user answered below.
        server.answer("/users/profile/2000000031", 200, "{\"user\":{\"id\":\"2000000031\",\"username\":\"raywinters\","
                + "\"created_at\":\"2025-03-02 10:00:00\",\"post_total\":1,\"following_total\":1}}");
        // The timeline holds one topic entry, and its content is the text the posts tab must show.
        server.answer("/users/timeline/2000000031", 200, "{\"next\":\"\",\"timeline\":[{\"type\":\"topic\",\"created_at\":\"2026-12-14 20:15:00\","
                + "\"topic\":{\"id\":880001,\"content\":\"Best away kit in years?\",\"group\":{\"title\":\"Matchday Chat\"}}}]}");
        server.answer("/user/following/2000000031", 200, "{\"total\":1,\"next\":\"\",\"data\":[{\"id\":2000000032,"
                + "\"username\":\"cornerflag_kim\",\"relation\":\"following\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoCenterActivity.class).putExtra("user_id", "2000000031");
        activity = Robolectric.buildActivity(PersonalInfoCenterActivity.class, intent).setup().visible().get();
    }

    @Test
    public void postsTabListsThePosts() throws Exception {
        MainLooper.await(() -> StartApp.describe(activity).contains("Best away kit in years?"));

        assertTrue(StartApp.describe(activity).contains("Best away kit in years?"));
    }

    @Test
    public void followTabListsTheFollowedUsers() throws Exception {
        ((TabItemLayout) activity.findViewById(R.id.tab_layout)).getTabItem(2).performClick();
        MainLooper.await(() -> StartApp.describe(activity).contains("cornerflag_kim"));

        assertTrue(StartApp.describe(activity).contains("cornerflag_kim"));
    }

    @Test
    public void aShortIntroductionIsShown() throws Exception {
        // Uses its own user id, so the text is searched on a page other than the one open built.
        server.answer("/users/profile/2000000033", 200, "{\"user\":{\"id\":\"2000000033\",\"username\":\"kit_fan\","
                + "\"created_at\":\"2025-03-02 10:00:00\",\"introduction\":\"Hi all\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoCenterActivity.class).putExtra("user_id", "2000000033");
        Activity page = Robolectric.buildActivity(PersonalInfoCenterActivity.class, intent).setup().visible().get();
        MainLooper.await(() -> StartApp.describe(page).contains("Hi all"));

        assertTrue(StartApp.describe(page).contains("Hi all"));
    }
}
