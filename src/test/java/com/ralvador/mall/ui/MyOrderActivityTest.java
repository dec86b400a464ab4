/*
 * Opens the order list against the server's /order answer and checks what each order row shows. An
 * ImageLoader is set up before each test, then the test sets the /order body, builds
 * MyOrderActivity visible and waits until the text from StartApp.describe contains the goods
 * title. The button labels checked are not in the JSON, so they come from how the screen maps an
 * order's status.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvador.news.start.StartApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The order list shows each order of the server with its goods and the button its state offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MyOrderActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // Runs before each activity is built, so the loader exists by the time the screen is
        // created.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheOrdersWithTheirGoods() throws Exception {
        // One order with status "delivery" and one line item whose share_status is "share".
        server.answer("/order", 200, "{\"next\":\"\",\"list\":[{\"order_no\":\"7300100002\",\"status\":\"delivery\",\"status_des\":\"Shipped\","
                + "\"item_count\":2,\"pay_price\":\"637.00\",\"order_items\":[{\"item_count\":2,\"unit_price\":\"318.50\","
                + "\"share_status\":\"share\",\"share_status_des\":\"Share\",\"share_status_url\":\"https://example.com/s\","
                + "\"item_info\":{\"item_code\":\"7300000301\",\"title\":\"Training boots FG\"}}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().visible().get();
        MainLooper.await(() -> StartApp.describe(activity).contains("Training boots FG"));

        String shown = StartApp.describe(activity);
        assertTrue(shown, shown.contains("Training boots FG") && shown.contains("Shipped"));
        // "Confirm receipt" is not in the JSON; it must follow from status "delivery", while
        // "Share" is the item's share_status_des.
        assertTrue(shown, shown.contains("Confirm receipt") && shown.contains("Share"));
    }

    @Test
    public void anUnpaidOrderCountsDownTheTimeLeftToPay() throws Exception {
        // One unpaid order with status "wait" and expire_time 90.
        server.answer("/order", 200, "{\"next\":\"\",\"list\":[{\"order_no\":\"7300100001\",\"status\":\"wait\",\"status_des\":\"Unpaid\","
                + "\"expire_time\":90,\"item_count\":1,\"pay_price\":\"57.25\",\"order_items\":[{\"item_count\":1,\"unit_price\":\"57.25\","
                + "\"item_info\":{\"item_code\":\"7300000302\",\"title\":\"Match ball size 5\"}}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().visible().get();
        MainLooper.await(() -> StartApp.describe(activity).contains("Match ball size 5"));
        // Moves the main looper's clock forward one second so the countdown's posted updates run
        // before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String shown = StartApp.describe(activity);
        // The 90 of expire_time is shown as hours, minutes and seconds, 00:01:30.
        assertTrue(shown, shown.contains("Closes in 00:01:30"));
    }
}
