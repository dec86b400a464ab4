/*
 * Checks how WXPayEntryActivity handles a pay response passed to onResp. When a callback is set on
 * PayManager, the matching callback method runs once and the callback is then cleared. When none
 * is set, a failure shows the order_pay_fail toast. In both cases the activity finishes. tearDown
 * clears the callback because PayManager is a shared instance.
 */
package com.ralvador.news.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvador.core.pay.PayHelper;
import com.ralvador.core.pay.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat's pay answer goes to the payment's callback once, or else is told in a toast; the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXPayEntryActivityTest {

    @After
    public void tearDown() {
        PayManager.getInstance().setPayCallback(null);
    }

    /**
     * Only errCode is set, and it alone decides which branch the activity takes.
     */
    private static PayResp answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void theAnswerGoesToThePaymentsCallbackOnce() {
        List<String> calls = new ArrayList<>();
        PayManager.getInstance().setPayCallback(new PayHelper.PayCallback() {
            public void onSuccess() { calls.add("success"); }
            public void onFail() { calls.add("fail"); }
            public void onCancel() { calls.add("cancel"); }
        });
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // ERR_USER_CANCEL leads to onCancel, so the list should hold a single "cancel".
        activity.onResp(answer(BaseResp.ErrCode.ERR_USER_CANCEL));

        assertEquals("[cancel]", calls.toString());
        // The callback is cleared after one use, so a second answer could not reach it.
        assertNull(PayManager.getInstance().getPayCallback());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACallbackAFailedPaymentIsToasted() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // ERR_COMM with no callback set takes the toast branch.
        activity.onResp(answer(BaseResp.ErrCode.ERR_COMM));

        assertEquals(activity.getString(com.ralvador.news.R.string.order_pay_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
