/*
 * Checks PayEvents and the pay-type chooser. startPay posts one unsuccessful PayResultEvent
 * carrying the order number. This class collects those events through onEvent while it is
 * registered on the default EventBus. For an order with WeChat data where WeChat is missing,
 * startPay also keeps the model in PayManager and saves extra data. isWeixinAvailable depends on
 * installed packages. The chooser lists the known types in the order given.
 */
package com.ralvador.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.ralvador.core.prompt.PayPlatformChooseSortDialog;
import com.ralvador.news.model.PayModel;
import com.renvato.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Paying an order: the pay type chooser, the WeChat check, and the outcome (always unpaid here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayEventsTest {
    private final List<PayEvents.PayResultEvent> results = new ArrayList<>();
    private Activity activity;

    /**
     * EventBus finds this public onEvent by name. Every posted PayResultEvent is appended, so
     * counts reveal duplicate posts.
     */
    public void onEvent(PayEvents.PayResultEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() {
        // Registering in setUp, before anything runs, means no event posted during a test is
        // missed.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void startedPaymentEndsUnpaidForItsOrder() {
        PayModel model = new PayModel();
        model.order_no = "A7";
        new PayEvents().startPay(activity, model, null, false, 0);

        // A single startPay call must post exactly one event.
        assertEquals(1, results.size());
        assertEquals("A7", results.get(0).orderId);
        assertFalse(results.get(0).success);
    }

    @Test
    public void aWeChatOrderThatWeChatDoesNotTakeEndsUnpaidWithWhatItsAnswerWouldNeedKept() {
        PayModel model = new PayModel();
        model.order_no = "W3";
        model.ret_weixin = new com.ralvador.news.model.RetWeixinModel();
        model.ret_weixin.appid = "wx1";
        // This call passes a return scheme and the flag true, unlike the plain order above.
        new PayEvents().startPay(activity, model, "ralvador://order/W3", true, 0);

        assertEquals(1, results.size());
        assertEquals("W3", results.get(0).orderId);
        assertFalse(results.get(0).success);
        // The model is kept in PayManager even though the payment ends unpaid here.
        assertEquals(model, PayManager.getInstance().getPayModel());
        // The saved extra data is compact JSON holding the type "H5", the order number and the
        // scheme passed to startPay.
        assertEquals("{\"type\":\"H5\",\"orderNo\":\"W3\",\"scheme\":\"ralvador://order/W3\"}",
                com.ralvador.news.util.AppSettings.getPayExtraData(activity));
    }

    @Test
    public void weChatPayNeedsWeChatInstalled() {
        // With false the answer is true even though nothing is installed. With true and no
        // package, a toast is shown and the answer is false.
        assertTrue(PayEvents.isWeixinAvailable(false));
        assertFalse(PayEvents.isWeixinAvailable(true));
        assertEquals(activity.getString(R.string.pay_weixin_not_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adding a package named com.tencent.mm to Robolectric's package manager is enough for the
        // check to pass.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        assertTrue(PayEvents.isWeixinAvailable(true));
    }

    @Test
    public void chooserOffersTheServersOrderAndHidesPayingForAnotherWhenNotAllowed() {
        final List<String> picked = new ArrayList<>();
        // Three types are offered: alipay, other and weixin. The flag is false.
        PayPlatformChooseSortDialog dialog = new PayPlatformChooseSortDialog(activity, -1,
                new ArrayList<>(Arrays.asList("alipay", "other", "weixin")), false);
        dialog.setOnPayListener(picked::add);
        dialog.show();

        ListView list = dialog.findViewById(R.id.list);
        assertNotNull(list);
        // "other" is left out, and the two remaining rows keep the given order with their display
        // labels.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.pay_type_alipay), list.getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.pay_type_weixin), list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);
        // Clicking row 1 reports the type key "weixin", not the label shown.
        assertEquals(Arrays.asList("weixin"), picked);
    }
}
