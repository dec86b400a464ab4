/*
 * Tests GifCollectionHelper with three clips at minutes 12, 45 and 90, where only the first has no
 * GIF. setUp initialises ImageLoader and builds a frame whose child 0 is the clip container and
 * child 1 the sound button. It hands the helper the frame and records each id passed to the GIF
 * callback. tearDown releases the SoundPoolManager instance after every test. One test checks
 * which clip views attachGif adds and what text they show. The other checks the alpha that
 * setSound gives the button.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.gson.ArticleModel;
import com.ralvador.news.model.gson.GifCollectionModel;
import com.ralvador.news.model.gson.GifModel;
import com.ralvador.news.util.SoundPoolManager;
import com.renvato.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GifCollectionHelper shows a match's GIF clips one after another in a container, with a sound button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GifCollectionHelperTest {
    /**
     * Ids the helper reports through its GIF callback, in call order; a new list for each test
     * instance.
     */
    private final List<Long> shown = new ArrayList<>();
    private FrameLayout frame;
    private FrameLayout container;
    private ImageView soundButton;
    private GifCollectionHelper helper;

    /**
     * Builds a clip from an article with the given id, minute and title. A GifModel with URL and
     * thumbnail is attached only when hasGif is true, so hasGif false yields a clip without one.
     */
    private static GifCollectionModel clip(long id, int minute, String title, boolean hasGif) {
        ArticleModel article = new ArticleModel();
        article.setId(id);
        article.setTime(minute);
        article.setArticle_title(title);
        GifCollectionModel model = new GifCollectionModel();
        model.setArticleModel(article);
        if (hasGif) {
            GifModel gif = new GifModel();
            gif.setUrl("http://img.example/" + id + ".gif");
            gif.setThumb("http://img.example/" + id + ".jpg");
            model.setGifModel(gif);
        }
        return model;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.init(app, app.getCacheDir());
        frame = new FrameLayout(app);
        container = new FrameLayout(app);
        soundButton = new ImageView(app);
        // The helper receives only the frame, so the container and button are kept here to inspect
        // it: container at index 0, button at index 1.
        frame.addView(container);
        frame.addView(soundButton);
        helper = new GifCollectionHelper(app, Arrays.asList(clip(1, 12, "Kick-off", false), clip(2, 45, "Goal", true),
                clip(3, 90, "Save", true)), frame);
        helper.setGifCallBack(shown::add);
    }

    @After
    public void tearDown() {
        // Releases the SoundPoolManager instance after each test, since setSound may have been
        // called.
        SoundPoolManager.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    /**
     * Reads the tv_content text of the container's child at the given index.
     */
    private String text(int child) {
        return ((TextView) container.getChildAt(child).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void attachGifShowsTheClipAndPreloadsTheNextOne() {
        // Attaching id 2 (minute 45, "Goal") gives two children. Index 1 is that clip, shown as
        // "45' Goal": the minute, an apostrophe, a space, then the title. Index 0 is the next
        // clip, id 3, as "90' Save". Only id 2 reaches the callback.
        helper.attachGif(2);

        assertEquals(2, container.getChildCount());
        assertEquals("45' Goal", text(1));
        assertEquals("90' Save", text(0));
        assertEquals(List.of(2L), shown);

        // An id with no GIF clip adds nothing.
        helper.attachGif(1);
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void setSoundDimsTheButtonUntilAGifPlays() {
        // An empty sound string leaves the button at full alpha 1.
        helper.setSound("");
        assertEquals(1f, soundButton.getAlpha(), 0f);

        // A non-empty sound URL dims the button to alpha 0.5.
        helper.setSound("http://cdn.example/voice/collection.mp3");
        assertEquals(0.5f, soundButton.getAlpha(), 0f);
    }
}
