/*
 * Opens the topic screen the way a router link would, by putting the raw link with a URL-encoded
 * param JSON into the intent. The result is read as text through StartApp.describe. setUp
 * initialises the image loader and answers the topic detail path with a topic named Derby day, a
 * message and one menu item. The second test feeds a publish result back through onActivityResult
 * and checks that the new post is listed ahead of the server's item.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.news.start.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The topic screen (route v3/topic/topicDetail?param={"topicName":…}): the topic's header and articles from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class TopicActivityTest extends ServerTest {
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The name, the message and the menu_data title are the three texts the first test looks
        // for. The screen shows the name with a leading #.
        server.answer("/v3/talk/app/topic/detail", 200, "{\"code\":0,\"data\":{\"id\":31,\"name\":\"Derby day\","
                + "\"message\":\"1.2k reads\",\"type\":\"news\",\"menu_data\":[{\"id\":\"93001\",\"title\":\"Fans gather early\"}]}}");
    }

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class);
        // The param value goes through Uri.encode so its braces and quotes stay inside one query
        // parameter of the raw link.
        intent.putExtra(Routers.KEY_RAW_URL, "ralvador://v3/topic/topicDetail?param=" + Uri.encode("{\"topicName\":\"Derby day\"}"));
        return StartApp.launch(intent);
    }

    @Test
    public void showsTheTopicOfTheLinkWithItsArticles() {
        String shown = StartApp.describe(open());
        assertTrue(shown, shown.contains("#Derby day"));
        assertTrue(shown, shown.contains("1.2k reads"));
        assertTrue(shown, shown.contains("Fans gather early"));
    }

    @Test
    public void aPostPublishedFromTheTopicComesFirstInItsList() {
        Activity topic = open();
        // CREATE_RESPONSE holds the publish answer as JSON; its data title is the post expected at
        // the top of the list.
        Intent result = new Intent().putExtra("CREATE_RESPONSE",
                "{\"code\":0,\"data\":{\"id\":\"93002\",\"title\":\"My derby photo\"}}");
        ((TopicActivity) topic).onActivityResult(200, 1, result);
        // Half a second of main-looper time lets the list update posted after the result run
        // before the screen is described.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        String shown = StartApp.describe(topic);
        // The first half fails when the new title is missing (indexOf gives -1). The second half
        // requires it to appear before the server's title.
        assertTrue(shown, shown.indexOf("My derby photo") >= 0 && shown.indexOf("My derby photo") < shown.indexOf("Fans gather early"));
    }
}
