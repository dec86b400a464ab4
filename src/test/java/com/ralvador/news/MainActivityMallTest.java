/*
 * Checks the routes into the mall. Two tests build MainActivity, post an event on the default
 * EventBus and expect the main screen to start MallActivity. The other two pass StartApp.launch a
 * view intent with a ralvador link and check the type of the activity it returns.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ralvador.event.GoToMallEvent;
import com.ralvador.event.MallEvent;
import com.ralvador.mall.MallActivity;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.ui.mall.MyCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import standin.ServerTest;

/** A feed item's mall link (the events the feeds and the first news tab post for it) opens the mall from the main screen, and so does
 * the mall link opened from outside the app; the coupon link from outside opens My coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MainActivityMallTest extends ServerTest {

    @Test
    public void aFeedItemsMallLinkOpensTheMall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may already have started other activities, so the queue is cleared first; the next
        // started intent is then the one the event caused.
        shadowOf(main).clearNextStartedActivities();
        // The start is read right after the post, so MainActivity must already be subscribed to
        // the default bus once setup ends.
        EventBus.getDefault().post(new GoToMallEvent());
        assertEquals(MallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFirstNewsTabsMallLinkOpensTheMall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        EventBus.getDefault().post(new MallEvent());
        assertEquals(MallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMallLinkFromOutsideOpensTheMall() {
        // setPackage limits the link to this app's package, so it resolves here rather than in any
        // other app declaring the scheme.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralvador:///mall/index")).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(StartApp.launch(link) instanceof MallActivity);
    }

    @Test
    public void theCouponLinkFromOutsideOpensMyCoupons() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralvador:///mall/coupon")).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The link has the same scheme and mall prefix, but the coupon path must resolve to
        // MyCouponActivity instead of the mall.
        assertTrue(StartApp.launch(link) instanceof MyCouponActivity);
    }
}
