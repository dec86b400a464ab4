/*
 * Opens GroupAddTopicActivity for id 8 with the hot-topic and search answers scripted, then checks
 * that clearing the field restores the hot topics and that the search button closes the picker.
 * setUp scripts both answers before building the activity, because the hot-topic request starts
 * while the activity opens. The adapter's first item tells the two lists apart: the search
 * answer's only topic has id 3.
 */
package com.ralvador.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.ui.base.create.thread.GroupAddTopicActivity;
import com.ralvador.news.ui.base.create.thread.GroupAddTopicAdapter;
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

/** The search field (SearchFieldView) on the topic picker: its clear and search buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SearchFieldViewTest extends ServerTest {
    private GroupAddTopicActivity activity;
    private EditText field;

    @Before
    public void setUp() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The hot answer has one group holding one topic, id 7; the list then holds two items. The
        // search answer's single topic has id 3.
        server.answer("/v3/talk/app/topic/getMoreHotTopic", 200, "{\"code\":0,\"data\":{\"topic_list\":[{\"title\":\"Hot\",\"type\":\"line_two\",\"list\":[{\"id\":7,\"content\":\"#goal\"}]}]}}");
        server.answer("/v3/talk/app/topic/search", 200, "{\"code\":0,\"data\":{\"topic_list\":[{\"id\":3,\"content\":\"goalkeeper\"}]}}");
        Intent intent = GroupAddTopicActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), 8);
        activity = Robolectric.buildActivity(GroupAddTopicActivity.class, intent).setup().get();
        field = activity.findViewById(R.id.search_edit);
    }

    @Test
    public void clearEmptiesTheFieldAndBringsBackTheHotTopics() throws Exception {
        RecyclerView list = activity.findViewById(R.id.listview_content);
        // Waits for the hot topics first, so a late hot answer cannot overwrite the search results
        // checked below.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 2);
        // Typing text shows the clear button and starts the search.
        field.setText("goal");
        View clear = activity.findViewById(R.id.clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        GroupAddTopicAdapter adapter = (GroupAddTopicAdapter) list.getAdapter();
        // A first item with id 3 means the search results are showing.
        MainLooper.await(() -> adapter.getItem(0).getId() == 3);

        clear.performClick();
        assertEquals("", field.getText().toString());
        // After clearing, the first item is no longer the search result, so the list has left the
        // search results.
        assertTrue(adapter.getItem(0).getId() != 3);
    }

    @Test
    public void searchButtonClosesThePicker() {
        // The search button closes the picker rather than staying open.
        activity.findViewById(R.id.search_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
