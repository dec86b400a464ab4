/*
 * Opens two links from the news module's table through Routers on the application context and
 * reads each started intent from the application's shadow.
 */
package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvador.news.ChannelNewsActivity;
import com.ralvador.news.TopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The news module's route table: a topic link opens the topic screen, a news-tab link its channel with an int id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterMappingNewsTest {
    @Test
    public void newsLinksOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();

        // The param query value is URL-encoded JSON that names the topic Derby.
        assertTrue(Routers.open(app, "ralvador://v3/topic/topicDetail?param=%7B%22topicName%22%3A%22Derby%22%7D"));
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());

        assertTrue(Routers.open(app, "ralvador://v1/home/news_tabs/5"));
        Intent channel = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelNewsActivity.class.getName(), channel.getComponent().getClassName());
        // NEWS_ID must arrive as an int taken from the last path segment; -1 would mean the extra
        // was missing or had another type.
        assertEquals(5, channel.getIntExtra("NEWS_ID", -1));
    }
}
