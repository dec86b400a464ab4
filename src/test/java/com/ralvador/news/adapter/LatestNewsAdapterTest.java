/*
 * Hands LatestNewsAdapter one slide headline and checks the row it returns for position 0. The
 * adapter is built on a minimal page and on a ListView that is never shown. The slide model's
 * isReportShow flag is checked to be false once the row has been built.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.CoreApp;
import com.ralvador.module.news.R;
import com.ralvador.news.IAppPage;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;
import com.ralvador.news.view.NewsSlideTopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The latest-news list: its top row shows the slide headline and reports its exposure once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LatestNewsAdapterTest {

    @Test
    public void topRowShowsTheSlideHeadlineAndReportsItOnce() {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        // The page supplies only a scheme and a name, and its startActivity drops every intent.
        IAppPage page = new IAppPage() {
            public String getScheme() { return "ralvador://news/latest"; }
            public String getPageSpecificName() { return "latest"; }
            public void startActivity(Intent intent) { }
        };
        // The two nulls leave the adapter without those collaborators, and the ListView above is
        // the list it fills.
        LatestNewsAdapter adapter = new LatestNewsAdapter(page, null, null, list);
        NewsGsonModel article = new NewsGsonModel();
        article.setTitle("Derby tonight");
        NewsListGsonModel.SlideArticleModel slide = new NewsListGsonModel.SlideArticleModel();
        slide.setArticles(Collections.singletonList(article));
        // The slide is set with true as the second argument, and the row built from it is then
        // read at position 0.
        adapter.setSlideHeadlines(slide, true);

        View row = adapter.getView(0, null, list);

        // The slide headline is rendered by a NewsSlideTopView, with the first article's title in
        // news_single_top_item_title.
        assertTrue(row instanceof NewsSlideTopView);
        assertEquals("Derby tonight", ((TextView) row.findViewById(R.id.news_single_top_item_title)).getText().toString());
        // isReportShow must be false after getView has built the row.
        assertFalse(slide.isReportShow);
    }
}
