/*
 * Calls FlowPacketManager.check three times on one activity and taps a different button on each
 * notice it opens: confirm, then cancel, then redirect. The callbacks are recorded in order in one
 * string. The test checks that the calls arrive in tap order and that confirm closes its notice.
 * It also checks that redirect starts FlowPacketWebViewActivity from the activity.
 */
package com.ralvador.news.flowpacket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowPacketManagerTest {

    @Test
    public void theNoticeAnswersConfirmCancelOrRedirect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each callback appends its name and a ";", so the order and number of calls read as one
        // string.
        final StringBuilder calls = new StringBuilder();
        FlowPacketManager.FlowPacketCallback callback = new FlowPacketManager.FlowPacketCallback() {
            @Override public void onRedirect() { calls.append("redirect;"); }
            @Override public void onConfirm() { calls.append("confirm;"); }
            @Override public void onCancel() { calls.append("cancel;"); }
        };
        FlowPacketManager.check(activity, callback);
        // getLatestDialog returns the notice the check just opened; each later check opens a new
        // one, fetched the same way.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        // Confirm closes the notice it was tapped on.
        assertEquals(false, dialog.isShowing());

        FlowPacketManager.check(activity, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        FlowPacketManager.check(activity, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.redirect).performClick();
        // Exactly one call per tap, in tap order; a second call from any tap would lengthen the
        // string and fail the comparison.
        assertEquals("confirm;cancel;redirect;", calls.toString());
        // Redirect also starts the data-plan web screen from the activity passed to check.
        assertEquals(FlowPacketWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
