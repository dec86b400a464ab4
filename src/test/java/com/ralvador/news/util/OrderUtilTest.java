/*
 * Sends an order settlement against a local server answering /order/settlement and waits for
 * OrderUtil's success or error callback. Creating the anonymous subclass is enough to start the
 * request. A 200 body is mapped into ConfirmOrderModel. A 422 reaches error with a VolleyError
 * whose body AppUtils.getErrorEntity turns back into the server message.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.ConfirmOrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import standin.ServerTest;

/** Order settlement: the items go to order/settlement and the answer reaches success or error. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class OrderUtilTest extends ServerTest {
    /**
     * Each holds the one result its callback delivered, and the wait loop stops as soon as either
     * is set.
     */
    private final AtomicReference<ConfirmOrderModel> settled = new AtomicReference<>();
    private final AtomicReference<VolleyError> failed = new AtomicReference<>();

    @Before
    public void setUp() {
        // Set before each test, so requests built from MALL_MAIN go to the local server.
        Urls.MALL_MAIN = server.url() + "/";
    }

    private void settle(String items) throws Exception {
        // The instance is not kept: construction starts the request, and results arrive only
        // through the overridden callbacks.
        new OrderUtil(RuntimeEnvironment.getApplication(), items) {
            @Override
            public void success(ConfirmOrderModel confirmOrderModel) {
                settled.set(confirmOrderModel);
            }

            @Override
            public void error(VolleyError volleyError) {
                failed.set(volleyError);
            }
        };
        // If neither callback arrives within five seconds the loop just ends, and the
        // assertNotNull in the test reports the missing answer.
        long end = System.currentTimeMillis() + 5000;
        while (settled.get() == null && failed.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void settlementAnswerReachesSuccess() throws Exception {
        server.answer("/order/settlement", 200, "{\"pay_price\":\"25.00\",\"count\":3,\"logistics_compay\":\"EMS\"}");

        // The items are passed as the single string the constructor takes, here two
        // comma-separated entries.
        settle("A1_2,B2_1");

        assertNotNull(settled.get());
        // pay_price stays the string "25.00", while count is read as the number 3.
        assertEquals("25.00", settled.get().pay_price);
        assertEquals(3, settled.get().count);
        assertEquals("EMS", settled.get().logistics_compay);
    }

    @Test
    public void refusedSettlementReachesError() throws Exception {
        server.answer("/order/settlement", 422, "{\"message\":\"Sold out\"}");

        settle("A1_2");

        assertNotNull(failed.get());
        // The 422 status goes to error, and the "Sold out" message is recovered from the
        // VolleyError.
        assertEquals("Sold out", AppUtils.getErrorEntity(failed.get()).getMessage());
    }
}
