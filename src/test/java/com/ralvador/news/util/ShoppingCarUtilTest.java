/*
 * Exercises the cart singleton for a guest user against the test server from ServerTest. Adding
 * goods writes rows to the local cart table, and requestList swaps those rows for the list the
 * server answers with. Every change is reported to a registered count listener, and its values are
 * kept in counts so the latest total can be checked.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.GoodsParameterModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The guest's cart: kept in the local cart table, and replaced by the server's list when it answers. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ShoppingCarUtilTest extends ServerTest {
    private Context context;
    private final List<Integer> counts = new ArrayList<>();
    /**
     * Records each count the cart reports, in order; the tests read the last entry as the current
     * total.
     */
    private final ShoppingCarUtil.ShoppingcarCountListener countListener = counts::add;

    @Before
    public void setUp() {
        // Sends the cart's mall requests to the test server. The cart is a singleton, so rows left
        // by an earlier test are deleted before the listener is registered.
        Urls.MALL_MAIN = server.url() + "/";
        context = RuntimeEnvironment.getApplication();
        ShoppingCarUtil.getIntance().deleteAllShoppingcar(context);
        ShoppingCarUtil.getIntance().registerCountChangeListener(countListener);
    }

    private static GoodsParameterModel goods(String title) {
        GoodsParameterModel model = new GoodsParameterModel();
        model.setTitle(title);
        model.setShow_img_url("http://img/" + title);
        // A stock of 9 is above the 5 pieces added below, and the row is expected to read
        // in_stock.
        model.setStock(9);
        return model;
    }

    @Test
    public void guestAddsGoodsLocallyAndRepeatedAddsSumTheCount() {
        ShoppingCarUtil util = ShoppingCarUtil.getIntance();
        util.addShoppingcarItem(context, false, "A1", "2", "w1", "p1", goods("Shirt"));
        // A second add of A1 from the same warehouse adds its 3 to the earlier 2 in one row, with
        // no second row.
        util.addShoppingcarItem(context, false, "A1", "3", "w1", "p1", goods("Shirt"));

        List<ShoppingCarModel> local = util.getLocalShoppingcarList(context);
        assertEquals(1, local.size());
        assertEquals("A1", local.get(0).item_code);
        assertEquals(5, local.get(0).item_count);
        assertEquals("in_stock", local.get(0).status.key);
        // Each code is paired with its count as code_count, so A1 with 5 gives A1_5.
        assertEquals("A1_5", util.getArrayOfItemAndCount(local, false));
        assertEquals(Integer.valueOf(5), counts.get(counts.size() - 1));
    }

    @Test
    public void goodsWithoutWarehouseAreRefused() {
        // The warehouse argument is empty here, so nothing may be stored and a request_fail toast
        // must appear.
        ShoppingCarUtil.getIntance().addShoppingcarItem(context, false, "A1", "1", "", "p1", goods("Shirt"));

        assertTrue(ShoppingCarUtil.getIntance().getLocalShoppingcarList(context).isEmpty());
        assertEquals(context.getString(com.renvato.core.R.string.request_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverListReplacesTheLocalCartWithPositionsAcrossWarehouses() throws Exception {
        ShoppingCarUtil util = ShoppingCarUtil.getIntance();
        util.addShoppingcarItem(context, false, "A1", "1", "w1", "p1", goods("Shirt"));
        server.answer("/cart", 200, "{\"list\":["
                + "{\"warehouse\":\"North\",\"items\":[{\"id\":\"1\",\"item_count\":2,\"item_info\":{\"item_code\":\"A1\",\"sale_price\":\"10\"}},"
                + "{\"id\":\"2\",\"item_count\":1,\"item_info\":{\"item_code\":\"B2\",\"sale_price\":\"5\"}}]},"
                + "{\"warehouse\":\"South\",\"items\":[{\"id\":\"3\",\"item_count\":4,\"item_info\":{\"item_code\":\"C3\",\"sale_price\":\"1\"}}]}]}");

        util.requestList(context);
        // The server's answer arrives asynchronously; this waits until the table holds the
        // server's three rows.
        MainLooper.await(() -> util.getLocalShoppingcarList(context).size() == 3);

        List<ShoppingCarModel> local = util.getLocalShoppingcarList(context);
        assertEquals(3, local.size());
        List<String> rows = new ArrayList<>();
        for (ShoppingCarModel m : local) {
            // Each row is written as code/warehouse/position/count/source count. Positions run 0,
            // 1, 2 across both warehouses instead of restarting per warehouse, and A1's local
            // count of 1 is replaced by the server's 2. containsAll keeps the check independent of
            // row order.
            rows.add(m.item_code + "/" + m.warehouse + "/" + m.position + "/" + m.item_count + "/" + m.source_item_count);
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("A1/North/0/2/2", "B2/North/1/1/1", "C3/South/2/4/4")));
        // The reported total is 2 + 1 + 4 = 7 over all rows.
        assertEquals(Integer.valueOf(7), counts.get(counts.size() - 1));
    }
}
