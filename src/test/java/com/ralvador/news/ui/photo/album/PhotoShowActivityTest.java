/*
 * Robolectric test for PhotoShowActivity that opens two photos, toggles the second one's selection
 * and reads the selection back from the result. ImageLoader is initialised with the cache dir
 * before each test. The photos are passed through getIntent starting at index 1. After the toggle
 * the activity is finished, and its result intent carries the list with each photo's selected
 * flag.
 */
package com.ralvador.news.ui.photo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvador.news.model.ThumbModel;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The album photo pages: the shown photo's toggle selects it, and leaving hands the selection back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoShowActivityTest {

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void theTogglesSelectionOfTheShownPhotoComesBackWithTheResult() {
        ArrayList<ThumbModel> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ThumbModel photo = new ThumbModel();
            // The paths point into the cache dir, and the test later matches its page only by the
            // b.jpg suffix.
            photo.path = RuntimeEnvironment.getApplication().getCacheDir() + "/" + name;
            photos.add(photo);
        }
        PhotoShowActivity activity = Robolectric.buildActivity(PhotoShowActivity.class,
                PhotoShowActivity.getIntent(RuntimeEnvironment.getApplication(), photos, 1)).setup().get();

        // Each page fragment carries its photo in its arguments, so the loop finds the page
        // showing b.jpg and taps its selection toggle.
        for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            ThumbModel shown = page.getArguments().getParcelable(PhotoSlideFragment.EXTRA_ALBUM_PATH);
            if (shown.path.endsWith("b.jpg")) {
                page.getView().findViewById(R.id.iv_selected).performClick();
            }
        }
        // The result is read after finish(), once the activity has handed back its photos.
        activity.finish();

        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<ThumbModel> back = result.getParcelableArrayListExtra(PhotoShowActivity.EXTRA_PHOTOS);
        // The list keeps the input order: a.jpg at index 0 stays unselected, and b.jpg at index 1
        // is selected.
        assertEquals(false, back.get(0).isSelect());
        assertTrue(back.get(1).isSelect());
    }
}
