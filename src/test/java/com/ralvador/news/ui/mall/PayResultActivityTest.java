/*
 * Robolectric tests for the two pay result screens and for how MainActivity handles the intents
 * they send. The unpaid case stores pay info marked as coming from order confirmation and lets
 * PayResultActivity send the user to MainActivity. It then delivers that intent to a running
 * MainActivity and expects the order list to open next. The paid cases go through tapMall, which
 * lays out a result screen, taps its mall button and returns the MainActivity intent; the tests
 * then check its extras or feed it back into MainActivity.
 */
package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.model.PayResultModel;
import com.ralvador.news.util.AppSharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** An order from the order confirmation that is left unpaid ends on the order list, through the main screen; a paid
 * order's result screens (this one and the core one) take the user back to the mall. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PayResultActivityTest extends ServerTest {

    @Test
    public void anUnpaidOrderOpensTheOrderList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity may start activities while it is set up. Clearing them leaves only the
        // starts that follow this point for the assertions.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        PayResultModel pay = new PayResultModel();
        pay.order_no = "7300100001";
        pay.price = "318.00";
        pay.isFromConfirmOrder = true;
        // The pay info is saved before the result screen is created, so it is in place when the
        // screen starts.
        AppSharePreferences.savePayInfo(RuntimeEnvironment.getApplication(), pay);

        Intent unpaid = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class).putExtra(PayResultActivity.KEY_SUCCESS, false);
        // Only create() runs, since the start of MainActivity is already recorded at that point.
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, unpaid).create().get();
        Intent toMain = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // newIntent hands the intent to the existing MainActivity instead of building a second
        // one.
        main.newIntent(toMain);

        assertEquals(MyOrderActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backToTheMallHasRoomAndOpensTheMainScreenOnTheMall() {
        // The news result screen marks its intent with goToMall, while the core screen sets
        // KEY_LOCATION to the mall home; both screens start MainActivity.
        assertTrue(tapMall(PayResultActivity.class).getBooleanExtra("goToMall", false));
        assertEquals(MainActivity.LOCATION_MALL_HOME, tapMall(com.ralvador.core.pay.PayResultActivity.class).getIntExtra(MainActivity.KEY_LOCATION, 0));
    }

    @Test
    public void backToTheMallHomeShowsTheMall() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The news screen's intent is delivered to the running MainActivity, which should then
        // open MallActivity.
        main.newIntent(tapMall(PayResultActivity.class));

        assertEquals(com.ralvador.mall.MallActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent tapMall(Class<? extends Activity> screen) {
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(PayResultActivity.KEY_SUCCESS, true);
        Activity result = Robolectric.buildActivity(screen, paid).setup().get();
        // Idling the main looper runs the pending layout before any height is read.
        shadowOf(Looper.getMainLooper()).idle();
        View mall = result.findViewById(R.id.mall_main);
        // A positive height means the mall button was laid out with room. The message prints the
        // height on failure.
        assertTrue("mall_main " + mall.getHeight(), mall.getHeight() > 0);
        mall.performClick();
        // The started intent is returned so callers can check its extras or deliver it to
        // MainActivity.
        Intent opened = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }
}
