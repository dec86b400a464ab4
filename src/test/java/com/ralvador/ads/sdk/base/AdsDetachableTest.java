/*
 * Checks the timing rules that the three ad layouts share through AdsDetachable, with listener
 * callbacks logged as strings in events. Time on the main looper is advanced by hand with idleFor,
 * so the one-second show callback fires only when a test moves time far enough.
 */
package com.ralvador.ads.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsDetachableTest {

    /**
     * Shared by every listener that listener() builds; the first test clears it for each layout.
     */
    private final List<String> events = new ArrayList<>();

    private AdsItemAttachListener listener() {
        return new AdsItemAttachListener() {
            @Override
            public void onItemDetach(long shownTime) {
                events.add("detach");
            }

            @Override
            public void onItemAttachOverOneSecond() {
                events.add("shown1s");
            }
        };
    }

    /** An ad row shown for a second reports it; detaching reports the end once and drops the listeners. */
    @Test
    public void attachOverOneSecondThenDetachReportsOnce() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.FrameLayout root = new android.widget.FrameLayout(context);
        context.setContentView(root);
        // Each layout runs the same sequence inside one root attached to the activity.
        for (AdsDetachable view : new AdsDetachable[]{new AdsLinearLayout(context), new AdsRelativeLayout(context), new AdsFrameLayout(context)}) {
            root.addView((android.view.View) view);
            events.clear();
            AdsItemAttachListener l = listener();
            view.addAdsItemDttachListener(l);
            // Adding the same listener twice must still give one report of each kind.
            view.addAdsItemDttachListener(l);
            view.processAttach();
            // One second of looper time is enough for the shown callback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            view.processDetach();
            // The second detach reports nothing, because the first one dropped the listeners.
            view.processDetach();
            assertEquals(view.getClass().getSimpleName(), List.of("shown1s", "detach"), events);
        }
    }

    /** Detached within the second, the row never counts as shown. */
    @Test
    public void detachBeforeOneSecondIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsLinearLayout view = new AdsLinearLayout(activity);
        activity.setContentView(view);
        view.addAdsItemDttachListener(listener());
        view.processAttach();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        view.processDetach();
        // Another full second after detaching checks that the pending shown callback was
        // cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("detach"), events);
    }
}
