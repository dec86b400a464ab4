/*
 * Shows a FlowPacketAlertDialog whose listener ignores all three buttons, sets HTML content, and
 * checks that getContent returns the words with the <b> tags gone.
 */
package com.ralvador.news.flowpacket;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data-plan notice shows its content as formatted text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowPacketAlertDialogTest {

    @Test
    public void htmlContentIsShownWithoutItsTags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowPacketAlertDialog dialog = new FlowPacketAlertDialog(activity, new FlowPacketAlertDialog.ConfirmDialogListener() {
            @Override public void onCancelClick(View view) { }
            @Override public void onConfirmClick(View view) { }
            @Override public void onRedirectClick(View view) { }
        });
        // The dialog is shown before setContent, so its content view exists when the text is set.
        dialog.show();
        dialog.setContent("Playing uses <b>mobile data</b>.");
        // Only the plain text is compared; how the bold span is drawn isn't checked.
        assertEquals("Playing uses mobile data.", dialog.getContent());
    }
}
