/*
 * Builds WebTitleView2 with a left-slot layout that supplies the back and break views. It then
 * clicks back, shows the break view, and clicks break, checking which BaseTitleListener callbacks
 * receive those taps.
 */
package com.ralvador.library.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The web title bar's back and break buttons reach the page's title listener; the break button shows on demand. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebTitleView2Test {

    @Test
    public void backAndBreakReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the left-slot layout attribute is given. The back and break views looked up by id
        // below come from that inflated layout.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lib_title_lrt_left, "@layout/app_layout_web_title_innner").build();
        WebTitleView2 title = new WebTitleView2(activity, attrs);
        StringBuilder clicks = new StringBuilder();
        // Only onCloseClick and onBackClick record anything, so any tap that reaches share or
        // title leaves no trace in the final string.
        title.setListener(new BaseTitleListener() {
            public void onCloseClick() { clicks.append("close "); }
            public void onBackClick() { clicks.append("back "); }
            public void onShareClick() { }
            public void onTitleClick() { }
        });

        title.findViewById(R.id.lib_title_web_back).performClick();
        // The break view is made visible before it is clicked, and its visibility is asserted
        // first, so the click really goes to a shown view.
        title.showBreakView(true);
        View breakView = title.findViewById(R.id.lib_title_web_break);
        assertEquals(View.VISIBLE, breakView.getVisibility());
        breakView.performClick();

        // Back is clicked first and break second, and the break tap is expected to arrive as
        // onCloseClick. The string therefore reads "back close ".
        assertEquals("back close ", clicks.toString());
    }
}
