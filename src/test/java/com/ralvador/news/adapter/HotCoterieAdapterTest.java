/*
 * Builds two ThreadEntity posts and checks how HotCoterieAdapter lays each out in a list row. The
 * first post has a title, author and group, and the second has only content. Both rows are
 * inflated into a FrameLayout made from the application context, with no activity involved.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.GroupGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Hot posts rows: author and circle shown; a post without a title shows its text in the title's place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotCoterieAdapterTest {

    @Test
    public void aPostWithoutTitleShowsItsTextAsTitle() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        UserEntity author = new UserEntity();
        author.setUsername("keeper9");
        GroupGsonModel group = new GroupGsonModel();
        group.setTitle("Derby fans");
        ThreadEntity withTitle = new ThreadEntity();
        withTitle.setTitle("Line-ups are out");
        withTitle.setContent("Who starts up front?");
        withTitle.setAuthor(author);
        withTitle.setGroup(group);
        // The second post sets no author or group, so its row must still bind without them.
        ThreadEntity textOnly = new ThreadEntity();
        textOnly.setContent("What a save");
        HotCoterieAdapter adapter = new HotCoterieAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(withTitle, textOnly));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View first = adapter.getView(0, null, parent);
        assertEquals("keeper9", ((TextView) first.findViewById(R.id.username)).getText().toString());
        assertEquals("Line-ups are out", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // When a title is present, the content view stays visible alongside it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.content).getVisibility());
        // The group's title is what fills the from field.
        assertEquals("Derby fans", ((TextView) first.findViewById(R.id.from)).getText().toString());

        View second = adapter.getView(1, null, parent);
        // Without a title, the content text moves into the title view.
        assertEquals("What a save", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // The content view is then GONE, so the same text is not shown twice.
        assertEquals(View.GONE, second.findViewById(R.id.content).getVisibility());
    }
}
