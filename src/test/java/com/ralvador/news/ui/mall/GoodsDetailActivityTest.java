/*
 * Opens GoodsDetailActivity for orderShopId 7300000001 and checks its layout, its share action and
 * its price display. The first test sets no answer and checks only what the layout shows after one
 * looper idle. The others answer /product/7300000001 with samples/api/product/7300000001.json,
 * after replacing "{server}" with the server URL. Each of those waits until tv_title shows "Home
 * shirt 2026/27" before checking views.
 */
package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.news.SocialShareActivity;

import com.ralvador.news.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A goods' detail page: its title bar at the top, the buttons saying what they do; its Share opens the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class GoodsDetailActivityTest extends ServerTest {
    @Test
    public void theTitleBarStandsAtTheTopAndTheButtonsHaveTheirWords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("orderShopId", "7300000001");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A top of 0 puts the title bar at the very top of its parent.
        assertEquals(0, activity.findViewById(R.id.titlebar_layout).getTop());
        // Each button is compared against its string resource, so the check holds in any locale.
        assertEquals(activity.getString(R.string.goods_add_cart), ((Button) activity.findViewById(R.id.bt_add_shopping_car)).getText().toString());
        assertEquals(activity.getString(R.string.goods_buy_now), ((Button) activity.findViewById(R.id.bt_buy)).getText().toString());
        assertEquals(activity.getString(R.string.more), ((Button) activity.findViewById(R.id.bt_more)).getText().toString());
    }

    @Test
    public void shareOpensTheShareSheet() throws Exception {
        // "{server}" is replaced so that URLs in the sample point at this server.
        server.answer("/product/7300000001", 200, new String(Files.readAllBytes(Paths.get("samples/api/product/7300000001.json")),
                StandardCharsets.UTF_8).replace("{server}", server.url()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("orderShopId", "7300000001");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().visible().get();
        MainLooper.await(() -> "Home shirt 2026/27".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));

        View share = activity.findViewById(R.id.share_layout);
        // The message reports the size if this fails. A click on a zero-size view would still
        // fire, so the size is checked on its own first.
        assertTrue("share " + share.getWidth() + "x" + share.getHeight(), share.isShown() && share.getWidth() > 0 && share.getHeight() > 0);
        share.performClick();

        // The share sheet is SocialShareActivity, read from the component of the next started
        // activity.
        assertEquals(SocialShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGoodsWithoutAListPriceShowsNoStruckPrice() throws Exception {
        // The text removed includes the trailing comma and space, so the JSON stays valid. This
        // works only while the sample holds exactly that text.
        server.answer("/product/7300000001", 200, new String(Files.readAllBytes(Paths.get("samples/api/product/7300000001.json")),
                StandardCharsets.UTF_8).replace("{server}", server.url()).replace("\"list_price\": \"199.00\", ", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("orderShopId", "7300000001");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().visible().get();
        MainLooper.await(() -> "Home shirt 2026/27".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString()));

        assertEquals("Home shirt 2026/27", ((TextView) activity.findViewById(R.id.tv_title1)).getText().toString());
        // Without a list price, tv_price_sale1 is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_price_sale1).getVisibility());
    }
}
