package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvador.core.ImageLoader;
import com.ralvador.library.ui.view.SimpleCommentsTitleView;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The article page opened from a feed item or a link: its page in the bridge web view, comment count, like and share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class NewsDetailActivityTest extends ServerTest {

    @Before
    public void articleOnTheServer() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        server.answer("/articles/info/91001", 200, "{\"id\":\"91001\",\"title\":\"Derby\",\"description\":\"Late equaliser\","
                + "\"template\":\"" + server.url() + "/article/template.html\",\"comments_total\":48,\"show_comments\":true}");
        server.answer("/v2/article/detail/91001", 200, "{\"code\":0,\"data\":{\"is_up\":0}}");
    }

    private static NewsDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String page(NewsDetailActivity activity) {
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void aFeedArticleShowsItsTemplatePageCommentsLikeAndShare() throws Exception {
        NewsDetailActivity activity = open(NewsDetailActivity.getIntent(RuntimeEnvironment.getApplication(),
                new NewsExtraModel.Builder().newsId("91001").title("Derby").build()));
        SimpleCommentsTitleView title = activity.findViewById(R.id.simple_title_view);
        MainLooper.await(() -> (server.url() + "/article/template.html").equals(page(activity)));
        assertEquals(server.url() + "/article/template.html", page(activity));
        assertEquals("48 comments", String.valueOf(title.getCommentTextView().getText()));

        activity.findViewById(R.id.news_like).performClick();
        MainLooper.await(() -> server.written("/v2/article/up/91001") != null);
        assertNotNull(server.written("/v2/article/up/91001"));

        activity.findViewById(R.id.news_detail_top_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralvador.news.SocialShareActivity", share.getComponent().getClassName());
        assertEquals("91001", share.getStringExtra("id"));
    }

    @Test
    public void aLinkOrPushGivesTheIdAsANumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        intent.putExtra("NEWS_ID_KEY", 91001L);
        NewsDetailActivity activity = open(intent);
        MainLooper.await(() -> (server.url() + "/article/template.html").equals(page(activity)));
        assertEquals(server.url() + "/article/template.html", page(activity));
    }
}
