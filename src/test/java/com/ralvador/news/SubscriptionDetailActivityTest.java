/*
 * Points the server field at a server backed by the samples/api files, then opens the article
 * screen for feed 91001; AppUtils and ImageLoader are set up inside each test. The first test
 * checks that the web view container holds a ScrolledWebView and waits for the comment text in the
 * title bar. The second gives the active network Wi-Fi transport, waits for the page to load,
 * makes the page call play through the bridge, and posts a VideoCloseEvent on the default EventBus
 * to hide the player.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvador.core.ImageLoader;
import com.ralvador.event.VideoCloseEvent;
import com.ralvador.library.ui.view.SimpleCommentsTitleView;
import com.ralvador.news.model.FeedExtraModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.web.plugins.WebBridgePluginsTest;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import de.greenrobot.event.EventBus;

import standin.ApiServer;
import standin.MainLooper;
import standin.ServerTest;

/**
 * The article screen opens with its page in the bridge web view, and the title bar shows the comment count the server gives;
 * a video the page plays in the inline player goes away when closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SubscriptionDetailActivityTest extends ServerTest {

    /**
     * Assigns the server field from ServerTest to a server that answers from the sample files, not
     * from per-test answers.
     */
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

        // The web view is the first child of webview_layout, not a view found by its own id.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
        assertTrue(page instanceof ScrolledWebView);
        SimpleCommentsTitleView title = activity.findViewById(R.id.simple_title_view);
        // The count text only arrives after the info request completes, so the test polls the main
        // looper for it.
        MainLooper.await(() -> "48 comments".equals(String.valueOf(title.getCommentTextView().getText())));
        assertEquals("48 comments", String.valueOf(title.getCommentTextView().getText()));
    }

    @Test
    public void closingTheInlinePlayerRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        // Gives the active network Wi-Fi transport before the activity starts, so the screen sees
        // Wi-Fi when the page asks to play.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        SubscriptionDetailActivity activity = Robolectric.buildActivity(SubscriptionDetailActivity.class,
                SubscriptionDetailActivity.getIntent(app, new FeedExtraModel.Builder().feedId(91001L).build()))
                .setup().get();
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
        // The bridge call is made only after the page has been given a URL.
        MainLooper.await(() -> shadowOf(page).getLastLoadedUrl() != null);

        // Drives the play call as the page would, with a title, a video source and a poster image.
        WebBridgePluginsTest.pageCalls(activity, "play", "{\"title\":\"Goal\",\"src\":\"https://v/1.mp4\",\"image\":\"https://v/1.jpg\"}");
        View player = activity.findViewById(R.id.video);
        // The player is checked as shown before the close, so the check after it proves the close
        // hid it.
        assertEquals(View.VISIBLE, player.getVisibility());
        // The visibility check follows at once, so the close must be handled on the posting
        // thread.
        EventBus.getDefault().post(new VideoCloseEvent());

        assertEquals(View.GONE, player.getVisibility());
    }
}
