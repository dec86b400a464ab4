package com.ralvador.news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.model.gson.NewsListGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * A news tab's answer is read by Gson from the network (GsonRequest) and by fastjson from the cache
 * (NewsLatest2Fragment): both must give the list the same rows, with the derived row kinds
 * (album, mini feed) that fastjson is told not to set. (fastjson 1.2.83 cannot build Kotlin models with a
 * second constructor, e.g. AlbumGsonModel: such a cache fails and the tab loads from the network.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsListParseTest {

    private static final String TAB = "{\"next\":\"/v1/tabs/1?page=2\",\"articles\":["
            + "{\"id\":\"91001\",\"title\":\"Derby\",\"top\":true,\"extend\":[\"album\"],"
            + "\"comments_total\":\"48\","
            + "\"author\":{\"username\":\"ann\"}},"
            + "{\"id\":\"91002\",\"title\":\"Quick take\",\"channel\":\"mini_top\",\"is_up\":1}],"
            + "\"top_article\":[{\"id\":\"90001\",\"title\":\"Pinned\"}],\"quora_set\":{\"title\":\"Ask\"}}";

    private static void assertRows(NewsListGsonModel list) {
        assertEquals("/v1/tabs/1?page=2", list.next);
        assertEquals(2, list.articles.size());
        NewsGsonModel album = list.articles.get(0);
        assertEquals("91001", album.id);
        assertEquals("Derby", album.title);
        assertTrue(album.isTop());
        assertTrue(album.isAlbum());
        assertFalse(album.isMicroFeed());
        assertEquals("48", album.comments_total);
        assertEquals("ann", album.getAuthor().getUsername());
        NewsGsonModel mini = list.articles.get(1);
        assertTrue(mini.isMicroFeed());
        assertFalse(mini.isAlbum());
        assertEquals(1, mini.is_up());
        assertEquals("Pinned", list.top_article.get(0).title);
        assertEquals("Ask", list.quora_set.title);
    }

    @Test
    public void networkAndCacheReadTheSameRows() {
        assertRows(new Gson().fromJson(TAB, NewsListGsonModel.class));
        assertRows(JSON.parseObject(TAB.getBytes(StandardCharsets.UTF_8), NewsListGsonModel.class));
    }
}
