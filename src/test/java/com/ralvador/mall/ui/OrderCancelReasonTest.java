/*
 * Drives the order detail screen's cancel button and checks the dialog lists the cancel reasons
 * saved in CouponStore's cache, and that an order picked from the sample list opens its detail.
 * This class uses the application class from the manifest rather than a bare Application.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.util.ApiConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.MainLooper;
import standin.ServerTest;

/** Cancelling an order lists the cached cancel reasons, which fastjson reads into the Kotlin IdNameModel (the app's own parser settings). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class OrderCancelReasonTest extends ServerTest {

    @Test
    public void cancelListsTheCachedReasons() throws Exception {
        // MALL_API is static and is set before the activity is built.
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // A "wait" order with no items; the cancel button is expected to show for this status.
        server.answer("/order/A7", 200, "{\"order_no\":\"A7\",\"status\":\"wait\",\"status_des\":\"Awaiting payment\",\"price\":\"9.00\",\"pay_price\":\"9.00\",\"order_items\":[]}");
        // The cache is written before the screen opens, so the dialog can read its two reasons
        // without any network call.
        CouponStore.saveCancelReasonCache(RuntimeEnvironment.getApplication(), "{\"id\":\"1\",\"reason\":[\"Ordered by mistake\",\"Too slow\"]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "A7");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View cancel = activity.findViewById(R.id.bt_cacle_order_bottom);
        // The cancel button turns visible only after the order has loaded.
        MainLooper.await(() -> cancel.getVisibility() == View.VISIBLE);

        cancel.performClick();

        // No wait after the click: the reasons dialog must be showing by the time performClick
        // returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(com.renvato.core.R.id.list);
        assertEquals(2, reasons.getAdapter().getCount());
        // The adapter holds the reason strings in the cache's order, so index 1 is "Too slow".
        assertEquals("Too slow", reasons.getAdapter().getItem(1));
    }

    @Test
    public void anOrderOfTheSampleListOpensItsDetail() throws Exception {
        // Serves the files under samples/api; the sample data holds order 7300100001.
        ApiServer.start(new File("samples/api"));
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().visible().get();
        // Waits for both an order row and the cancel reason cache, so the list screen must fill
        // that cache as it loads.
        MainLooper.await(() -> list.findViewById(R.id.view_order_item) != null && CouponStore.getCancelReasonCache(list) != null);
        list.findViewById(R.id.view_order_item).performClick();
        // The intent the row click started is handed to a new OrderDetailActivity, since
        // Robolectric does not launch it.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        MainLooper.await(() -> StartApp.describe(detail).contains("Order no: 7300100001"));

        String shown = StartApp.describe(detail);
        assertTrue(shown, shown.contains("Order no: 7300100001") && shown.contains("Home shirt 2026/27"));
    }
}
