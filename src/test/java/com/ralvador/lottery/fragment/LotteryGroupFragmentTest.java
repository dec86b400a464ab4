/*
 * Opens LotteryGroupActivity against one server answer holding one top group and one hot topic. It
 * waits until the topic's title is bound into the list, then checks the group's title and topic
 * count. It then clicks the last child of the list, expecting the topic's thread screen to be
 * started with the topic's id.
 */
package com.ralvador.lottery.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.group.ThreadInfoActivity;
import com.ralvador.lottery.R;
import com.ralvador.lottery.activity.LotteryGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** The lottery groups page against the stand-in server: its top groups and hot topics; a topic opens its thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin", qualifiers = "w400dp-h2000dp")
public class LotteryGroupFragmentTest extends ServerTest {

    @Before
    public void setUp() {
        // ImageLoader is initialised with the application and its cache directory before each
        // test, ahead of the activity being built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Gathers the text of every TextView under a view, depth first and in child order. Non-text
     * views that are not groups add nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void listsTheGroupsAndTopicsAndATopicOpensItsThread() throws Exception {
        // The top group comes first and the hot topic after it. That ordering makes the topic's
        // row the last child of the list.
        server.answer("/group/lottery", 200, "{\"code\":0,\"data\":{\"top_group\":[{\"id\":5,\"title\":\"竞彩圈\",\"topic_total_str\":\"12话题\"}],"
                + "\"hot_topic\":[{\"id\":\"77\",\"title\":\"今晚推荐\",\"total_replies\":\"3\",\"author\":{\"id\":1,\"username\":\"彩民\"}}],\"next\":\"\"}}");
        LotteryGroupActivity activity = Robolectric.buildActivity(LotteryGroupActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both conditions are needed: the adapter may report items before the topic's text is
        // bound.
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0 && texts(list).contains("今晚推荐"));

        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("竞彩圈", "12话题", "今晚推荐")));
        // getChildAt indexes the attached child views, not adapter positions, so this is the last
        // row that is laid out, which is the topic's row.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // The click starts the activity at once, so the started Intent is read without waiting.
        // The string id "77" must arrive as the "tid" extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("tid"));
    }
}
