/*
 * Loads the followed channels from a canned answer and lays the list out at a fixed size so that
 * row views exist. It then unfollows the Tigers row through its confirm dialog. Finally it checks
 * both that the list has shrunk and the body sent to /channel/unfollow.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;
import standin.ServerTest;

/** The followed list editor: loads what the user follows, and an unfollow is sent to the server and leaves the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SubscriptionEditActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // ImageLoader is set up before each test with the app's cache directory.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheFollowedTeamsAndUnfollowsOne() throws Exception {
        // Two followed teams, one given as favourite_team and one inside favourite_list, plus a
        // user entry that the list leaves out.
        server.answer("/user/followed_channels_new", 200, "{\"favourite_team\":{\"id\":11,\"object_id\":\"7\",\"type\":\"team\",\"name\":\"Lions\"},"
                + "\"favourite_list\":[{\"id\":12,\"object_id\":\"8\",\"type\":\"team\",\"name\":\"Tigers\"},{\"id\":13,\"type\":\"user\",\"name\":\"Ann\"}]}");
        server.answer("/channel/unfollow", 200, "{}");
        SubscriptionEditActivity activity = Robolectric.buildActivity(SubscriptionEditActivity.class,
                SubscriptionEditActivity.getIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The channels load asynchronously, so the wait ends at the first row the adapter reports.
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0);

        // hint, modify row, Lions, Tigers, closing row (the followed user is left out)
        assertEquals(5, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 1920 binds the rows, so
        // findViewHolderForAdapterPosition can return them without a window.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 3 is the Tigers row, counting hint, modify row, Lions and then Tigers from 0.
        RecyclerView.ViewHolder tigers = list.findViewHolderForAdapterPosition(3);
        assertNotNull(tigers);
        assertEquals("Tigers", ((TextView) tigers.itemView.findViewById(R.id.name)).getText().toString());

        tigers.itemView.findViewById(R.id.unfollow).performClick();
        // The unfollow button opens a dialog, and its confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Removing Tigers takes the count from 5 to 4.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 4);

        // The body names the channel by its id, 12, not by its object_id, 8.
        assertEquals("channel_ids=12", server.written("/channel/unfollow"));
    }
}
