/*
 * Checks how ComplexRadioGroup fills itself. Built with no attributes and finished inflating, it
 * has no children. Each setupViews call builds its children from a label array and three layout
 * ids.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComplexRadioGroupTest {

    @Test
    public void aGroupWithoutButtonLayoutsInflatesEmptyAndIsSetUpLater() {
        ComplexRadioGroup group = new ComplexRadioGroup(RuntimeEnvironment.getApplication(), null);
        group.onFinishInflate();
        assertEquals(0, group.getChildCount());

        int btn = R.layout.gender_radio_btn;
        // Two labels give three children, so the child count is not simply the number of labels.
        group.setupViews(new String[] {"a", "b"}, btn, btn, btn);
        assertEquals(3, group.getChildCount());
    }

    @Test
    public void settingUpAGroupAgainReplacesItsButtons() {
        ComplexRadioGroup group = new ComplexRadioGroup(RuntimeEnvironment.getApplication(), null);
        int btn = R.layout.gender_radio_btn;
        group.setupViews(new String[] {"a", "b"}, btn, btn, btn);

        group.setupViews(new String[] {"a", "b", "c"}, btn, btn, btn);

        // Three labels give five children, not 3 + 5 = 8, so the second call replaces the earlier
        // children; both counts fit 2n − 1 for n labels.
        assertEquals(5, group.getChildCount());
    }
}
