/*
 * Checks that the unpaid-order list copes with losing its screen while the server's first page is
 * still waiting on the main thread. The page is answered, the fragment is attached, and the test
 * waits until the answer has been posted to the main looper. It then removes the fragment and runs
 * the queue.
 */
package com.ralvador.mall.ui.fragment;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import standin.ServerTest;

/** The unpaid orders' list, when it goes away as the server's answer comes in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class OrderWillPayFragmentTest extends ServerTest {

    @Test
    public void anEmptyFirstPageArrivingAsTheListGoesAwayIsDropped() throws Exception {
        // The answer carries an empty list, so the fragment gets a first page with no orders.
        server.answer("/order", 200, "{\"next\":\"\",\"list\":[]}");
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderWillPayFragment list = OrderWillPayFragment.newInstance("OrderWillPayFragment");
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // the answer is handed to the main thread, which has not run it yet
        ShadowPausedMessageQueue queue = (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
        int waiting = queue.internalGetSize();
        // Polls every 10 ms for at most 500 rounds, about five seconds, until the queue size moves
        // off its starting value, which marks the answer as posted from the request thread. If
        // nothing arrives, the test carries on once the limit is reached.
        for (int i = 0; i < 500 && queue.internalGetSize() == waiting; i++) {
            Thread.sleep(10);
        }

        // The fragment is removed before the queue runs, so the posted answer is delivered to a
        // fragment that is already detached.
        screen.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Running the late answer inside idle must not throw, and the fragment must stay detached
        // from the activity.
        assertNull(list.getActivity());
    }
}
