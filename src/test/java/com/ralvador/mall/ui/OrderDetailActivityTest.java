/*
 * Opens the order detail screen for order A100 and checks the state text and the formatted order
 * number shown once the server's answer has arrived.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.news.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** An order's detail screen loads the order from the mall host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class OrderDetailActivityTest extends ServerTest {
    @Before
    public void setUp() {
        // ApiConfig reads the hosts once; a class loaded before this server started keeps another host
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        // The loader is set up before each test, ahead of building the activity.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheOrdersStateAndNumber() throws Exception {
        // The body has no "status" key, only status_des, which is shown as the state text.
        server.answer("/order/A100", 200, "{\"order_no\":\"A100\",\"status_des\":\"Awaiting delivery\",\"price\":\"20.00\",\"pay_price\":\"20.00\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "A100");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView state = activity.findViewById(R.id.tv_state);
        // The state view is empty until the order loads, so any text means the answer was applied.
        MainLooper.await(() -> state.getText().length() > 0);

        assertEquals("Awaiting delivery", state.getText().toString());
        // The order number line is the order_id string resource formatted with "A100".
        assertEquals(activity.getString(R.string.order_id, "A100"), ((TextView) activity.findViewById(R.id.tv_order_id)).getText().toString());
    }
}
