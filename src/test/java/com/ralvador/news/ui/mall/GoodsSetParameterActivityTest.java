/*
 * Robolectric tests that load a product from the test server into GoodsSetParameterActivity and
 * check the option labels and views it builds. Each test points Urls.MALL_MAIN at the server and
 * answers the product path with a JSON product whose selection lists options and their candidates.
 * It then opens the activity with shopId, warehouseId and type extras and waits on the main looper
 * until the screen shows the product, because the product is fetched after setup. The label helper
 * reads a choice's text whether the flow layout holds the TextView itself or a container around
 * it.
 */
package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.view.flowlayout.TagFlowLayout;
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

/** Choosing the options of a goods before it goes to the cart: each option's choices are labels to tap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class GoodsSetParameterActivityTest extends ServerTest {

    @Test
    public void listsTheChoicesOfEachOption() throws Exception {
        // The static base URL is set again in every test to this run's server address, since a
        // static value outlives a single test.
        Urls.MALL_MAIN = server.url() + "/";
        // The shopId extra below matches the code in this path. There are two options, colour with
        // one candidate (Red) and size with two (M, L), and the two buyable candidates pair colour
        // 1 with size 1 and with size 2.
        server.answer("/product/7300000001", 200, "{\"title\":\"Home shirt\",\"stock\":5,\"is_buyable\":true,\"selection\":{"
                + "\"options\":[{\"value\":\"color\",\"title\":\"Colour\",\"candidates\":[{\"value\":1,\"title\":\"Red\"}]},"
                + "{\"value\":\"size\",\"title\":\"Size\",\"candidates\":[{\"value\":1,\"title\":\"M\"},{\"value\":2,\"title\":\"L\"}]}],"
                + "\"candidates\":[{\"item_code\":\"7300000101\",\"stock\":2,\"attributes\":{\"color\":1,\"size\":1}},"
                + "{\"item_code\":\"7300000102\",\"stock\":3,\"attributes\":{\"color\":1,\"size\":2}}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSetParameterActivity.class)
                .putExtra("shopId", "7300000001").putExtra("warehouseId", "1").putExtra("type", 2);
        GoodsSetParameterActivity activity = Robolectric.buildActivity(GoodsSetParameterActivity.class, intent).setup().get();
        TagFlowLayout sizes = activity.findViewById(R.id.tab_flow_size);
        // The product arrives after setup, so the test waits for both size labels before
        // asserting.
        MainLooper.await(() -> sizes.getChildCount() == 2);

        assertEquals(2, sizes.getChildCount());
        // Index 1 is the second size candidate, so the labels keep the server's order: M, then L.
        assertEquals("L", label(sizes, 1).getText().toString());
        // The colour flow holds its single candidate at index 0.
        assertEquals("Red", label(activity.findViewById(R.id.tab_flow_color), 0).getText().toString());
    }

    @Test
    public void aGoodsWithASingleOptionOpens() throws Exception {
        Urls.MALL_MAIN = server.url() + "/";
        // Only the colour option is present, so the test checks that the screen still opens and
        // titles its one option group.
        server.answer("/product/7300000001", 200, "{\"title\":\"Home shirt\",\"stock\":5,\"is_buyable\":true,\"selection\":{"
                + "\"options\":[{\"value\":\"color\",\"title\":\"Colour\",\"candidates\":[{\"value\":1,\"title\":\"Red\"}]}],"
                + "\"candidates\":[{\"item_code\":\"7300000101\",\"stock\":2,\"attributes\":{\"color\":1}}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSetParameterActivity.class)
                .putExtra("shopId", "7300000001").putExtra("warehouseId", "1").putExtra("type", 2);
        GoodsSetParameterActivity activity = Robolectric.buildActivity(GoodsSetParameterActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title1);
        // This waits on the title text rather than a flow's child count, because this product has
        // no size option.
        MainLooper.await(() -> "Colour".contentEquals(title.getText()));

        assertEquals("Colour", title.getText().toString());
    }

    /**
     * The qualifiers give a screen 360 dp wide and 240 dp tall, which leaves little room under the
     * two option groups. The test opens it with type 0 instead of 2.
     */
    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void confirmKeepsItsHeightUnderTheOptionsOnAShortScreen() throws Exception {
        Urls.MALL_MAIN = server.url() + "/";
        server.answer("/product/7300000001", 200, "{\"title\":\"Home shirt\",\"stock\":5,\"is_buyable\":true,\"selection\":{"
                + "\"options\":[{\"value\":\"color\",\"title\":\"Colour\",\"candidates\":[{\"value\":1,\"title\":\"Red\"}]},"
                + "{\"value\":\"size\",\"title\":\"Size\",\"candidates\":[{\"value\":1,\"title\":\"M\"}]}],"
                + "\"candidates\":[{\"item_code\":\"7300000101\",\"stock\":2,\"attributes\":{\"color\":1,\"size\":1}}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsSetParameterActivity.class)
                .putExtra("shopId", "7300000001").putExtra("warehouseId", "1").putExtra("type", 0);
        GoodsSetParameterActivity activity = Robolectric.buildActivity(GoodsSetParameterActivity.class, intent).setup().get();
        TagFlowLayout sizes = activity.findViewById(R.id.tab_flow_size);
        // Each option has one candidate, so a single size label shows that the product is bound.
        MainLooper.await(() -> sizes.getChildCount() == 1);
        View confirm = activity.findViewById(R.id.bt_confirm);
        // A height of zero would mean the confirm button takes no room in the layout. The message
        // prints the measured height on failure.
        assertTrue("confirm " + confirm.getHeight(), confirm.getHeight() > 0);
    }

    /** The label of a choice (the flow layout wraps each in a view of its own). */
    private static TextView label(TagFlowLayout flow, int i) {
        // A child that is not itself a TextView is taken as a ViewGroup whose first child is the
        // label. Any other shape throws ClassCastException.
        android.view.View child = flow.getChildAt(i);
        return child instanceof TextView ? (TextView) child : (TextView) ((android.view.ViewGroup) child).getChildAt(0);
    }
}
