/*
 * Tests the followed-channels fragment, which gets its data through the default EventBus rather
 * than a request. A FansEvent carries the channel list, and a FocusFansEvent carries the position
 * to unfollow. The first test stores a user row through the app's content provider and answers the
 * unfollow path. It confirms the dialog the event opens, then expects the body to name channel 5
 * and the row to go. The second test detaches and reattaches the fragment and checks that a later
 * list still reaches the rebuilt view.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ContentValues;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.gson.SubscriptionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.MainLooper;
import standin.ServerTest;

/** The followed channels: the list the event brings is shown, and a confirmed unfollow posts the channel and takes its row out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class FocusFansFragmentTest extends ServerTest {

    /**
     * Builds a channel with only the id and name, which are what the rows, the dialog text and the
     * request body use here.
     */
    private static SubscriptionModel channel(int id, String name) {
        SubscriptionModel model = new SubscriptionModel();
        model.id = id;
        model.name = name;
        return model;
    }

    @Test
    public void confirmedUnfollowTakesTheChannelOut() throws Exception {
        // The provider is registered under the app's authority so that the user insert below has a
        // provider to go to.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        ContentValues cv = new ContentValues();
        // The user row is written before the fragment opens, so it is in place when the unfollow
        // runs.
        cv.put("_id", 0);
        cv.put("user_id", 42);
        cv.put("access_token", "tok-42");
        RuntimeEnvironment.getApplication().getContentResolver().insert(AppContentProvider.User.CONTENT_URI, cv);
        server.answer("/channel/unfollow", 200, "{}");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FocusFansFragment fragment = new FocusFansFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<SubscriptionModel> list = new ArrayList<>();
        list.add(channel(5, "Arsenal"));
        list.add(channel(6, "Milan"));

        // A post on the default bus from the test thread is delivered before post returns, so the
        // two channels can be counted as rows at once.
        EventBus.getDefault().post(new FocusFansFragment.FansEvent(list));
        RecyclerView rows = fragment.getView().findViewById(R.id.recylerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Position 0 picks Arsenal, the first channel, and the confirm dialog opened for it names
        // it.
        EventBus.getDefault().post(new FocusFansFragment.FocusFansEvent(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unfollow Arsenal?", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        MainLooper.await(() -> rows.getAdapter().getItemCount() == 1);

        assertEquals(1, rows.getAdapter().getItemCount());
        // The body carries the channel id 5 taken from position 0, not the position itself.
        assertEquals("channel_ids=5", server.written("/channel/unfollow"));
        // The activity is destroyed so that this fragment's lifecycle ends before the next test
        // posts on the default bus, which is a single static instance shared by all tests.
        controller.destroy();
    }

    @Test
    public void aReopenedViewListsTheChannels() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FocusFansFragment fragment = new FocusFansFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // the view goes and comes back while the fragment lives on, as on a back stack
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Attaching again builds a new view, so the RecyclerView is looked up only after the list
        // is posted.
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        List<SubscriptionModel> list = new ArrayList<>();
        list.add(channel(5, "Arsenal"));

        EventBus.getDefault().post(new FocusFansFragment.FansEvent(list));
        RecyclerView rows = fragment.getView().findViewById(R.id.recylerView);
        assertEquals(1, rows.getAdapter().getItemCount());
        controller.destroy();
    }
}
