/*
 * Robolectric test of NotWifiPlayingPromptView's own timer. The view is attached under a
 * FrameLayout content root, and the main looper is idled to move time forward.
 */
package android.support.design.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotWifiViewsTest {

    @Test
    public void playingPromptShowsAndSlidesAwayAfterItsTimer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotWifiPlayingPromptView view = new NotWifiPlayingPromptView(activity);
        // Because the view starts as GONE, the VISIBLE check after show() proves that show()
        // itself reveals the view.
        view.setVisibility(View.GONE);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view);
        activity.setContentView(root);

        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, view.getVisibility());

        // Across 1000 ms and then 2000 ms, the prompt is still shown after 1 s and is gone by 3 s
        // from show().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, view.getVisibility());
    }
}
