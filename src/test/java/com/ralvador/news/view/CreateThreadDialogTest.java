/*
 * Checks CreateThreadDialog: setContent writes its text into the content view, and one tap on
 * cancel calls the listener exactly once and dismisses the dialog.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreateThreadDialogTest {

    @Test
    public void cancelClosesTheProgressAndTellsTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lambda cannot change a local int, so the array counts the calls.
        final int[] cancelled = {0};
        CreateThreadDialog dialog = new CreateThreadDialog(activity, v -> cancelled[0]++);
        dialog.show();
        // The text is set after show, while the dialog's views are available to findViewById.
        dialog.setContent("Uploading 40%");
        assertEquals("Uploading 40%", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(1, cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
