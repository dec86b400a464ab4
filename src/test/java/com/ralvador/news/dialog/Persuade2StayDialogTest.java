/*
 * Subclasses the stay-or-leave dialog to record which of its cancel and confirm callbacks run. It
 * presses each button once and checks the calls and their order.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stay-or-leave prompt: each button runs its own callback once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Persuade2StayDialogTest {

    @Test
    public void eachButtonRunsOnlyItsOwnCallbackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder calls = new StringBuilder();
        // The overrides log each callback into calls instead of running the dialog's own handling.
        Persuade2StayDialog dialog = new Persuade2StayDialog(activity) {
            @Override public void onCancel() { calls.append("cancel;"); }
            @Override public void onConfirm() { calls.append("confirm;"); }
        };
        dialog.show();
        dialog.findViewById(R.id.cancel).performClick();
        // Idling the main looper runs anything the click posted before the dialog is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.show();
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry each, in click order, shows no button fires both callbacks or fires
        // twice.
        assertEquals("cancel;confirm;", calls.toString());
    }
}
