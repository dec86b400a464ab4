/*
 * Checks how the confirm-order screen shows and sends the pay way. The settlement reply's pay_sort
 * decides the order of the pay rows and which row is ticked first, a tap moves the tick, and the
 * pay_type posted on settlement matches whatever is ticked. Each test sets a settlement reply,
 * builds the screen and waits on the main looper for the pay rows to appear. The instalment test
 * also waits for the plan dialog and advances the looper clock so that a delayed plan pick runs
 * before it checks.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralvador.mall.R;
import com.ralvador.mall.ui.prompt.PayBudgetPlanListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.MainLooper;
import standin.ServerTest;

/** The confirm-order screen's pay items: the server's pay_sort orders them and picks the first, a tapped row takes over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ConfirmOrderPayItemsTest extends ServerTest {

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void theServersOrderPicksAlipayFirstAndATapSwitchesToWeChat() throws Exception {
        // pay_sort lists alipay before weixin, and is_show_paid is false.
        server.answer("/order/settlement", 200, "{\"list\":[{\"warehouse\":\"Main\",\"price\":\"20.00\",\"items\":[{\"id\":\"1\",\"item_count\":1,"
                + "\"item_info\":{\"item_code\":\"A1\",\"title\":\"Scarf\",\"warehouse_id\":\"w1\"}}]}],"
                + "\"pay_price\":\"20.00\",\"is_show_paid\":false,\"pay_sort\":[\"alipay\",\"weixin\"]}");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                ConfirmOrderActivity.getIntent(RuntimeEnvironment.getApplication(), "A1:1")).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The pay row exists only once the settlement reply is parsed, hence the wait.
        MainLooper.await(() -> payRow(list) != null);

        View pay = payRow(list);
        LinearLayout rows = pay.findViewById(R.id.container_pay_type);
        // Two pay_sort entries give two pay rows, and the first child belongs to the first entry:
        // alipay is shown by zhifubao_layout.
        assertEquals(2, rows.getChildCount());
        assertEquals(R.id.zhifubao_layout, rows.getChildAt(0).getId());
        // With no tap yet, the row for the first pay_sort entry is ticked.
        assertTrue(((CheckBox) pay.findViewById(R.id.zhifubao_cb)).isChecked());

        // Tapping the weixin row moves the tick, so exactly one box stays checked.
        pay.findViewById(R.id.wx_layout).performClick();
        assertTrue(((CheckBox) pay.findViewById(R.id.weixin_cb)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.zhifubao_cb)).isChecked());
    }

    @Test
    public void payNowPostsTheWayThatShowsTicked() throws Exception {
        // A package with this name is registered on the shadow package manager, so any
        // installed-check for that name finds it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        // the server's pay_sort with Alipay first, and none
        for (String paySort : new String[]{",\"pay_sort\":[\"alipay\",\"weixin\"]", ""}) {
            // Reset at the top of each pass so that the wait below is not met by the previous
            // pass's post.
            server.reset();
            server.answer("/order/settlement", 200, "{\"list\":[{\"warehouse\":\"Main\",\"price\":\"20.00\",\"items\":[{\"id\":\"1\",\"item_count\":1,"
                    + "\"item_info\":{\"item_code\":\"A1\",\"title\":\"Scarf\",\"warehouse_id\":\"w1\"}}]}],\"pay_price\":\"20.00\"" + paySort + "}");
            ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                    ConfirmOrderActivity.getIntent(RuntimeEnvironment.getApplication(), "A1:1")).setup().get();
            ListView list = activity.findViewById(R.id.list_view);
            MainLooper.await(() -> list.findViewById(R.id.container_pay_type) != null);
            CheckBox alipay = list.findViewById(R.id.zhifubao_cb), weixin = list.findViewById(R.id.weixin_cb);
            // The tick is read from the screen rather than assumed, so each pass only requires the
            // post to agree with what is shown; with neither box ticked, the check looks for
            // pay_type=nothing.
            String ticked = alipay.isChecked() ? "alipay" : weixin.isChecked() ? "weixin" : "nothing";

            // Tapping settlement sends the order in the background, hence the wait for a written
            // body on the settlement path.
            activity.findViewById(R.id.settlement).performClick();
            MainLooper.await(() -> server.written("/order/settlement") != null);
            String posted = server.written("/order/settlement");
            assertTrue(ticked + " ticked, posted " + posted, posted.contains("pay_type=" + ticked));
        }
    }

    @Test
    public void instalmentsListedFirstPickAPlanAndPostTheWayTicked() throws Exception {
        // pay_sort puts alipay_hbfq first, and /order/hbList is answered with a single plan:
        // hb_fq_num 3 at hb_fq_rate 2.30.
        server.answer("/order/settlement", 200, "{\"list\":[{\"warehouse\":\"Main\",\"price\":\"20.00\",\"items\":[{\"id\":\"1\",\"item_count\":1,"
                + "\"item_info\":{\"item_code\":\"A1\",\"title\":\"Scarf\",\"warehouse_id\":\"w1\"}}]}],"
                + "\"pay_price\":\"20.00\",\"pay_sort\":[\"alipay_hbfq\",\"weixin\"]}");
        server.answer("/order/hbList", 200, "{\"hbfq_list\":[{\"hb_fq_num\":\"3\",\"hb_fq_rate\":\"2.30\",\"hb_fq_seller_percent\":\"0\"}]}");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                ConfirmOrderActivity.getIntent(RuntimeEnvironment.getApplication(), "A1:1")).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The test waits on the type of the latest dialog rather than on a fixed delay, so it goes
        // on as soon as the plan list opens.
        MainLooper.await(() -> ShadowDialog.getLatestDialog() instanceof PayBudgetPlanListDialog);
        // the first plan is picked a moment after the plans show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((CheckBox) list.findViewById(R.id.hbfq_cb)).isChecked());

        activity.findViewById(R.id.settlement).performClick();
        MainLooper.await(() -> server.written("/order/settlement") != null);
        String posted = server.written("/order/settlement");
        // The null check turns a missing post into an assertion failure rather than an exception.
        assertTrue("posted " + posted, posted != null && posted.contains("pay_type=alipay_hbfq"));
    }

    /** The pay items row, as the list shows it (null before the settlement loads). */
    private static View payRow(ListView list) {
        // Rows come from getView with no convertView, so each is built new and is not on screen;
        // the first row that holds container_pay_type is returned.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && row.findViewById(R.id.container_pay_type) != null) {
                return row;
            }
        }
        return null;
    }
}
