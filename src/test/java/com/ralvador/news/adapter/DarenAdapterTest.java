/*
 * Binds a single ProfileUser through DarenAdapter inside a RecyclerView that is attached to an
 * activity, and reads the resulting row through its data-binding class. The list must be laid out
 * before findViewHolderForAdapterPosition can return the row's holder, and that happens once the
 * main looper has been idled.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.databinding.ItemDarenUserlistBinding;
import com.ralvador.news.entity.ProfileUser;
import com.ralvador.news.model.RegionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The talent list: a row shows the user's name, where they are with their followers, and whether they are followed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DarenAdapterTest {

    @Test
    public void aRowShowsTheUserAndTheFollowState() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        ProfileUser user = new ProfileUser();
        user.setUsername("striker10");
        user.setRelation("following");
        user.setFollowers_total(42);
        RegionModel region = new RegionModel();
        region.phrase = "Madrid";
        user.setRegion(region);
        // DarenAdapter is subclassed anonymously so that onFollow can be given an empty body,
        // because the follow action itself is not checked here.
        DarenAdapter adapter = new DarenAdapter(activity, Collections.singletonList(user), "test") {
            @Override
            public void onFollow(int position) {
            }
        };
        adapter.setLoadMoreEnable(false);
        list.setAdapter(adapter);
        // Running the queued main-looper work lets the RecyclerView lay out and bind position 0.
        // Without it, findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();

        ItemDarenUserlistBinding row = ((DarenAdapter.DarenViewHolder) list.findViewHolderForAdapterPosition(0)).getBinding();
        // The username sits inside a compound view, so its TextView is looked up by view_username
        // within usernameText.
        assertEquals("striker10", ((TextView) row.usernameText.findViewById(com.ralvador.module.news.R.id.view_username)).getText().toString());
        // The location line joins the region phrase, the followed string resource and the follower
        // count with no separators, giving "Madrid", then that text, then "42".
        assertEquals("Madrid" + activity.getString(com.ralvador.module.news.R.string.followed) + "42", row.locationText.getText().toString());
        // A relation of "following" must show the core module's followed label on the follow
        // button.
        assertEquals(activity.getString(com.renvato.core.R.string.follow_button_followed), row.followButton.followButton.getText().toString());
    }
}
