/*
 * Tests PayResultActivity against the server from ServerTest, with answers registered per path
 * before the screen is built. The pay result reaches the screen through PayResultHolder in the
 * paid cases and through PayResultStore in the failed one, and the KEY_SUCCESS extra picks which
 * path the activity takes. The tests check the shown price, order number and server-supplied
 * times, the OrderStatusEvent posted on the EventBus, and closing when nothing is stored.
 */
package com.ralvador.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvador.event.OrderStatusEvent;
import com.ralvador.news.model.PayResultModel;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import standin.ServerTest;

/** The pay result screen: what a finished payment shows, and the order details the mall server adds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class PayResultActivityTest extends ServerTest {
    /**
     * Only the success flag goes into the intent; the order data reaches the activity through the
     * holder or the store, not through extras.
     */
    private static Intent intent(boolean success) {
        return new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra(PayResultActivity.KEY_SUCCESS, success);
    }

    @Test
    public void paidOrderShowsPriceNumberAndTheServersOrderTimes() throws Exception {
        // The answer for the order's pay path supplies created_at and pay_time, which are expected
        // in order_create and order_pay.
        server.answer("/order/A1/pay", 200, "{\"created_at\":\"2026-12-15 10:00\",\"pay_time\":\"2026-12-15 10:01\"}");
        PayResultModel result = new PayResultModel();
        result.price = "9.90";
        result.order_no = "A1";
        PayResultHolder.setPayResult(RuntimeEnvironment.getApplication(), result);

        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, intent(true)).setup().get();
        TextView created = activity.findViewById(R.id.order_create);
        // The order times arrive from a server call after setup returns, so the loop idles the
        // main looper every 10 ms until order_create has text or 5000 ms pass; on time-out the
        // assertions below fail instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while (created.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The price "9.90" is shown with the ¥ prefix, giving "¥9.90".
        assertEquals("¥9.90", ((TextView) activity.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("A1", ((TextView) activity.findViewById(R.id.order_num)).getText().toString());
        assertEquals("2026-12-15 10:00", created.getText().toString());
        assertEquals("2026-12-15 10:01", ((TextView) activity.findViewById(R.id.order_pay)).getText().toString());
    }

    /** A paid order tells the order lists which order was paid. */
    @Test
    public void paidOrderPostsItsNumberAsPaid() {
        // An empty JSON object is enough, as this test reads only the posted event.
        server.answer("/order/A1/pay", 200, "{}");
        PayResultModel result = new PayResultModel();
        result.order_no = "A1";
        PayResultHolder.setPayResult(RuntimeEnvironment.getApplication(), result);
        PaidListener listener = new PaidListener();
        EventBus.getDefault().register(listener);
        // Unregistering in finally keeps the listener off the shared default bus even if setup
        // throws.
        try {
            Robolectric.buildActivity(PayResultActivity.class, intent(true)).setup();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        // Checked after unregistering, so the event must have been posted during setup.
        assertEquals("A1", listener.orderNo);
    }

    /**
     * Public class with a public onEvent so greenrobot EventBus can find and call the handler.
     */
    public static class PaidListener {
        String orderNo;

        public void onEvent(OrderStatusEvent event) {
            // Only type 2 events are kept, so any other status post during setup cannot fill
            // orderNo.
            if (event.type == 2) {
                orderNo = event.orderNo;
            }
        }
    }

    @Test
    public void failedPaymentWithoutAStoredOrderCloses() {
        // Saving null leaves no stored result, so with the failure flag the activity has nothing
        // to show and finishes during setup.
        PayResultStore.save(RuntimeEnvironment.getApplication(), null);
        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, intent(false)).setup().get();
        assertTrue(activity.isFinishing());
    }
}
