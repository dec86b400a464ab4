/*
 * Tests the sample MVP fragment end to end. Clicking the fragment's button reaches the presenter
 * named by its annotation, and the presenter answers by showing a toast with its MESSAGE constant
 * on the view.
 */
package com.ralvador.mvpframework.demo;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The MVP sample: the fragment's button goes to the presenter its annotation names, which answers on the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TestMvpFragmentTest {

    @Test
    public void theButtonIsAnsweredByThePresenter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestMvpFragment fragment = new TestMvpFragment();
        // commitNow adds the fragment synchronously, so its view exists by the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.fragment_btn).performClick();

        // ShadowToast returns the text of the most recent toast, which must equal the presenter's
        // constant.
        assertEquals(TestMvpPresenter.MESSAGE, ShadowToast.getTextOfLatestToast());
    }
}
