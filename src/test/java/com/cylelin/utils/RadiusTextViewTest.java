package com.cylelin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad SDK's skip label (RadiusTextView), used as a splash ad's caller would: it counts whole seconds down and sits at the end edge of its frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "en-rUS")
public class RadiusTextViewTest {

    @Test
    public void showsTheSecondsLeftAndWrapsItselfAtTheEndEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadiusTextView skip = new RadiusTextView(activity);
        assertEquals(" Skip 5 ", skip.getText().toString());
        skip.updateText(3999);
        assertEquals(" Skip 3 ", skip.getText().toString());

        ViewGroup frame = skip.getFrameLayout();
        assertSame(frame, skip.getParent());
        assertEquals(Gravity.END, ((FrameLayout.LayoutParams) skip.getLayoutParams()).gravity);
    }
}
