/*
 * Checks, under Robolectric, that building a BadgeView around a view already in a LinearLayout
 * puts a container in that view's place, holding both the target and the badge. The badge starts
 * GONE, changes visibility only through show and hide, and sits at the container's top right.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BadgeViewTest {

    @Test
    public void badgeWrapsItsTargetInPlaceAndShowsOnlyWhenAsked() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        row.addView(new TextView(context));
        TextView target = new TextView(context);
        row.addView(target);

        // The target was the row's second child, so the container is expected at index 1, the same
        // slot.
        BadgeView badge = new BadgeView(context, target);
        View container = row.getChildAt(1);
        assertSame(container, target.getParent());
        assertSame(container, badge.getParent());
        assertEquals(View.GONE, badge.getVisibility());

        badge.setText("3");
        badge.show();
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.hide();
        assertEquals(View.GONE, badge.getVisibility());
        // The cast throws unless the badge's layout params are FrameLayout.LayoutParams, so this
        // line also checks the container's layout params type.
        assertEquals(android.view.Gravity.RIGHT | android.view.Gravity.TOP,
                ((FrameLayout.LayoutParams) badge.getLayoutParams()).gravity);
    }
}
