/*
 * Tests GroupSearchTopicActivity, which shows its rows in the same GroupAddTopicAdapter the topic
 * picker uses. Typing into search_edit sends a request to the search path, which answers with
 * canned JSON, and each test waits on the main looper for the expected row count. A tapped row
 * finishes the activity with its GroupTopicEntity under "group_topic_tag". An empty result gives
 * one row holding the typed text.
 */
package com.ralvador.news.ui.base.create.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.model.GroupTopicEntity;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The topic search screen against the stand-in server: typed text searches, a tapped row is the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GroupSearchTopicActivityTest extends ServerTest {
    /**
     * The single path this screen requests; each test answers it before typing.
     */
    private static final String SEARCH = "/v3/talk/app/topic/search";

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void typedTextSearchesAndTheTappedTopicIsReturned() throws Exception {
        server.answer(SEARCH, 200, "{\"code\":0,\"data\":{\"topic_list\":[{\"id\":3,\"content\":\"goalkeeper\"},{\"id\":4,\"content\":\"goal line\"}]}}");
        GroupSearchTopicActivity activity = Robolectric.buildActivity(GroupSearchTopicActivity.class,
                GroupSearchTopicActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_content);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("goal");
        // The two results fill exactly two rows, one per topic.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 2);

        // A measure and layout at 1080x1920 binds the rows, so the lookup below finds a
        // ViewHolder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 1 is "goal line" with id 4, the id checked after the tap.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        row.itemView.performClick();

        assertTrue(activity.isFinishing());
        GroupTopicEntity picked = (GroupTopicEntity) shadowOf(activity).getResultIntent().getSerializableExtra("group_topic_tag");
        assertEquals(4, picked.getId());
    }

    @Test
    public void aSearchWithoutResultsOffersTheTypedText() throws Exception {
        server.answer(SEARCH, 200, "{\"code\":0,\"data\":{\"topic_list\":[]}}");
        // Built without an Intent, so the screen is checked to work without createIntent.
        GroupSearchTopicActivity activity = Robolectric.buildActivity(GroupSearchTopicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_content);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("derby");
        MainLooper.await(() -> list.getAdapter().getItemCount() == 1);

        GroupAddTopicAdapter adapter = (GroupAddTopicAdapter) list.getAdapter();
        assertEquals("derby", adapter.getItem(0).getContent());
        // Uses the same view type 6 the picker uses for its typed-text row.
        assertEquals(6, adapter.getItemViewType(0));
    }
}
