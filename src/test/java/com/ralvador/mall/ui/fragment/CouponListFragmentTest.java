/*
 * Checks two paths of the coupon list fragment: loading more follows the absolute next URL from
 * the first page and appends its coupons, and a failed claim still closes its loading dialog after
 * the fragment is detached. Both tests reach the fragment through the tag "fragment" in the host
 * activity's support fragment manager.
 */
package com.ralvador.mall.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.mall.model.CouponItemModel;
import com.ralvador.mall.ui.CouponGrantForProductListActivity;
import com.ralvador.mall.ui.CouponGrantListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.MainLooper;
import standin.ServerTest;

/** The coupon center's list follows the server's next-page link when more is loaded; a claim's loading dialog closes on failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class CouponListFragmentTest extends ServerTest {

    @Test
    public void loadingMoreFetchesTheNextPage() throws Exception {
        // The next link is a full URL on the same server, pointing at the second page answered
        // below.
        server.answer("/coupon/list", 200, "{\"list\":[{\"amount\":\"10\",\"status\":1,\"status_str\":\"Get it\",\"coupon_id\":\"k1\"}],"
                + "\"next\":\"" + server.url() + "/coupon/list/2\"}");
        server.answer("/coupon/list/2", 200, "{\"list\":[{\"amount\":\"20\",\"status\":1,\"status_str\":\"Get it\",\"coupon_id\":\"k2\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CouponGrantListActivity activity = Robolectric.buildActivity(CouponGrantListActivity.class,
                CouponGrantListActivity.getIntent(host)).setup().get();
        CouponListFragment fragment = (CouponListFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        // The first page holds one coupon; waiting for exactly one makes sure load-more starts
        // from a finished first page.
        MainLooper.await(() -> fragment.getData() != null && fragment.getData().size() == 1);

        // false is the load-more path; the second page's coupon is appended after the first.
        fragment.requestData(false);
        MainLooper.await(() -> fragment.getData().size() == 2);

        assertEquals(2, fragment.getData().size());
        // Index 1 is the appended coupon, whose amount "20" comes from /coupon/list/2.
        assertEquals("20", fragment.getData().get(1).amount);
    }

    @Test
    public void aFailedClaimClosesTheLoadingDialogAfterTheListWasDetached() throws Exception {
        // Every claim gets a 500 with an empty body, so each claim fails.
        server.answer("/coupon/obtaincoupon", 500, "{}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The same check runs for both activities that host the coupon list fragment.
        assertClaimFailureAfterDetachClosesTheDialog(Robolectric.buildActivity(CouponGrantForProductListActivity.class,
                CouponGrantForProductListActivity.getIntent(host, new ArrayList<>())).setup().get());
        assertClaimFailureAfterDetachClosesTheDialog(Robolectric.buildActivity(CouponGrantListActivity.class,
                CouponGrantListActivity.getIntent(host)).setup().get());
    }

    private void assertClaimFailureAfterDetachClosesTheDialog(FragmentActivity activity) throws Exception {
        CouponListFragment fragment = (CouponListFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment");
        CouponItemModel coupon = new CouponItemModel();
        coupon.id = "c1";

        // Starts a claim for coupon c1; the dialog read right after is taken as the claim's
        // loading dialog.
        fragment.receiveCoupon(fragment.getView(), coupon);
        Dialog loading = ShadowDialog.getLatestDialog();
        // commitNow detaches the fragment at once, before the failing answer is handled, so the
        // failure must arrive while the fragment is detached.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        MainLooper.await(() -> !loading.isShowing());

        assertFalse(loading.isShowing());
    }
}
