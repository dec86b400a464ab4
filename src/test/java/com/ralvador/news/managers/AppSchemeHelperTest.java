/*
 * Feeds ralvador links to AppSchemeHelper.dealScheme and checks which screen the returned intent
 * targets and which extras it carries. A null return means the link opens nothing.
 */
package com.ralvador.news.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.WebActivity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppSharePreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Links of the ralvador:// scheme open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSchemeHelperTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNewsLinkOpensTheArticleWithTheMessageTitle() {
        Intent intent = AppSchemeHelper.dealScheme(context, "ralvador://v1/news/123.html", "Goal!", false);

        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The news id is taken from the path segment 123.html without its .html suffix.
        NewsExtraModel extra = intent.getParcelableExtra(NewsDetailActivity.EXTRA_NEWS);
        assertEquals("123", extra.getNewsId());
        assertEquals("Goal!", intent.getStringExtra(AppSchemeHelper.FLAG_EXTRA_MSG_TITLE));
        // Reading with a default of true proves the extra is present and set to false.
        assertFalse(intent.getBooleanExtra("IS_LOCAL_MESSAGE", true));
    }

    @Test
    public void aUrlLinkOpensTheWebPageWithThePathJoinedAgain() {
        Intent intent = AppSchemeHelper.dealScheme(context, "ralvador://v1/url/example.com/a/b", null, true);

        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // Everything after url/ is joined back with slashes, so example.com/a/b keeps its inner
        // path.
        assertEquals("example.com/a/b", intent.getStringExtra("url"));
    }

    @Test
    public void anUnknownLinkFallsBackToTheDefaultSchemeIfOneIsSet() {
        // This null check must come before the default is stored, since afterward the same link
        // resolves to the default's target. Here the default is a news link, so the fallback
        // yields the article with id 9.
        assertNull(AppSchemeHelper.dealScheme(context, "ralvador://v1/unknown/1", null, false));

        AppSharePreferences.setDefaultScheme(context, "ralvador://v1/news/9");
        Intent intent = AppSchemeHelper.dealScheme(context, "ralvador://v1/unknown/1", null, false);

        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", ((NewsExtraModel) intent.getParcelableExtra(NewsDetailActivity.EXTRA_NEWS)).getNewsId());
    }

    @Test
    public void aSpecialWithoutANumericIdOpensNothing() {
        // A non-numeric id such as abc makes a specials link resolve to null rather than to a
        // screen.
        assertNull(AppSchemeHelper.dealScheme(context, "ralvador://v1/specials/abc", null, false));
    }
}
