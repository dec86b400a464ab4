/*
 * Exercises the picked-pictures strip inflated from its layout. It covers adding thumbnails up to
 * a count limit, the count shown on the finish button, the toast when pictures are turned away,
 * the finish listener, and removing a picture by tapping it. setUp initialises ImageLoader on the
 * test Application and inflates a fresh strip with no parent for each test.
 */
package com.ralvador.core.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.view.HorizontalListView;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The picked-pictures strip (GalleryPickSelectorView), inflated in a layout as a picker screen holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryPickSelectorViewTest {
    private GalleryPickSelectorView strip;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        strip = (GalleryPickSelectorView) activity.getLayoutInflater().inflate(R.layout.gallery_pick_selector, null);
    }

    /**
     * Builds a thumbnail model that has only a path set, which is all the strip needs for these
     * checks.
     */
    private static ThumbModel thumb(String path) {
        ThumbModel thumb = new ThumbModel();
        thumb.path = path;
        return thumb;
    }

    @Test
    public void addsUpToTheLimitAndCountsOnTheFinishButton() {
        strip.setCountLimit(2);
        ThumbModel first = thumb("/sdcard/a.jpg");
        // Four entries are offered under a limit of 2: a twice, then b and c. Only two are taken,
        // and addThumbs returns that number.
        assertEquals(2, strip.addThumbs(Arrays.asList(first, first, thumb("/sdcard/b.jpg"), thumb("/sdcard/c.jpg"))));
        assertEquals(2, strip.getCount());
        // The finish button's label is formatted with the current count and the limit, here "2"
        // and "2".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.gallery_count_limit, "2", "2"),
                ((Button) strip.findViewById(R.id.finish)).getText().toString());
        // Reaching the limit shows a toast whose %s is replaced by the limit, 2.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.maxsupport_num).replace("%s", "2"), ShadowToast.getTextOfLatestToast());

        boolean[] finished = {false};
        // The finish listener runs when the finish button is clicked.
        strip.setFinishListener(() -> finished[0] = true);
        strip.findViewById(R.id.finish).performClick();
        assertTrue(finished[0]);
    }

    @Test
    public void tappingAPictureRemovesItOnlyInEditMode() {
        ThumbModel kept = thumb("/sdcard/b.jpg");
        // No changeEditMode call is made first, so the strip as set up already removes a picture
        // on tap.
        strip.addThumbs(Arrays.asList(thumb("/sdcard/a.jpg"), kept));
        int[] removed = {0};
        strip.setItemRemovedListener(() -> removed[0]++);
        HorizontalListView list = strip.findViewById(R.id.horizontalListView);
        // The row is built straight from the adapter because the list is never laid out. This
        // gives the click handler a real view for position 0.
        View row = strip.adapter.getView(0, null, list);

        list.getOnItemClickListener().onItemClick(list, row, 0, 0);
        assertEquals(1, removed[0]);
        // The tapped first picture is removed, the second (kept) remains, and the removed listener
        // fires once.
        assertTrue(strip.contains(kept));
        assertEquals(1, strip.getCount());

        strip.changeEditMode(false);
        // With edit mode off, the same tap leaves the count at 1 and does not fire the removed
        // listener again.
        list.getOnItemClickListener().onItemClick(list, row, 0, 0);
        assertEquals(1, strip.getCount());
        assertFalse(removed[0] > 1);
    }
}
