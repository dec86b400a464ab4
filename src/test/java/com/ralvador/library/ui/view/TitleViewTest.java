/*
 * Builds a TitleView with status bar padding turned on, then sets its text appearance twice. The
 * test asserts that the top padding is the same after both calls as right after construction.
 */
package com.ralvador.library.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleViewTest {

    /** The bar keeps one status bar height of top padding however often its appearance is set. */
    @Test
    public void setAppearanceKeepsOneStatusBarHeightOfPadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lib_padding_status_bar, "true")
                .build();
        TitleView view = new TitleView(activity, attrs);
        // The padding is read straight after construction, before any appearance call, so it is
        // the baseline that both later calls are compared with.
        int padded = view.getPaddingTop();

        view.setAppearance(activity, android.R.style.TextAppearance);
        view.setAppearance(activity, android.R.style.TextAppearance);

        // A positive baseline shows that the attribute really added padding. Without it, the
        // equality below could pass as 0 equals 0.
        assertTrue(padded > 0);
        assertEquals(padded, view.getPaddingTop());
    }
}
