/*
 * Builds follow data with a favourite team and one followed coach, opens MainFeedFragment on it,
 * and checks how its page changes when the header list is clicked. Server answers are set up for
 * the team's object id 50 and the coach's 70. The test waits on the create-thread button, which is
 * visible while the team is shown and gone once the coach is picked.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.R;
import com.ralvador.news.entity.MySpecialListEntity;
import com.ralvador.news.model.gson.SubscriptionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The followed-items tab: the favourite team's pages load first; picking a coach loads his and hides thread creation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MainFeedFragmentTest extends ServerTest {
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Builds a subscription of the given type. Its object_id is the id that ends the answered
     * path, e.g. item(1, "50", "team") pairs with /data/v1/sample/team/50.
     */
    private static SubscriptionModel item(int id, String objectId, String type) {
        SubscriptionModel model = new SubscriptionModel(type);
        model.id = id;
        model.object_id = objectId;
        return model;
    }

    @Test
    public void showsTheFavouriteTeamThenAPickedCoach() throws Exception {
        // The team's answer has a native_group tab with group_id 9; the coach's answer, under
        // person/70, has only an h5 tab.
        server.answer("/data/v1/sample/team/50", 200, "{\"tabs\":{\"list\":[{\"type\":\"native_group\",\"group_id\":9,\"title\":\"Group\"}]}}");
        server.answer("/data/v1/sample/person/70", 200, "{\"tabs\":{\"list\":[{\"type\":\"h5\",\"title\":\"Info\"}]}}");
        MySpecialListEntity data = new MySpecialListEntity();
        data.setFavourite_team(item(1, "50", "team"));
        data.setFavourite_list(Arrays.asList(item(2, "70", "coach")));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The final assertion reads isSelect from this same data object after the click.
        MainFeedFragment fragment = MainFeedFragment.newInstance(data);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        View create = root.findViewById(R.id.create_thread_tv);
        // The create-thread button turning visible marks that the favourite team's pages have
        // loaded.
        MainLooper.await(() -> create.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, create.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.viewpager).getVisibility());
        // R.id.empty staying gone shows that the team's load did not end in the empty state.
        assertEquals(View.GONE, root.findViewById(R.id.empty).getVisibility());

        RecyclerView list = root.findViewById(R.id.fav_list);
        // The RecyclerView is measured and laid out by hand at 1080 by 200 so that it binds view
        // holders; without a layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        // Two rows: the favourite team at position 0 and the coach at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the coach hides thread creation, so the wait ends once the button is gone.
        MainLooper.await(() -> create.getVisibility() == View.GONE);

        assertEquals(View.GONE, create.getVisibility());
        // The click marks the coach's subscription as selected.
        assertTrue(data.getFavourite_list().get(0).isSelect);
    }
}
