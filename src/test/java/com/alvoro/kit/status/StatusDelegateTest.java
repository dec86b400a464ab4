/*
 * Robolectric test that StatusDelegate.attach wraps a content view in a StatusLayout, and that the
 * loading, error and content states change what the page shows. A tap on the error view is
 * reported to the retry listener with its status.
 */
package com.alvoro.kit.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusDelegateTest {

    @Test
    public void statusCoversTheContentAndATapOnTheErrorAsksForARetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        TextView content = new TextView(activity);
        page.addView(content);
        final List<String> retries = new ArrayList<>();
        StatusDelegate delegate = StatusDelegate.attach(activity, content, new StatusLayout.RetryListener() {
            @Override
            public void onRetry(String status, View view) {
                retries.add(status);
            }
        });
        // attach puts the StatusLayout where the content was, at index 0 of the content's former
        // parent.
        assertTrue(page.getChildAt(0) instanceof StatusLayout);

        delegate.showLoading();
        // Loading hides the content as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, content.getVisibility());

        delegate.showError();
        StatusLayout layout = (StatusLayout) page.getChildAt(0);
        // While the error is shown the layout holds two children, with the error view at index 1,
        // the one clicked next.
        assertEquals(2, layout.getChildCount());
        layout.getChildAt(1).performClick();
        // The listener was called exactly once, with status "error".
        assertEquals("[error]", retries.toString());

        delegate.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Going back to content removes the error view and leaves a single child.
        assertEquals(1, layout.getChildCount());
    }
}
