/*
 * Places TopicHotDiscussAdapter in a RecyclerView with a LinearLayoutManager and lays it out by
 * hand at 500 by 500 pixels. The first test checks that setting an empty list after a full one
 * leaves no rows. The second inserts a comment into the list the adapter was given and calls
 * updateItem for that index. It then checks that each laid-out row shows the username of the
 * comment at its adapter position modulo the list size, because positions loop over the comments.
 */
package com.ralvador.news.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.UserEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicHotDiscussAdapterTest {

    @Test
    public void clearingTheCommentsEmptiesTheList() {
        // ImageLoader is set up before any row is bound.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        TopicHotDiscussAdapter adapter = new TopicHotDiscussAdapter(true);
        list.setAdapter(adapter);

        adapter.setData(Arrays.asList(new CommentEntity(), new CommentEntity()), null);
        // The list is not attached to a window, so its children only appear after this explicit
        // measure and layout.
        layout(list);
        assertTrue(list.getChildCount() > 0);

        adapter.setData(Collections.emptyList(), null);
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aCommentSentIntoTheListShowsAtEachOfItsLoopPositions() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        TopicHotDiscussAdapter adapter = new TopicHotDiscussAdapter(true);
        list.setAdapter(adapter);
        // A mutable list is passed because the test later inserts into the same list the adapter
        // holds; the check below passes only if the adapter sees that insertion.
        List<CommentEntity> comments = new ArrayList<>(Arrays.asList(comment("a"), comment("b")));
        adapter.setData(comments, null);
        layout(list);

        // "c" goes in at index 1, giving a, c, b; updateItem(1) then tells the adapter that index
        // changed.
        comments.add(1, comment("c"));
        adapter.updateItem(1);
        layout(list);

        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // The name is read from the row's child at index 2. The expected name is the comment
            // at adapter position modulo 3, so position 4, for example, maps to comment 1, "c".
            String name = ((TextView) ((ViewGroup) item).getChildAt(2)).getText().toString();
            assertEquals(comments.get(list.getChildAdapterPosition(item) % 3).user.username, name);
        }
    }

    private static CommentEntity comment(String username) {
        CommentEntity comment = new CommentEntity();
        comment.user = new UserEntity();
        comment.user.username = username;
        return comment;
    }

    private static void layout(View view) {
        // EXACTLY 500 pixels in both directions gives the list a fixed size to fill with rows.
        int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 500, 500);
    }
}
