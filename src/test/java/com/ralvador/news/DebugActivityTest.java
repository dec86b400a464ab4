/*
 * Opens the feedback screen and checks that the send button's visibility follows
 * BaseApplication.DEBUG. It then checks that clicking the btn view starts the network status
 * activity.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feedback (debug) screen: its network button opens the network check; the send button shows in debug builds only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DebugActivityTest {

    @Test
    public void theNetworkButtonOpensTheNetworkCheck() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // The expected value is VISIBLE when DEBUG is true and GONE otherwise, so the test holds
        // in either build type.
        assertEquals(BaseApplication.DEBUG ? View.VISIBLE : View.GONE, activity.findViewById(R.id.btn_send_message).getVisibility());

        activity.findViewById(R.id.btn).performClick();

        // Robolectric records the started intent instead of launching it, so its component class
        // name can be compared.
        assertEquals(NetWorkStatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
