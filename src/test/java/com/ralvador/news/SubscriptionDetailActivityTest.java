package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvador.core.ImageLoader;
import com.ralvador.library.ui.view.SimpleCommentsTitleView;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.weview.ScrolledWebView;
import com.renvato.core.R;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiServer;
import standin.MainLooper;
import standin.ServerTest;

/** The article screen opens with its page in the bridge web view, and the title bar shows the comment count the server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SubscriptionDetailActivityTest extends ServerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // the article's info and detail as the server gives them (samples/api/articles/info/91001.json)
        server = ApiServer.start(new File("samples/api"));
    }

    @Test
    public void articleOpensInTheBridgeWebViewAndShowsTheCommentCount() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());

        SubscriptionDetailActivity activity = Robolectric.buildActivity(SubscriptionDetailActivity.class,
                SubscriptionDetailActivity.getIntent(RuntimeEnvironment.getApplication(), new FeedExtraModel.Builder().feedId(91001L).build()))
                .setup().get();

        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
        assertTrue(page instanceof ScrolledWebView);
        SimpleCommentsTitleView title = activity.findViewById(R.id.simple_title_view);
        MainLooper.await(() -> "48 comments".equals(String.valueOf(title.getCommentTextView().getText())));
        assertEquals("48 comments", String.valueOf(title.getCommentTextView().getText()));
    }
}
