/*
 * Builds a slide banner inside a Robolectric activity and feeds it one article that Gson parses
 * from JSON. It then checks that the title text is drawn and that a tap on the image starts the
 * detail screen. The image loader is set up before the banner is created, and the started intent
 * is read from the application's shadow.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvador.module.news.R;
import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.model.gson.NewsGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The slide banner at the top of the news list shows its article and opens it on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsSlideTopViewTest {

    @Test
    public void theBannerShowsItsArticleAndATapOpensIt() {
        // ImageLoader is initialised with the application and its cache directory before any view
        // exists, the same first step the other view tests here take.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsSlideTopView banner = new NewsSlideTopView(activity);
        // Only id, title, description, channel and url1 are given, so every other field of the
        // model stays unset by the parse.
        NewsGsonModel news = new Gson().fromJson("{\"id\":5,\"title\":\"Cup final tonight\",\"description\":\"Preview\","
                + "\"channel\":\"news\",\"url1\":\"https://m.example.com/news/5\"}", NewsGsonModel.class);
        // The second and third arguments are 3L and false, and no assert below depends on them.
        banner.updateView(news, 3L, false);

        assertEquals("Cup final tonight", ((TextView) banner.findViewById(R.id.news_single_top_item_title)).getText().toString());
        banner.findViewById(R.id.news_top_single_top_image).performClick();
        // getNextStartedActivity pops the oldest recorded start. If nothing was started it returns
        // null, and the next line then fails with a NullPointerException rather than an assertion
        // error.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
