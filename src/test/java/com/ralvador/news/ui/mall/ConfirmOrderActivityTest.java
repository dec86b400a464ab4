/*
 * Opens ConfirmOrderActivity with KEY_ITEM_CODE_COUNT and a canned answer for /order/settlement,
 * after pointing Urls.MALL_MAIN at the ServerTest server. Activities are made visible so that
 * checks go through laid-out views. row() looks for goods rows by tv_shop_name among the
 * ListView's children, and the pay boxes are tapped with real touch events sent through the decor
 * view. The tests share openOneBallOrder and row.
 */
package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The order confirmation lays out the goods of each warehouse in the room above its pay bar, and the pay choice ticked. */
@RunWith(RobolectricTestRunner.class)
// a phone as tall as the goods of both warehouses need under the title bar and the address
@Config(instrumentedPackages = "standin", qualifiers = "w360dp-h800dp")
public class ConfirmOrderActivityTest extends ServerTest {

    @Test
    public void showsTheGoodsToPayFor() throws Exception {
        // Set before the activity is built so its settlement request goes to this server.
        Urls.MALL_MAIN = server.url() + "/";
        // Two warehouses with one goods each, the boots with item_count 2 and the ball with 1.
        server.answer("/order/settlement", 200, "{\"pay_price\":\"694.25\",\"list\":["
                + "{\"warehouse\":\"Shanghai warehouse\",\"price\":\"637.00\",\"items\":[{\"id\":\"5100000001\",\"item_count\":2,"
                + "\"item_info\":{\"item_code\":\"7300000301\",\"title\":\"Training boots FG\",\"sale_price\":\"318.50\",\"warehouse_id\":\"1\"}}]},"
                + "{\"warehouse\":\"Hong Kong bonded warehouse\",\"price\":\"57.25\",\"items\":[{\"id\":\"5100000002\",\"item_count\":1,"
                + "\"item_info\":{\"item_code\":\"7300000401\",\"title\":\"Match ball size 5\",\"sale_price\":\"57.25\",\"warehouse_id\":\"2\"}}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra(ConfirmOrderActivity.KEY_ITEM_CODE_COUNT, "7300000301_2,7300000401_1");
        // visible() attaches the window, so the ListView lays out and has child rows to search.
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.listview);
        // Waits for the second warehouse's row, which appears only once it is laid out in the
        // screen height.
        MainLooper.await(() -> row(list, "Match ball size 5") != null);

        assertNotNull(row(list, "Training boots FG"));
        assertNotNull(row(list, "Match ball size 5"));
    }

    @Test
    public void alipayIsTickedUntilWeChatIsTouched() throws Exception {
        ConfirmOrderActivity activity = openOneBallOrder();
        CheckBox weixin = activity.findViewById(R.id.weixin_cb), alipay = activity.findViewById(R.id.zhifubao_cb);
        // Before any touch, zhifubao_cb is ticked and weixin_cb is not.
        assertTrue(alipay.isChecked() && !weixin.isChecked());

        // a finger on the WeChat box, as on a phone
        int[] at = new int[2];
        // Window coordinates match those of the decor view's events, and the 10 px offset puts the
        // touch inside the box.
        weixin.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        // A down and an up at the same point, 50 ms apart, make a tap. Unlike performClick, it
        // passes through the touch handling of every view on the way.
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        // The click that the up event posts runs only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(weixin.isChecked() && !alipay.isChecked());
    }

    @Test
    public void showsOnlyTheWaysItPaysBy() throws Exception {
        ConfirmOrderActivity activity = openOneBallOrder();

        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.wx_layout).isShown() && activity.findViewById(R.id.zhifubao_layout).isShown());
        assertFalse(activity.findViewById(R.id.pay_hbfq_layout).isShown());
        assertFalse(activity.findViewById(R.id.layout_pay_for_another).isShown());
        assertFalse(activity.findViewById(R.id.layout_discount5).isShown());
        assertFalse(activity.findViewById(R.id.ll_insurance).isShown());
    }

    @Test
    public void payTappedBeforeTheOrderLoadedSendsNothing() throws Exception {
        Urls.MALL_MAIN = server.url() + "/";
        // The 500 answer means no order is loaded before pay is tapped.
        server.answer("/order/settlement", 500, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra(ConfirmOrderActivity.KEY_ITEM_CODE_COUNT, "7300000401_1");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().visible().get();

        activity.findViewById(R.id.settlement).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing was written to the settlement path by the pay tap.
        assertNull(server.written("/order/settlement"));
    }

    /** The order of one match ball, opened once its pay row shows. */
    private ConfirmOrderActivity openOneBallOrder() throws Exception {
        Urls.MALL_MAIN = server.url() + "/";
        // A single warehouse with one ball, without a warehouse_id.
        server.answer("/order/settlement", 200, "{\"pay_price\":\"57.25\",\"list\":[{\"warehouse\":\"Shanghai warehouse\",\"price\":\"57.25\","
                + "\"items\":[{\"id\":\"5100000002\",\"item_count\":1,\"item_info\":{\"item_code\":\"7300000401\",\"title\":\"Match ball size 5\",\"sale_price\":\"57.25\"}}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra(ConfirmOrderActivity.KEY_ITEM_CODE_COUNT, "7300000401_1");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().visible().get();
        // Returns once weixin_cb is found, so callers can use the pay boxes right away.
        MainLooper.await(() -> activity.findViewById(R.id.weixin_cb) != null);
        return activity;
    }

    /** The laid-out row showing this goods, or null. */
    private static View row(ListView list, String title) {
        // Only laid-out children are searched, so a null result means the row is not on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_shop_name);
            // contentEquals compares the view's text as a CharSequence, whether or not it carries
            // spans.
            if (name != null && title.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
