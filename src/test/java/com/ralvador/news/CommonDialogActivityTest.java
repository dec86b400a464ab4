/*
 * Opens the dialog activity with title, content, confirm and cancel texts and a backpress flag.
 * With no cancel text, only the confirm button is shown, and it finishes the activity with result
 * ACTIVITY_FINISH. With a cancel text, both buttons and the divider line show. When the backpress
 * flag is false, back is ignored while cancel still closes the dialog.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The deep link's common dialog: the texts it was given, its one or two buttons, and its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonDialogActivityTest {

    /**
     * A null cancel text puts a null String extra, which selects the one-button layout; a false
     * backPress selects the case where back is ignored.
     */
    private static CommonDialogActivity open(String cancel, boolean backPress) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDialogActivity.class)
                .putExtra("title", "Notice")
                .putExtra("content", "The match moved")
                .putExtra("confirm", "OK")
                .putExtra("cancel", cancel)
                .putExtra("backpress", backPress);
        return Robolectric.buildActivity(CommonDialogActivity.class, intent).setup().get();
    }

    @Test
    public void oneButtonShowsTheTextsAndConfirmAnswersFinished() {
        CommonDialogActivity activity = open(null, true);

        assertEquals("Notice", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("The match moved", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.cancel).getVisibility());
        // The divider is hidden along with the cancel button, leaving confirm alone.
        assertEquals(View.GONE, activity.findViewById(R.id.line).getVisibility());

        activity.findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
        // The result code is read from the shadow, since no caller receives it here.
        assertEquals(CommonDialogActivity.ACTIVITY_FINISH, shadowOf(activity).getResultCode());
    }

    @Test
    public void twoButtonsKeepTheDividerAndBackIsIgnoredWhenAskedTo() {
        CommonDialogActivity activity = open("Later", false);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line).getVisibility());
        // onBackPressed is called directly, with the flag set to false, so the activity must stay
        // open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
