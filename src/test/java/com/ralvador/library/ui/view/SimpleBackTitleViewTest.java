/*
 * Checks that SimpleBackTitleView, built from an attribute set alone, takes its title from a
 * string resource attribute, adds no top padding when told not to, and sends taps on its text, its
 * back view and the bar itself to three separate listener callbacks.
 */
package com.ralvador.library.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleBackTitleViewTest {

    @Test
    public void attributesBuildTitleAndBackAndClicksReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The padding attribute is "false", so the padding check below expects exactly 0. The text
        // string attribute points at the platform's ok string, which is what the text check reads
        // back.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lib_padding_status_bar, "false")
                .addAttribute(R.attr.lib_simple_title_text, "@android:layout/simple_list_item_1")
                .addAttribute(R.attr.lib_simple_title_text_string, "@android:string/ok")
                .addAttribute(R.attr.lib_simple_title_back, "@layout/lib_view_title_back")
                .build();
        SimpleBackTitleView view = new SimpleBackTitleView(activity, attrs);
        List<String> clicks = new ArrayList<>();
        view.setListener(new SimpleBackTitleView.SimpleBackTitleListener() {
            public void onBackClick() { clicks.add("back"); }
            public void onTextClick() { clicks.add("text"); }
            public void onTitleClick() { clicks.add("title"); }
        });

        // The three taps go text, back, then the bar itself, so the recorded list must read in
        // that same order. A tap routed to the wrong callback would put a different word in its
        // slot.
        view.getTextView().performClick();
        view.getBackView().performClick();
        // A click on the bar as a whole, rather than on a child, is expected to arrive as
        // onTitleClick.
        view.performClick();

        assertEquals(activity.getString(android.R.string.ok), view.getTextView().getText().toString());
        assertEquals(0, view.getPaddingTop());
        assertEquals("[text, back, title]", clicks.toString());
    }
}
