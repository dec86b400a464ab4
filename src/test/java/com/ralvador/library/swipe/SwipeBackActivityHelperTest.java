/*
 * Attaches SwipeBackActivityHelper to a Robolectric activity and checks where its layout ends up
 * in the window. It then scrolls the layout out and steps the animation until the activity is
 * finishing.
 */
package com.ralvador.library.swipe;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeBackActivityHelperTest {

    @Test
    public void attachedLayoutHoldsThePageAndFinishesItWhenScrolledOut() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        activity.setContentView(new TextView(activity));
        SwipeBackActivityHelper helper = new SwipeBackActivityHelper(activity);
        // initSwipeBack and then attachToActivity are called after setContentView and before the
        // activity starts.
        helper.initSwipeBack();
        helper.attachToActivity();
        controller.start().resume().visible();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The helper's layout must be the last child of the decor view.
        assertSame(helper.getSwipeBackLayout(), decor.getChildAt(decor.getChildCount() - 1));

        helper.getSwipeBackLayout().scrollToFinishActivity();
        // Runs at most 100 steps of 50 ms, which is five seconds of looper time, and stops as soon
        // as the activity is finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            helper.getSwipeBackLayout().computeScroll(); // one animation frame
        }
        assertTrue(activity.isFinishing());
    }
}
