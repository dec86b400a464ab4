package com.ralvador.news.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.entity.CommentEntity;

import java.util.Arrays;
import java.util.Collections;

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
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        TopicHotDiscussAdapter adapter = new TopicHotDiscussAdapter(true);
        list.setAdapter(adapter);

        adapter.setData(Arrays.asList(new CommentEntity(), new CommentEntity()), null);
        layout(list);
        assertTrue(list.getChildCount() > 0);

        adapter.setData(Collections.emptyList(), null);
        layout(list);
        assertEquals(0, list.getChildCount());
    }

    private static void layout(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 500, 500);
    }
}
