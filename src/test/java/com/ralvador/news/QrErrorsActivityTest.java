/*
 * Opens the scan result screen with "hello world" as the result extra and idles the main looper.
 * It then checks that error_tv shows the text and that its window top is at or below the title
 * bar's bottom.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scan result screen: a scanned text that is no link shows under the title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrErrorsActivityTest {

    @Test
    public void theScannedTextShowsUnderTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrErrorsActivity.class).putExtra("result", "hello world");
        QrErrorsActivity activity = Robolectric.buildActivity(QrErrorsActivity.class, intent).setup().visible().get();
        // Idling runs pending layout, so the window positions read below are final.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.error_tv);
        View title = activity.findViewById(R.id.titlebar_layout);

        assertEquals("hello world", text.getText().toString());
        // The message carries both compared values, so a failure shows how far the text overlaps
        // the title bar.
        assertTrue(top(text) + " " + (top(title) + title.getHeight()), top(text) >= top(title) + title.getHeight());
    }

    /**
     * Returns the view's y position in its window, so the text and the title bar can be compared
     * even with different parents.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
