/*
 * Answers the customtag endpoint for id 77, opens the tag page with that id as playerId, and waits
 * until the header shows the tag's name. It then checks that the follow button has some label and
 * that the pager has height and starts no higher than the tab row's bottom. Finally it checks that
 * tapping back finishes the activity.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A tag's page (ralvador://v1/customtag/<id>): the header shows the name and a labelled follow button above the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class OtherInfoActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // Runs before each test, so the image loader is ready before the page is built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheNameTheFollowButtonAndThePagesAndBackCloses() throws Exception {
        server.answer("/customtag/77", 200, "{\"id\":\"77\",\"name\":\"Lena Ortiz\",\"en_name\":\"Writer\",\"page_title\":\"Lena Ortiz\"}");
        // The extra key is playerId even though it carries a tag id; its value must match the 77
        // in the answered path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("playerId", "77");
        OtherInfoActivity activity = Robolectric.buildActivity(OtherInfoActivity.class, intent).setup().visible().get();
        TextView name = activity.findViewById(R.id.player_name);
        // contentEquals compares against the CharSequence from getText without first turning it
        // into a String.
        MainLooper.await(() -> "Lena Ortiz".contentEquals(name.getText()));

        assertEquals("Lena Ortiz", name.getText().toString());
        Button follow = activity.findViewById(R.id.follow_btn);
        // Only checks that the label is not empty, not its wording, so either follow state passes.
        assertFalse(follow.getText().toString().isEmpty());
        View pager = activity.findViewById(R.id.view_pager);
        // getTop and getBottom are measured from each view's own parent. The message carries the
        // pager height, so a failure shows it.
        assertTrue("pager " + pager.getHeight(), pager.getHeight() > 0 && pager.getTop() >= activity.findViewById(R.id.tab_layout).getBottom());
        activity.findViewById(R.id.back).performClick();
        // isFinishing turns true once the activity has called finish, which the back click is
        // expected to trigger.
        assertTrue(activity.isFinishing());
    }
}
