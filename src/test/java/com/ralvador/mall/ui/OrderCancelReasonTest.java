package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.news.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;
import standin.ServerTest;

/** Cancelling an order lists the cached cancel reasons, which fastjson reads into the Kotlin IdNameModel (the app's own parser settings). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class OrderCancelReasonTest extends ServerTest {

    @Test
    public void cancelListsTheCachedReasons() throws Exception {
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        server.answer("/order/A7", 200, "{\"order_no\":\"A7\",\"status\":\"wait\",\"status_des\":\"Awaiting payment\",\"price\":\"9.00\",\"pay_price\":\"9.00\",\"order_items\":[]}");
        CouponStore.saveCancelReasonCache(RuntimeEnvironment.getApplication(), "{\"id\":\"1\",\"reason\":[\"Ordered by mistake\",\"Too slow\"]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "A7");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        View cancel = activity.findViewById(R.id.bt_cacle_order_bottom);
        MainLooper.await(() -> cancel.getVisibility() == View.VISIBLE);

        cancel.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(com.renvato.core.R.id.list);
        assertEquals(2, reasons.getAdapter().getCount());
        assertEquals("Too slow", reasons.getAdapter().getItem(1));
    }
}
