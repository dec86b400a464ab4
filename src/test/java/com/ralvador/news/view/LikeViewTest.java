/*
 * Checks LikeView's counting and count text. setLikeTv sets the shown count and resets the click
 * count to 0. The first onLike on an item that is not yet liked shows the new count. Later onLike
 * calls only raise the click count. An item bound as already liked keeps the count it was bound
 * with.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikeViewTest {

    @Test
    public void firstLikeShowsTheNewCountAndLaterClicksOnlyCount() {
        // ImageLoader is initialised with the app cache directory before the LikeView is created.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        LikeView like = new LikeView(RuntimeEnvironment.getApplication());
        like.setLikeTv(false, "4");
        assertEquals(0, like.getClickNum());

        // First like on "4": the click count becomes 1 and the text becomes "5".
        like.onLike(false, "5", true);
        assertEquals(1, like.getClickNum());
        assertEquals("5", like.getTxNumber().getText().toString());

        // Second like: the click count becomes 2, but the text stays "5" and ignores "6".
        like.onLike(false, "6", true);
        assertEquals(2, like.getClickNum());
        assertEquals("5", like.getTxNumber().getText().toString());

        // An item already liked keeps its count; a new binding counts clicks again.
        like.setLikeTv(true, "9");
        // Rebinding to a liked item with "9" sets the click count back to 0.
        assertEquals(0, like.getClickNum());
        like.onLike(true, "10", false);
        assertEquals("9", like.getTxNumber().getText().toString());
    }
}
