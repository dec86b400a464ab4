/*
 * Builds core-module bindings directly through their Impl constructors over layouts inflated with
 * an AppCompat Light themed context. The topic category binding shows the topic's name and
 * switches its text colour and start drawable with the main flag. Values take effect only after
 * executePendingBindings. The topic comment binding accepts its news through the generic
 * setVariable, keyed by the BindingIds id.
 */
package com.renvato.core.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Bindings of the core module, made on their inflated layouts by their Impl classes, as the mapper does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreBindingTest {
    private Context context;
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        // The AppCompat theme lets the inflated layouts resolve theme attributes.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        inflater = LayoutInflater.from(context);
    }

    @Test
    public void topicCategoryShowsTheNameAndTheMainStyle() {
        View root = inflater.inflate(R.layout.item_topic_category, null, false);
        ItemTopicCategoryBinding binding = new ItemTopicCategoryBindingImpl(null, root);
        NewsGsonModel topic = new NewsGsonModel();
        topic.name = "Premier League";

        binding.setNewsModel(topic);
        binding.setMain(true);
        // The setters only mark the binding dirty; the views change at executePendingBindings.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();

        // The layout's root is the TextView itself, so the root is cast directly.
        TextView text = (TextView) binding.getRoot();
        assertFalse(binding.hasPendingBindings());
        assertEquals("Premier League", text.getText().toString());
        // With main true, the text uses v7_font_color7 and has a start drawable in the relative
        // compound slot.
        assertEquals(context.getColor(R.color.v7_font_color7), text.getCurrentTextColor());
        assertNotNull(text.getCompoundDrawablesRelative()[0]);

        // Turning main off changes only the colour, to lib_color_font3; the name stays bound.
        binding.setMain(false);
        binding.executePendingBindings();
        assertEquals(context.getColor(R.color.lib_color_font3), text.getCurrentTextColor());
        assertEquals("Premier League", text.getText().toString());
    }

    @Test
    public void topicCommentKeepsTheNewsSetThroughItsVariableId() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        View root = inflater.inflate(R.layout.topic_comment_layout, null, false);
        TopicCommentLayoutBinding binding = new TopicCommentLayoutBindingImpl(null, root);
        NewsGsonModel news = new NewsGsonModel();

        // setVariable returns true because news is a variable of this layout, and it stores the
        // same object that getNews returns.
        assertTrue(binding.setVariable(BindingIds.news, news));
        assertSame(news, binding.getNews());
    }
}
