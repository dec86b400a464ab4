/*
 * WebViewVideoCover sizes its video box from the model's width and height and places it at the
 * model's offsetY. Its scroll listener moves the box up by the page scroll. The model's
 * vertical_screen flag decides the orientation the cover reports, and the shared player is
 * released after each test.
 */
package com.ralvador.weview;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.model.H5VideoModel;
import com.ralvador.videolib.play.VideoPlayerManager;
import com.renvato.core.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An article's video box over the web page: placed where the page says, and moved with the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "mdpi")
public class WebViewVideoCoverTest {

    @After
    public void tearDown() {
        VideoPlayerManager.getInstance().release();
    }

    @Test
    public void boxSitsWhereThePageSaysAndFollowsItsScroll() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        WebViewVideoCover cover = new WebViewVideoCover(RuntimeEnvironment.getApplication());
        H5VideoModel model = new H5VideoModel();
        model.setWidth(320);
        model.setHeight(180);
        model.setOffsetY(500);
        // With vertical_screen set to 1, the cover reports portrait orientation, as the last
        // assert checks.
        model.setVertical_screen(1);

        // The call takes a cover image URL, a video URL, a null, a title and the model; the boxes
        // are sized from the model alone.
        cover.showVideoView("http://img.example/c.jpg", "http://v.example/a.mp4", null, "t", model, null, null);
        View box = cover.findViewById(R.id.videobox);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(320, params.width);
        assertEquals(180, params.height);
        assertEquals(500, params.topMargin);

        // The listener is called directly with a null view, so it must only use scrollY: 500 - 120
        // = 380.
        cover.getOnScrollChangeListener().onScrollChange(null, 0, 120, 0, 0);
        assertEquals(380, ((FrameLayout.LayoutParams) box.getLayoutParams()).topMargin);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, cover.getVideoOrientation());
    }
}
