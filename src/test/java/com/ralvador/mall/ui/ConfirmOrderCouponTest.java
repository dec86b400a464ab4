/*
 * Drives the confirm-order screen against canned server replies, opens its coupon chooser, and
 * checks two things: that choosing an allowed coupon lowers the shown total, and that the
 * chooser's list ends in a "Show all" footer. The @Before method loads a settlement that carries a
 * conditions object, waits for the coupon row, taps it and keeps the chooser request the screen
 * started. Each test then builds the chooser from that request's intent. The row helper searches
 * rows built straight from the adapter, so a match is found without laying out the ListView.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Predicate;

import standin.MainLooper;
import standin.ServerTest;

/** The coupon row of an order whose coupons carry conditions lists the order's coupons; a chosen one lowers the total. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ConfirmOrderCouponTest extends ServerTest {

    /**
     * Set by openTheCoupons before each test; the first test hands the chooser's result back to
     * this same instance.
     */
    private ConfirmOrderActivity order;
    /**
     * The request the coupon row started for a result; its intent builds the chooser and also
     * matches the result when it is handed back.
     */
    private ShadowActivity.IntentForResult chooser;

    @Before
    public void openTheCoupons() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // One warehouse group holding one item at 20.00, with coupon_count 1 and a conditions
        // object naming item A1.
        server.answer("/order/settlement", 200, "{\"list\":[{\"warehouse\":\"Main\",\"price\":\"20.00\",\"items\":[{\"id\":\"1\",\"item_count\":1,"
                + "\"item_info\":{\"item_code\":\"A1\",\"title\":\"Scarf\",\"warehouse_id\":\"w1\"}}]}],"
                + "\"pay_price\":\"20.00\",\"coupon_count\":1,\"conditions\":{\"item_codes\":[\"A1\"],\"quantities\":[\"1\"]}}");
        // One allowed coupon (coupon_id 301, amount 5) and two denied ones, so the chooser has
        // rows on both sides.
        server.answer("/coupon/order", 200, "{\"allow\":[{\"id\":\"7\",\"coupon_id\":\"301\",\"amount\":\"5\"}],"
                + "\"deny\":[{\"coupon_id\":\"302\"},{\"coupon_id\":\"303\"}]}");
        // Choosing 301 is answered with a 5.00 discount and pay_price 15.00, the figure the first
        // test waits for: 20.00 - 5.00 = 15.00.
        server.answer("/coupon/301/discount", 200, "{\"discount\":\"5.00\",\"pay_price\":\"15.00\"}");
        order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                ConfirmOrderActivity.getIntent(RuntimeEnvironment.getApplication(), "A1:1")).setup().get();
        ListView rows = order.findViewById(R.id.list_view);
        // The settlement loads off the main thread, so the coupon row exists only after the reply
        // is bound; the same predicate is run again on the next line to get the row itself.
        MainLooper.await(() -> row(rows, v -> v.findViewById(R.id.layout_coupon) != null) != null);
        row(rows, v -> v.findViewById(R.id.layout_coupon) != null).findViewById(R.id.layout_coupon).performClick();
        // Read right after the tap, so it is the request that the coupon row started.
        chooser = shadowOf(order).getNextStartedActivityForResult();
    }

    @Test
    public void aCouponOfTheOrderChosenLowersTheTotal() throws Exception {
        // Built from the captured intent, so the chooser gets exactly the extras the order screen
        // put in it.
        Activity coupons = Robolectric.buildActivity(CouponChooseActivity.class, chooser.intent).setup().get();
        ListView list = coupons.findViewById(R.id.list_view);
        // The allowed coupon's row is found by the tag ending in its coupon_id, 301.
        MainLooper.await(() -> row(list, v -> v.findViewWithTag("item_level_2_301") != null) != null);
        row(list, v -> v.findViewWithTag("item_level_2_301") != null).performClick();
        // Confirming sets the chooser's result intent, which the next step reads.
        coupons.findViewById(R.id.tv_ok).performClick();

        // Delivers the chooser's result to the order screen, matched by the original request
        // intent.
        shadowOf(order).receiveResult(chooser.intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // the total beside the pay key (the goods rows have prices of their own)
        TextView total = ((View) order.findViewById(R.id.settlement).getParent()).findViewById(R.id.price);
        // The total changes only after the discount reply arrives, so the test waits for the text
        // before asserting.
        MainLooper.await(() -> "¥15.00".contentEquals(total.getText()));
        assertEquals("¥15.00", total.getText().toString());
    }

    @Test
    public void theUnusableCouponsFooterOffersToShowAll() throws Exception {
        Activity coupons = Robolectric.buildActivity(CouponChooseActivity.class, chooser.intent).setup().get();
        ListView list = coupons.findViewById(R.id.list_view);
        // The first row that carries iv_icon is taken as the footer whose title is checked.
        MainLooper.await(() -> row(list, v -> v.findViewById(R.id.iv_icon) != null) != null);
        assertEquals("Show all", ((TextView) row(list, v -> v.findViewById(R.id.iv_icon) != null).findViewById(R.id.tv_title)).getText().toString());
    }

    /** The first row of the list that matches, or null. */
    private static View row(ListView list, Predicate<View> match) {
        // Each row comes from getView with a null convertView, so it is a new view detached from
        // the list and is rebuilt on every call; a missing adapter or no match gives null.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && match.test(row)) return row;
        }
        return null;
    }
}
