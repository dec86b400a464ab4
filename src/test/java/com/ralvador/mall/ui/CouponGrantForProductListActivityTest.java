/*
 * Opens the product coupon panel the way the app does, through MallUtils.openCouponGrantList from
 * a plain host activity, then builds the started intent into CouponGrantForProductListActivity.
 * One test lays the list out at a fixed size and checks each coupon row's price, condition,
 * receive label, background colour and click handler. The other opens an empty panel and checks
 * that the close button was given a size. The coupon helper fills only the fields that the rows
 * are checked on.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.utils.MallUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A product's coupon panel, opened through MallUtils.openCouponGrantList, lists the coupons it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CouponGrantForProductListActivityTest {

    /**
     * coupon_id is "c" followed by the amount, so the two coupons here get the distinct ids c5 and
     * c20; both share the same condition.
     */
    private static CouponItemModel coupon(String amount, int status, String statusStr) {
        CouponItemModel c = new CouponItemModel();
        c.amount = amount;
        c.status = status;
        c.status_str = statusStr;
        c.condition = "over 99";
        c.coupon_id = "c" + amount;
        return c;
    }

    @Test
    public void listsTheCouponsAndGraysTheOutOne() {
        // A bare Activity is enough as the host, since only the intent it starts is read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<CouponItemModel> coupons = new ArrayList<>();
        coupons.add(coupon("5", 1, "Get it"));
        coupons.add(coupon("20", 3, "Gone"));
        MallUtils.openCouponGrantList(host, coupons);

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CouponGrantForProductListActivity.class.getName(), started.getComponent().getClassName());
        CouponGrantForProductListActivity activity = Robolectric.buildActivity(CouponGrantForProductListActivity.class, started).setup().get();
        // Runs queued main-thread work so the list is filled before it is laid out.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.list_view);
        // A ListView creates child views only when it is measured and laid out; 1080x1920 leaves
        // room for both rows, and only children holding tv_price are counted, which skips other
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_price) != null) rows.add(list.getChildAt(i));
        }
        assertEquals(2, rows.size());
        // An amount of 5 is shown as ¥5, with no decimals.
        assertEquals("¥5", ((TextView) rows.get(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("over 99", ((TextView) rows.get(0).findViewById(R.id.tv_condition)).getText().toString());
        // The coupon with status 3 shows its status_str, Gone, in the receive label.
        assertEquals("Gone", ((TextView) rows.get(1).findViewById(R.id.tv_receive)).getText().toString());
        // Colours are read from resources rather than written out; the first coupon (status 1)
        // expects yellow_coupon and the second (status 3) expects mall_coupon_bg_disable.
        int disabled = activity.getResources().getColor(R.color.mall_coupon_bg_disable);
        int normal = activity.getResources().getColor(R.color.yellow_coupon);
        assertEquals(normal, ((ColorDrawable) rows.get(0).findViewById(R.id.coupon_body).getBackground()).getColor());
        assertEquals(disabled, ((ColorDrawable) rows.get(1).findViewById(R.id.coupon_body).getBackground()).getColor());
        // Only the first coupon, the one with status 1, is checked for a click handler.
        assertTrue(rows.get(0).findViewById(R.id.tv_receive).hasOnClickListeners());
    }

    @Test
    public void theCloseButtonHasRoomToTap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty list still opens the panel, so the close button is measured without any rows.
        MallUtils.openCouponGrantList(host, new ArrayList<>());
        CouponGrantForProductListActivity activity = Robolectric.buildActivity(CouponGrantForProductListActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View close = activity.findViewById(R.id.iv_close);
        // A zero width or height would leave nothing to tap; the message prints the size that was
        // found.
        assertTrue("close " + close.getWidth() + "x" + close.getHeight(), close.getWidth() > 0 && close.getHeight() > 0);
    }
}
