/*
 * Shows the confirm dialog twice, once for each button, recording each listener call in one list.
 * This checks the order of the calls and that a press dismisses the dialog.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.ralvador.ads.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewConfirmDialogTest {

    /** The confirm dialog has no title bar and takes 7/9 of the screen width; each button tells the listener which was pressed and closes the dialog. */
    @Test
    public void buttonsReachListenerAndCloseDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        NewConfirmDialog.ConfirmListener listener = new NewConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(View v) {
                events.add("confirm");
            }

            @Override
            public void onCancel(View v) {
                events.add("cancel");
            }
        };
        // The listener is given at construction and shared by both dialogs.
        NewConfirmDialog dialog = new NewConfirmDialog(activity, listener);
        dialog.show();
        // With no title bar there is no title view to find.
        assertNull(dialog.findViewById(android.R.id.title));
        dialog.setContent("Download the app?");
        assertEquals("Download the app?", dialog.getContent());
        // Integer arithmetic: on a 1080-pixel-wide screen, 1080 * 7 / 9 gives 840.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 7 / 9, dialog.getWindow().getAttributes().width);
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());

        // A new dialog for the cancel button, since the first one was dismissed by confirm.
        NewConfirmDialog second = new NewConfirmDialog(activity, listener);
        second.show();
        second.findViewById(R.id.cancel).performClick();
        // Confirm and cancel each reached the listener exactly once, in the order they were
        // pressed.
        assertEquals(List.of("confirm", "cancel"), events);
    }
}
