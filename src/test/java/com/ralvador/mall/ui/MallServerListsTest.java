/*
 * Loads two list screens against the test server: an invoice's order list and the coupon center.
 * Each test sets the server's answer for one path, builds a plain host Activity so the screen's
 * static getIntent factory has a context, builds the screen from that intent and waits on the main
 * looper for rows. The rows are found by forcing a measure and layout of the ListView at a fixed
 * 1080 by 1920 size and then looking inside each child for a known view id.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.news.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** Mall lists loaded from the stand-in server: an invoice's orders and the coupon center. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MallServerListsTest extends ServerTest {
    @Before
    public void setUp() {
        // Precondition for every test: ApiConfig.MALL must already equal the server's URL plus a
        // slash, otherwise the screens would call another host and the waits would time out.
        assertEquals(server.url() + "/", ApiConfig.MALL);
    }

    /**
     * Measures and lays out the list at 1080 by 1920 so the ListView creates its child rows
     * without a real window, then collects the tv_title of each child that also has a tv_count
     * view. Children without tv_count, such as header or footer views, are skipped, so only order
     * rows are counted.
     */
    private static List<TextView> orderTitles(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<TextView> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_count);
            if (title != null) titles.add((TextView) list.getChildAt(i).findViewById(R.id.tv_title));
        }
        return titles;
    }

    @Test
    public void showsTheInvoicesOrders() throws Exception {
        server.answer("/invoice/orderdetail/7", 200, "{\"list\":[{\"order_id\":\"A1\",\"item_count\":\"2\",\"pay_price\":\"19.90\"},"
                + "{\"order_id\":\"B2\",\"item_count\":\"1\",\"pay_price\":\"5.00\"}],\"next\":\"\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // getIntent(host, "7") is expected to lead to the /invoice/orderdetail/7 request answered
        // above.
        InvoiceOrderListActivity activity = Robolectric.buildActivity(InvoiceOrderListActivity.class,
                InvoiceOrderListActivity.getIntent(host, "7")).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // orderTitles lays the list out again on every poll, so rows that arrive after the first
        // poll are picked up.
        MainLooper.await(() -> orderTitles(list).size() == 2);

        List<TextView> titles = orderTitles(list);
        assertEquals(2, titles.size());
        // Rows keep the server's order: A1 first, B2 second.
        assertEquals("A1", titles.get(0).getText().toString());
        assertEquals("B2", titles.get(1).getText().toString());
        // The detail list is read only: its rows carry no check box to tap.
        assertEquals(View.GONE, ((View) titles.get(0).getParent()).findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void couponCenterListsTheServersCoupons() throws Exception {
        server.answer("/coupon/list", 200, "{\"list\":[{\"amount\":\"10\",\"status\":1,\"status_str\":\"Get it\",\"coupon_id\":\"k1\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponGrantListActivity activity = Robolectric.buildActivity(CouponGrantListActivity.class,
                CouponGrantListActivity.getIntent(host)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Same measure-and-layout trick as orderTitles, but returns the first child holding a
        // tv_price view, or null while no coupon row exists.
        Callable<TextView> price = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv_price);
                if (tv != null) return tv;
            }
            return null;
        };
        MainLooper.await(() -> price.call() != null);

        // The server's amount "10" is shown with a ¥ sign in front.
        assertEquals("¥10", price.call().getText().toString());
    }
}
