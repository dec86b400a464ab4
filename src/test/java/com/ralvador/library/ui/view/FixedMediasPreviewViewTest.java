/*
 * Builds the preview view from an attribute set that names its item layout, item count limit and
 * item size. It checks the children the view creates for a longer list and for an empty one. A
 * second test inflates a single item and reads the overlay layer of its drawee hierarchy after
 * each media type is set.
 */
package com.ralvador.library.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The preview row of a fixed number of media (FixedMediasPreviewView) and its items (MediaSimpleDraweeView), as a layout declares them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FixedMediasPreviewViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        // The image loader is set up with the app cache dir before the activity and any drawee
        // view are built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static List<MediaSimpleDraweeView.MediaModel> medias(int... types) {
        List<MediaSimpleDraweeView.MediaModel> list = new ArrayList<>();
        for (int type : types) {
            // Each url is numbered by its place in the list, and the type is taken as given.
            list.add(new MediaSimpleDraweeView.MediaModel("http://img.example/" + list.size() + ".jpg", type));
        }
        return list;
    }

    @Test
    public void showsUpToTheLimitWithTheTotalOverTheLastItem() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lib_media_preview_view_res, "@layout/media_preview_item")
                .addAttribute(R.attr.lib_media_preview_count_limit, "3")
                .addAttribute(R.attr.lib_media_preview_item_width, "40px")
                .addAttribute(R.attr.lib_media_preview_item_height, "30px").build();
        FixedMediasPreviewView preview = new FixedMediasPreviewView(activity, attrs);

        // Five media with a limit of 3 and a total of 7 give three image items plus one text
        // child. The text shows 7, the total passed in, not the list size of 5.
        preview.setupView(medias(1, 1, 1, 1, 1), 7);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(4, preview.getChildCount());
        assertEquals(40, preview.getChildAt(2).getLayoutParams().width);
        // The third item, at index 2, has id 3, one more than its index.
        assertEquals(3, preview.getChildAt(2).getId());
        assertEquals(activity.getString(R.string.lib_thumb_count, 7), ((TextView) preview.getChildAt(3)).getText().toString());

        // An empty list with a total of 0 hides the view and removes all its children.
        preview.setupView(new ArrayList<>(), 0);
        assertEquals(View.GONE, preview.getVisibility());
        assertEquals(0, preview.getChildCount());
    }

    /** The overlay layer of an item's image: the gif mark for type 2, the play mark for type 3, none otherwise. */
    private static Drawable overlay(MediaSimpleDraweeView item) {
        return ((ArrayDrawable) item.getHierarchy().getTopLevelDrawable().getCurrent()).getDrawable(6);
    }

    @Test
    public void itemsMarkGifsAndVideos() {
        // One item is reused for every model, so the check also shows that a new type replaces the
        // previous mark.
        MediaSimpleDraweeView item = (MediaSimpleDraweeView) activity.getLayoutInflater().inflate(R.layout.media_preview_item, null);
        for (MediaSimpleDraweeView.MediaModel media : medias(2, 3)) {
            item.setMediaModel(media);
            assertEquals(media.type == 2 ? R.drawable.lib_mark_gif : R.drawable.mark_play_video,
                    shadowOf(overlay(item)).getCreatedFromResId());
        }
        // Type 1 must clear the mark left by type 3.
        item.setMediaModel(medias(1).get(0));
        assertNull(overlay(item));
    }
}
