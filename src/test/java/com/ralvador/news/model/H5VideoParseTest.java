/*
 * Runs PlayPlugin's "play" action on inline JSON and keeps what its callback receives: the video
 * source, the video box and the video info. The first test checks the fields of both nested
 * objects; the second shows that a call with only a title and source passes that source with no
 * box and no info.
 */
package com.ralvador.news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.web.plugins.PlayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A page's "play" call hands the screen (SubscriptionDetailActivity) the video box and its info, built from the
 * call's JSON by the models' own parse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class H5VideoParseTest {

    /**
     * JUnit builds a new instance for each test, so these fields start null in every test, which
     * callWithoutVideoGivesNoBox relies on.
     */
    private H5VideoModel box;
    private H5VideoInfo info;
    private String src;

    private void play(String json) {
        // The lambda's own src parameter hides the field, so the assignment needs this.src to
        // reach the field.
        new PlayPlugin(null, null, (title, src, image, url, model, videoInfo) -> {
            this.src = src;
            box = model;
            info = videoInfo;
        }).handleAction("play", JSON.parseObject(json), null);
    }

    @Test
    public void playCallReachesTheScreenWithBoxAndInfo() {
        play("{\"title\":\"Goal\",\"src\":\"https://v/1.mp4\","
                + "\"video\":{\"width\":320.5,\"height\":180,\"offsetX\":0,\"offsetY\":64,\"vertical_screen\":1},"
                + "\"video_info\":{\"thumb\":\"https://v/1.jpg\",\"video_src\":\"https://v/1.mp4\",\"width\":16,\"height\":9}}");

        assertEquals("https://v/1.mp4", src);
        // A delta of 0 demands an exact match, so 320.5 must come through with its fraction and
        // not as a whole number.
        assertEquals(320.5, box.getWidth(), 0);
        assertEquals(64, box.getOffsetY(), 0);
        assertEquals(1, box.getVertical_screen());
        assertEquals("https://v/1.jpg", info.getThumb());
        assertEquals(9, info.getHeight(), 0);
    }

    @Test
    public void callWithoutVideoGivesNoBox() {
        play("{\"title\":\"Goal\",\"src\":\"https://v/1.mp4\"}");

        assertEquals("https://v/1.mp4", src);
        assertNull(box);
        assertNull(info);
    }
}
