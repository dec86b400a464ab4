/*
 * Drives PayProgressActivity under Robolectric and listens for its PayResultEvent on the default
 * EventBus, with the test instance itself as the subscriber. setUp registers before each test and
 * tearDown unregisters after, so events holds only what was posted during that test. One test acts
 * out leaving for the payment and coming back, expecting one report and a finish; the other gives
 * an empty order number and expects an immediate failed report.
 */
package com.ralvador.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvador.news.model.PayModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The pay progress screen: it starts the payment once and reports back when the payment screen returns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayProgressActivityTest {
    /**
     * The assertions read this right after the lifecycle calls return, so the tests rely on each
     * event being delivered during those calls.
     */
    private final List<PayProgressActivity.PayResultEvent> events = new ArrayList<>();

    /**
     * Greenrobot EventBus finds this subscriber method by its onEvent name and parameter type, so
     * renaming it or changing its parameter stops delivery.
     */
    public void onEvent(PayProgressActivity.PayResultEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void returningFromThePaymentReportsAndCloses() {
        // The non-empty order number "A9" lets setup go ahead without posting anything, which the
        // two assertions below confirm.
        Intent intent = PayProgressActivity.getIntent(RuntimeEnvironment.getApplication(), new PayModel.RetOther(), "A9", null);
        ActivityController<PayProgressActivity> controller = Robolectric.buildActivity(PayProgressActivity.class, intent).setup();
        assertFalse(controller.get().isFinishing());
        assertTrue(events.isEmpty());

        // A pause followed by a resume acts as returning from the payment screen; this resume is
        // what posts exactly one event and finishes the activity.
        controller.pause().resume();

        assertEquals(1, events.size());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void missingOrderFailsAtOnce() {
        // An empty order number in place of "A9" makes setup itself post a failed result and
        // finish, with no pause and resume needed.
        Intent intent = PayProgressActivity.getIntent(RuntimeEnvironment.getApplication(), new PayModel.RetOther(), "", null);
        PayProgressActivity activity = Robolectric.buildActivity(PayProgressActivity.class, intent).setup().get();

        assertEquals(1, events.size());
        assertFalse(events.get(0).success);
        assertTrue(activity.isFinishing());
    }
}
