/*
 * Checks that TeamGallery2Adapter, attached to a horizontal RecyclerView inside a real activity,
 * lays out exactly as many children as its latest list holds when a three-group list is replaced
 * by a one-group list. Each setData is followed by idling the main looper, so the RecyclerView's
 * posted layout pass runs before the next step.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.model.gson.CoterieModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The hot groups strip: each new list shows exactly its own groups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TeamGallery2AdapterTest {

    /**
     * Makes count groups titled Group 0 onward, so each row is distinct.
     */
    private static List<CoterieModel> groups(int count) {
        List<CoterieModel> groups = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CoterieModel group = new CoterieModel();
            group.title = "Group " + i;
            groups.add(group);
        }
        return groups;
    }

    @Test
    public void aShorterListShowsOnlyItsOwnGroups() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.setContentView(list);
        TeamGallery2Adapter adapter = new TeamGallery2Adapter(activity);
        list.setAdapter(adapter);
        // The second argument is left null in both calls.
        adapter.setData(groups(3), null);
        shadowOf(Looper.getMainLooper()).idle();

        adapter.setData(groups(1), null);
        shadowOf(Looper.getMainLooper()).idle();

        // After shrinking from 3 groups to 1, a leftover child would show a stale group, so only
        // one child may remain.
        assertEquals(1, list.getChildCount());
    }
}
