/*
 * Tests GroupAddTopicActivity against the ServerTest server, using canned JSON answers on the hot
 * topic and search paths. Each test opens the activity through newIntent with topic id 8 and waits
 * on the main looper until the adapter holds the expected rows. It then checks row view types and
 * content, or taps a row and reads the GroupTopicEntity returned under "group_topic_tag". Row
 * views are bound only after the RecyclerView is measured and laid out at 1080x1920, which grid()
 * does before any ViewHolder is looked up.
 */
package com.ralvador.news.ui.base.create.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.model.GroupTopicEntity;
import com.ralvador.news.util.ApiConfig;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/**
 * The topic picker of the create screens against the stand-in server: hot topic sections, picking
 * one, and searching.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GroupAddTopicActivityTest extends ServerTest {
    /**
     * The hot topic sections are loaded from this path when the activity opens.
     */
    private static final String HOT = "/v3/talk/app/topic/getMoreHotTopic";
    /**
     * Typed search text is sent to this path.
     */
    private static final String SEARCH = "/v3/talk/app/topic/search";

    @Before
    public void setUp() {
        // Fails early unless ApiConfig.SERVER is this server's URL, because the activity's
        // requests must reach the answers set in each test.
        assertEquals(server.url(), ApiConfig.SERVER);
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    private static GroupAddTopicActivity open() {
        // The 8 passed here is the topic id that the adapter highlights, "#save" in the first
        // test.
        Intent intent = GroupAddTopicActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), 8);
        return Robolectric.buildActivity(GroupAddTopicActivity.class, intent).setup().get();
    }

    /**
     * Without an exact measure and layout the RecyclerView binds no rows, so
     * findViewHolderForAdapterPosition would return null.
     */
    private static RecyclerView grid(GroupAddTopicActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.listview_content);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void showsTheHotSectionsAndReturnsTheTappedTopic() throws Exception {
        server.answer(HOT, 200, "{\"code\":0,\"data\":{\"topic_list\":["
                + "{\"title\":\"Hot\",\"type\":\"line_two\",\"list\":[{\"id\":7,\"content\":\"#goal\"},{\"id\":8,\"content\":\"#save\"}]},"
                + "{\"title\":\"More\",\"type\":\"line_four\",\"list\":[{\"id\":9,\"content\":\"derby\"}]}]}}");
        GroupAddTopicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.listview_content);
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0);

        // Per section: a header (4), its items (1 for line_two, 2 for line_four), and a divider
        // (8) between sections. The topic whose id came with the intent is highlighted.
        GroupAddTopicAdapter adapter = (GroupAddTopicAdapter) list.getAdapter();
        // Hot gives a header plus 2 items (3 rows), then 1 divider, then More gives a header plus
        // 1 item (2 rows), for 6 in all.
        assertEquals(6, adapter.getItemCount());
        int[] types = {4, 1, 1, 8, 4, 2};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
        }
        // Position 2 is "#save", whose id 8 matches the id passed in open().
        assertTrue(adapter.getItem(2).getHighlight());

        // Position 1 is "#goal" with id 7, the topic the result must carry.
        RecyclerView.ViewHolder row = grid(activity).findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        row.itemView.performClick();

        assertTrue(activity.isFinishing());
        // The activity finishes with result code 102 when a topic is tapped.
        assertEquals(102, shadowOf(activity).getResultCode());
        GroupTopicEntity picked = (GroupTopicEntity) shadowOf(activity).getResultIntent().getSerializableExtra("group_topic_tag");
        assertEquals(7, picked.getId());
    }

    @Test
    public void aHistoryTagReturnsItsOwnTopicBesideAWholeWidthRow() throws Exception {
        // A fit_width section is followed by a line_auto section whose topic also has a tag_text.
        server.answer(HOT, 200, "{\"code\":0,\"data\":{\"topic_list\":["
                + "{\"title\":\"Hot\",\"type\":\"fit_width\",\"list\":[{\"id\":1,\"content\":\"#goal\"}]},"
                + "{\"title\":\"Recent\",\"type\":\"line_auto\",\"list\":[{\"id\":5,\"content\":\"derby\",\"tag_text\":\"derby\"}]}]}}");
        GroupAddTopicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.listview_content);
        // Five rows: header, item, divider, header, and one row that holds the line_auto tags.
        // That last row has view type 7.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(7, list.getAdapter().getItemViewType(4));

        // The tags sit in the row's flexbox_layout, and its first child is the "derby" tag with id
        // 5.
        RecyclerView.ViewHolder history = grid(activity).findViewHolderForAdapterPosition(4);
        ((android.view.ViewGroup) history.itemView.findViewById(R.id.flexbox_layout)).getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
        GroupTopicEntity picked = (GroupTopicEntity) shadowOf(activity).getResultIntent().getSerializableExtra("group_topic_tag");
        assertEquals(5, picked.getId());
    }

    @Test
    public void aSectionWithoutTopicsLeavesTheLaterSectionsShown() throws Exception {
        // The first section has an empty list.
        server.answer(HOT, 200, "{\"code\":0,\"data\":{\"topic_list\":["
                + "{\"title\":\"Hot\",\"type\":\"line_two\",\"list\":[]},"
                + "{\"title\":\"More\",\"type\":\"line_four\",\"list\":[{\"id\":9,\"content\":\"derby\"}]}]}}");
        GroupAddTopicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.listview_content);
        GroupAddTopicAdapter adapter = (GroupAddTopicAdapter) list.getAdapter();
        // The empty section leaves three rows.
        MainLooper.await(() -> adapter.getItemCount() == 3);

        assertEquals(3, adapter.getItemCount());
        // Position 1 carries the later section's title and position 2 its one topic, so the empty
        // section does not hide what follows it.
        assertEquals("More", adapter.getItem(1).getTitle());
        assertEquals("derby", adapter.getItem(2).getContent());
    }

    @Test
    public void searchingOffersTheTypedTopicWhenNoResultMatchesIt() throws Exception {
        server.answer(HOT, 200, "{\"code\":0,\"data\":{\"topic_list\":[{\"title\":\"Hot\",\"type\":\"line_two\",\"list\":[{\"id\":7,\"content\":\"#goal\"}]}]}}");
        server.answer(SEARCH, 200, "{\"code\":0,\"data\":{\"topic_list\":[{\"id\":3,\"content\":\"goalkeeper\"}]}}");
        GroupAddTopicActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.listview_content);
        // Before any search, the hot answer gives two rows: the Hot header and "#goal".
        MainLooper.await(() -> list.getAdapter().getItemCount() == 2);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("goal");
        GroupAddTopicAdapter adapter = (GroupAddTopicAdapter) list.getAdapter();
        // The wait needs result id 3 at position 0, because the hot list also has two rows and a
        // count check alone would pass too early.
        MainLooper.await(() -> adapter.getItemCount() == 2 && adapter.getItem(0).getId() == 3);

        assertEquals(2, adapter.getItemCount());
        assertEquals("goalkeeper", adapter.getItem(0).getContent());
        // "goalkeeper" only contains "goal", so the typed text is added as a row of its own after
        // the results.
        assertEquals("goal", adapter.getItem(1).getContent());
        assertEquals(6, adapter.getItemViewType(1));
    }
}
