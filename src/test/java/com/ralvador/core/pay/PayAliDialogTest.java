/*
 * Shows PayAliDialog for order N1 and waits on the main looper until it closes itself. It then
 * checks what the dialog reported: the PayCallback method it chose, any toast, a PayResultEvent on
 * the default EventBus, and the result screen it started. setUp registers the test on the bus and
 * tearDown unregisters it. Events therefore land in the same calls list as callbacks, and their
 * order is checked. The two tests use pay types 1 and 0.
 */
package com.ralvador.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ralvador.core.CoreApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.MainLooper;

/** The Alipay dialog pays the order through the SDK (the stand-in answers unpaid) and reports how it ended, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class PayAliDialogTest {
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    /**
     * EventBus delivers PayResultEvent here because the method is public and named onEvent. It
     * records the order id and the success flag.
     */
    public void onEvent(PayEvents.PayResultEvent event) {
        calls.add("event " + event.orderId + " " + event.success);
    }

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private PayAliDialog pay(int type) throws Exception {
        // The first string is the order info and "N1" the order id that must come back in the
        // event. The last argument is the pay type.
        PayAliDialog dialog = new PayAliDialog(activity, "out_trade_no=N1", "N1", null, type);
        dialog.setCallback(new PayHelper.PayCallback() {
            public void onSuccess() { calls.add("success"); }
            public void onFail() { calls.add("fail"); }
            public void onCancel() { calls.add("cancel"); }
        });
        dialog.show();
        // show only starts the payment; the dialog dismisses itself once it has an outcome, which
        // ends the wait.
        MainLooper.await(() -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void anUnpaidOrderIsReportedCancelledAndPosted() throws Exception {
        PayAliDialog dialog = pay(1);

        assertFalse(dialog.isShowing());
        // With type 1, the event is posted before the cancel callback, and success is false.
        assertEquals("[event N1 false, cancel]", calls.toString());
        assertEquals(activity.getString(com.renvato.core.R.string.user_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherPaymentsOpenTheResultScreenAsFailed() throws Exception {
        pay(0);

        // With type 0, no event is posted. PayResultActivity is started and onFail is called.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default passed here is true, so false proves the extra was actually set to false.
        assertFalse(result.getBooleanExtra(PayResultActivity.KEY_SUCCESS, true));
        assertEquals("[fail]", calls.toString());
    }
}
