/*
 * Loads CouponMineListActivity against a canned /coupon/my reply and reads the first coupon row's
 * views. Each test measures and lays out the ListView inside a Callable so that rows get created,
 * and keeps calling it until a row appears. The first test does this with its own five-second
 * loop, the second with MainLooper.await. The tests then check the amount and use condition, or
 * that the shown time holds both the start and end values.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.ServerTest;

/** "My coupons" lists the coupons the stand-in server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class CouponMineListActivityTest extends ServerTest {
    @Test
    public void listsTheUsersCoupons() throws Exception {
        // Clears any earlier replies before /coupon/my is answered.
        server.reset();
        server.answer("/coupon/my", 200, "{\"list\":[{\"amount\":\"15\",\"condition\":\"over 100\"}]}");
        CouponMineListActivity activity = Robolectric.buildActivity(CouponMineListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Measuring and laying out again on each call makes the list create children for whatever
        // the adapter holds at that moment; null means no row has a tv_price yet.
        Callable<TextView> price = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv_price);
                if (tv != null) return tv;
            }
            return null;
        };
        // Polls for up to 5000 ms of real time, idling the main looper each round so the reply's
        // callbacks run; if time runs out, price.call() below returns null and the assertion
        // throws.
        long end = System.currentTimeMillis() + 5000;
        while (price.call() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("15", price.call().getText().toString());
        // tv_use_conditions is looked up in the price view's parent, so both views must sit in the
        // same container.
        assertEquals("over 100", ((TextView) ((View) price.call().getParent()).findViewById(R.id.tv_use_conditions)).getText().toString());
    }

    @Test
    public void showsWhenEachCouponCanBeUsed() throws Exception {
        // Only the amount, start_time and end_time are given; the row's tv_time must show both
        // times.
        server.answer("/coupon/my", 200, "{\"list\":[{\"amount\":\"20\",\"start_time\":\"2026.12.01\",\"end_time\":\"2026.12.31\"}]}");
        CouponMineListActivity activity = Robolectric.buildActivity(CouponMineListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        Callable<TextView> time = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(R.id.tv_time);
                if (tv != null) return tv;
            }
            return null;
        };
        standin.MainLooper.await(() -> time.call() != null);

        String shown = time.call().getText().toString();
        // The check passes whatever text surrounds the two values.
        assertTrue(shown, shown.contains("2026.12.01") && shown.contains("2026.12.31"));
    }
}
