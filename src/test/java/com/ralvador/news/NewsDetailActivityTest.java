package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The article page opened from a feed item, a link or a push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsDetailActivityTest {

    private static String loadedUrl(Intent intent) {
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView page = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void aLinkOrPushIdOpensTheArticlePageOfThatId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("NEWS_ID_KEY", 42L);
        assertEquals(ApiConfig.WEB + "/article/42", loadedUrl(intent));
    }

    @Test
    public void anArticleWithItsOwnUrlLoadsThatUrl() {
        Intent intent = NewsDetailActivity.getIntent(RuntimeEnvironment.getApplication(),
                new NewsExtraModel.Builder().newsId("9").url("https://example.org/a/9").build());
        assertEquals("https://example.org/a/9", loadedUrl(intent));
    }
}
