/*
 * Opens AccountDiscountActivity with the server answering the account info path with a one-element
 * array. It polls the main looper until the remaining-amount text shows the amount, then checks
 * its suffix.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ralvador.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The account discount screen shows the remaining amount the stand-in server gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class AccountDiscountActivityTest extends ServerTest {
    @Test
    public void showsTheRemainingDiscount() throws Exception {
        // Clears the answers and records that earlier use of the server left behind, so only the
        // answer below applies.
        server.reset();
        server.answer("/ndiscount/account/info", 200, "[{\"amount\":\"50\"}]");
        AccountDiscountActivity activity = Robolectric.buildActivity(AccountDiscountActivity.class).setup().get();
        // The loop waits up to five seconds of wall time. Every 10 ms it idles the main looper,
        // where the server's answer is delivered, and re-reads the view.
        long end = System.currentTimeMillis() + 5000;
        TextView remain = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            remain = activity.findViewById(R.id.tv_remain);
            if (remain != null && remain.getText().toString().contains("50")) break;
            Thread.sleep(10);
        }

        // The amount "50" from the answer must end up at the end of the text, prefixed with the ¥
        // sign.
        assertTrue(remain.getText().toString(), remain.getText().toString().endsWith("¥50"));
    }
}
