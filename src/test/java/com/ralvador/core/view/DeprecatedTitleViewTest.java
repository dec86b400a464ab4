/*
 * Inflates the title bar layout with an activity context and checks its two setup calls.
 * initTitleBar fills in the title and the left area. setFollowRightButton builds its button on the
 * first call and, on later calls, only changes that same button's text and selected state.
 */
package com.ralvador.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeprecatedTitleViewTest {

    private DeprecatedTitleView inflate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null root, inflate returns the layout's own root view. It must be a
        // DeprecatedTitleView, or the cast throws ClassCastException.
        return (DeprecatedTitleView) LayoutInflater.from(activity).inflate(R.layout.view_titlebar_usercenter, null);
    }

    @Test
    public void titleBarShowsItsTitleAndABackButton() {
        DeprecatedTitleView title = inflate();
        // Given 1 as the second argument, the left layout ends up holding exactly one child.
        title.initTitleBar("Settings", 1, 0);
        assertEquals("Settings", ((TextView) title.findViewById(R.id.view_titlebar_title)).getText().toString());
        assertEquals(1, ((LinearLayout) title.findViewById(R.id.view_titlebar_left_layout)).getChildCount());
    }

    @Test
    public void followButtonIsMadeOnceAndThenOnlyRestyled() {
        DeprecatedTitleView title = inflate();
        LinearLayout right = title.findViewById(R.id.view_titlebar_right_layout);
        title.setFollowRightButton(false);
        Button button = (Button) right.getChildAt(0);
        assertEquals("Follow", button.getText().toString());

        // The second call, with true, keeps the child count at one and the same Button instance.
        // Only its text and its selected state change.
        title.setFollowRightButton(true);
        assertEquals(1, right.getChildCount());
        assertSame(button, right.getChildAt(0));
        assertEquals("Following", button.getText().toString());
        assertTrue(button.isSelected());
    }
}
