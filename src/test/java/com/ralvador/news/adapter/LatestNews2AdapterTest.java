package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.holder.BaseRecyclerBindingViewHolder;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.databinding.ItemNewsBaseBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The second latest-news list shows a video article in the core module's item_news_base binding, made through
 * DataBindingUtil and filled through its variable id (BindingIds.news); NewsTabListTest covers a plain article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LatestNews2AdapterTest {

    @Test
    public void videoArticleRowShowsItsTitleVideoTimeAndPlayIcon() {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        LatestNews2Adapter adapter = new LatestNews2Adapter(host, "latest");
        NewsGsonModel article = new NewsGsonModel();
        article.setId("91001");
        article.setTitle("Derby ends level after late equaliser");
        article.setIs_video(true);
        NewsVideoEntity video = new NewsVideoEntity();
        video.setVideo_time("03:25");
        article.setVideo_info(video);
        adapter.addData(Arrays.asList(new NewsGsonModel(), article));

        View row = adapter.getView(1, null, list);

        ItemNewsBaseBinding binding = (ItemNewsBaseBinding) ((BaseRecyclerBindingViewHolder) row.getTag()).binding;
        assertEquals("Derby ends level after late equaliser", binding.iconTextView.getText().toString());
        assertEquals("03:25", binding.textView.getText().toString());
        assertEquals(View.VISIBLE, binding.videoIconView.getVisibility());
    }
}
