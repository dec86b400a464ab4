/*
 * Tests the shared CartManager for a visitor who is not logged in. Before each test, one data
 * listener and one count listener are put on the singleton, and they are taken off afterwards, so
 * results land in loaded, failed, empty and counts. Lines are first written to CartDatabase.
 * refreshCart then either reports an empty cart without asking the server, or sends the lines and
 * hands out the server's answer or error. A batch holds back count notices until it ends.
 */
package com.ralvador.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.db.cart.CartDatabase;
import com.ralvador.mall.model.ShoppingCarModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The mall cart of a visitor who is not logged in: the local lines are sent to "cart", the answer is handed out. */
@RunWith(RobolectricTestRunner.class)
/* a sandbox of its own: a cart screen an earlier class left open stays a listener of the shared CartManager */
@Config(instrumentedPackages = {"standin", "cartsandbox"})
public class CartManagerTest extends ServerTest {
    private Context context;
    // JUnit makes a new instance for every test, so these fields start as null, null, false and an
    // empty list in each test.
    private CartManager.CartData loaded;
    private VolleyError failed;
    private boolean empty;
    private final List<Integer> counts = new ArrayList<>();

    private final CartManager.CartDataListener listener = new CartManager.CartDataListener() {
        @Override
        public void requestListSuccess(CartManager.CartData data) {
            loaded = data;
        }

        @Override
        public void requestListError(VolleyError error) {
            failed = error;
        }

        @Override
        public void requestListResutnNull() {
            empty = true;
        }
    };
    // Every count notice appends the new total, so the list records both how many notices came and
    // what each one said.
    private final CartManager.CountChangeListener countListener = counts::add;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        CartManager.getInstance().addListener(listener);
        CartManager.getInstance().addCountChangeListener(countListener);
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so leaving these listeners on would let a later test's
        // instance hear this test's answers.
        CartManager.getInstance().removeListener(listener);
        CartManager.getInstance().removeCountChangeListener(countListener);
    }

    // A local cart line whose product code is P followed by the item code, so item A gives PA.
    private static ShoppingCarModel line(String itemCode, int count) {
        ShoppingCarModel line = new ShoppingCarModel();
        line.item_code = itemCode;
        line.product_code = "P" + itemCode;
        line.item_count = count;
        return line;
    }

    @Test
    public void anEmptyLocalCartIsEmptyWithoutAsking() {
        CartManager.getInstance().refreshCart(context, true);

        // Nothing was saved to CartDatabase, so the empty callback fires with no load and no count
        // notice, which shows that no request was answered.
        assertTrue(empty);
        assertNull(loaded);
        assertTrue(counts.isEmpty());
    }

    @Test
    public void theServersCartIsHandedOutWithItsLinesAndCount() throws Exception {
        CartDatabase.save(context, Arrays.asList(line("A", 2)));
        // The server raises the line from the local count of 2 to 3. It gives the line id 7 and
        // warehouse W from its group, adds a coupon c1, and puts a limited-time sale on product
        // PA.
        server.answer("/cart", 200, "{\"coupon\":[{\"id\":\"c1\"}],\"list\":[{\"warehouse\":\"W\",\"items\":["
                + "{\"id\":\"7\",\"item_count\":3,\"item_info\":{\"item_code\":\"A\",\"product_code\":\"PA\"},"
                + "\"limited_time_sales\":{\"type\":2,\"relative_time\":60}}]}]}");

        CartManager.getInstance().refreshCart(context, true);
        MainLooper.await(() -> loaded != null || failed != null);

        assertNotNull(loaded);
        ShoppingCarModel item = loaded.items.get(0);
        assertEquals("7", item.id);
        assertEquals(3, item.item_count);
        // source_item_count follows the server's 3, not the local 2.
        assertEquals(3, item.source_item_count);
        assertEquals("W", item.warehouse);
        assertEquals("c1", loaded.coupons.get(0).id);
        // Exactly one count notice is expected, and it carries the server's total of 3.
        assertEquals(Collections.singletonList(3), counts);
        // The sale block on the line is expected to put its product code, PA, into LimitSaleCache.
        assertTrue(LimitSaleCache.getInstance().contains("PA"));
    }

    @Test
    public void aFailedLoadReachesTheListeners() throws Exception {
        CartDatabase.save(context, Arrays.asList(line("B", 1)));
        // A 500 status with an empty body counts as a failure. It goes to requestListError, not to
        // success.
        server.answer("/cart", 500, "{}");

        CartManager.getInstance().refreshCart(context, false);
        MainLooper.await(() -> failed != null);

        assertNotNull(failed);
        assertNull(loaded);
    }

    @Test
    public void removingLinesTellsTheNewCountOnceAfterABatch() {
        CartDatabase.save(context, Arrays.asList(line("C", 2), line("D", 5)));

        // Inside the batch, removing D's line sends no count notice. endBatch then sends one
        // notice with the 2 left from C.
        CartManager.getInstance().beginBatch(context);
        CartManager.getInstance().removeItems(context, Collections.singletonList("D"));
        assertTrue(counts.isEmpty());
        CartManager.getInstance().endBatch(context);

        assertEquals(Collections.singletonList(2), counts);
        assertEquals(1, CartDatabase.load(context).size());
    }
}
