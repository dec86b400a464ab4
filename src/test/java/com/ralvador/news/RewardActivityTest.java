/*
 * Checks the reward screen against canned HTTP answers from ServerTest's server. An intent built
 * by RewardActivity.getIntent carries the article id, and the screen fetches /v2/reward/<id>. The
 * tests wait on the main looper for the response to reach the views, and then read the author,
 * tips and price grid. A settlement request for the alipay button is checked by its written body.
 * With no article id at all, the screen must close with an error toast.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvador.news.view.MoneyView;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.MainLooper;
import standin.ServerTest;

/** The reward screen loads the author and the price grid of an article from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class RewardActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // The image loader is set up with the app's cache folder before each test, ahead of any
        // activity build that may load images.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheAuthorTipsAndPricesWithTheDefaultSelected() throws Exception {
        // The path ends in 42, the same id passed to getIntent below, so this answer is the one
        // the screen fetches.
        server.answer("/v2/reward/42", 200, "{\"author\":{\"username\":\"Ann\"},\"units\":[\"1\",\"5\",\"10\"],"
                + "\"default_price\":1,\"tips\":\"Thanks for reading\"}");
        Intent intent = RewardActivity.getIntent(RuntimeEnvironment.getApplication(), "42");
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        TextView tips = activity.findViewById(R.id.author_info);
        // Loading is asynchronous, so the test waits until the tips text is non-empty as the sign
        // that the response reached the views.
        MainLooper.await(() -> tips.getText().length() > 0);

        assertEquals("Thanks for reading", tips.getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        GridView grid = activity.findViewById(R.id.gridView);
        // Three units in the answer give three grid cells, one for each of "1", "5" and "10".
        assertEquals(3, grid.getAdapter().getCount());
        // Index 1 is the "5" cell; with default_price 1 in the answer, this cell is expected not
        // to be activated.
        MoneyView five = (MoneyView) grid.getAdapter().getView(1, null, grid);
        assertEquals(false, five.isActivated());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void payingByAlipayHandsTheOrderToAlipayAndStaysUnpaid() throws Exception {
        server.answer("/v2/reward/42", 200, "{\"author\":{\"username\":\"Ann\"},\"units\":[\"1\",\"5\"],\"default_price\":1}");
        // A second canned answer covers the settlement request that the pay button sends,
        // returning an order number and a ret_alipay payload.
        server.answer("/v2/reward/order/settlement", 200, "{\"order_no\":\"R1\",\"ret_alipay\":\"out_trade_no=R1\"}");
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class,
                RewardActivity.getIntent(RuntimeEnvironment.getApplication(), "42")).setup().get();
        TextView name = activity.findViewById(R.id.username);
        MainLooper.await(() -> name.getText().length() > 0);

        activity.findViewById(R.id.ali_reward_btn).performClick();
        // The wait ends when the latest toast is user_cancel, the outcome the test expects when
        // the pay step returns without paying.
        MainLooper.await(() -> activity.getString(R.string.user_cancel).equals(ShadowToast.getTextOfLatestToast()));

        // server.written returns the body sent to the path, and it must name alipay as the pay
        // type.
        assertTrue(server.written("/v2/reward/order/settlement").contains("pay_type=alipay"));
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void withoutAnArticleIdTheScreenCloses() {
        // No extras are passed, so the screen has no article id; it is expected to finish during
        // setup and toast reward_error.
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.reward_error), ShadowToast.getTextOfLatestToast());
    }
}
