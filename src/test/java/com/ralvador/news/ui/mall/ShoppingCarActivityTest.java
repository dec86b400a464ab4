/*
 * Robolectric tests for ShoppingCarActivity, run with a signed-in user and a cart served by the
 * test server. Before each test the mall URL is pointed at the server and a user with an id and
 * token is saved in UserManager. The cart path is then answered with two warehouses of one item
 * each, and the activity is set up and made visible. Last, the test waits until the second goods
 * row is laid out. Tests find rows by goods title and tap the title bar's right button to enter or
 * leave edit mode. They check either the footer or the request bodies the server received.
 */
package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.UserManager;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;
import standin.ServerTest;

/** The signed-in user's cart: the server's goods of each warehouse as rows, their count changed and deleted there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ShoppingCarActivityTest extends ServerTest {
    private ShoppingCarActivity cart;
    private ListView list;

    @Before
    public void openTheCart() throws Exception {
        Urls.MALL_MAIN = server.url() + "/";
        UserEntity user = new UserEntity();
        user.id = 2000000007;
        user.access_token = "tok-2000000007";
        // The user is saved before the activity opens, so the cart is requested for a signed-in
        // user.
        UserManager.getInstance().saveUser(user);
        // The cart has two rows: boots with count 2 at 318.50 in warehouse 1, and a ball with
        // count 1 at 57.25 in warehouse 2. The cart ids 5100000001 and 5100000002 are the ones
        // later written back.
        server.answer("/cart", 200, "{\"list\":["
                + "{\"warehouse\":\"Shanghai warehouse\",\"items\":[{\"id\":\"5100000001\",\"item_count\":2,\"item_info\":{\"item_code\":\"7300000301\","
                + "\"title\":\"Training boots FG\",\"sale_price\":\"318.50\",\"stock\":6,\"warehouse_id\":\"1\",\"status\":{\"key\":\"in_stock\"}}}]},"
                + "{\"warehouse\":\"Hong Kong bonded warehouse\",\"items\":[{\"id\":\"5100000002\",\"item_count\":1,\"item_info\":{\"item_code\":\"7300000401\","
                + "\"title\":\"Match ball size 5\",\"sale_price\":\"57.25\",\"stock\":20,\"warehouse_id\":\"2\",\"status\":{\"key\":\"in_stock\"}}}]}]}");
        // visible() attaches the window, so the list lays out its rows and getChildAt can see
        // them.
        cart = Robolectric.buildActivity(ShoppingCarActivity.class).setup().visible().get();
        list = cart.findViewById(R.id.listview);
        // Waiting for the row from the second warehouse covers both groups being bound.
        MainLooper.await(() -> row("Match ball size 5") != null);
    }

    /** The laid-out row showing this goods, or null. */
    private View row(String title) {
        // Only rows currently laid out as ListView children are searched, and children without a
        // goods_name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.goods_name);
            if (name != null && title.contentEquals(name.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * This taps the first view in the title bar's right area; the tests tap it once to start
     * editing and again to finish.
     */
    private void tapTitleRight() {
        ((ViewGroup) cart.findViewById(R.id.view_titlebar_right_layout)).getChildAt(0).performClick();
    }

    @Test
    public void showsTheGoodsOfBothWarehouses() {
        assertTrue("list " + list.getHeight(), list.getHeight() > 0);
        assertNotNull(row("Training boots FG"));
        assertNotNull(row("Match ball size 5"));
    }

    @Test
    public void theTitleStandsInTheMiddleOfItsBarAndEditAtItsEnd() {
        View bar = cart.findViewById(R.id.titlebar_layout);
        View title = cart.findViewById(R.id.view_titlebar_title);
        View right = cart.findViewById(R.id.view_titlebar_right_layout);
        // left + right is twice the title's midpoint, so this checks that the midpoint lies within
        // 1 px of the bar's centre. For a 360 px bar, a title from 130 to 230 gives 360 - 360 = 0.
        assertTrue("title from " + title.getLeft(), Math.abs(title.getLeft() + title.getRight() - bar.getWidth()) <= 2);
        // The right area must end exactly at the bar's edge and have a non-zero width.
        assertTrue("buttons end at " + right.getRight(), right.getRight() == bar.getWidth() && right.getWidth() > 0);
    }

    @Test
    public void aTappedBoxShowsCheckedAndTheFooterSumsItsGoods() throws Exception {
        // The tap goes to the row's checkbox_layout rather than the box itself. The row is looked
        // up again after each change, because the list may rebind its views.
        row("Training boots FG").findViewById(R.id.checkbox_layout).performClick();
        MainLooper.await(() -> ((CheckBox) row("Training boots FG").findViewById(R.id.checkbox)).isChecked());

        assertTrue(((CheckBox) row("Training boots FG").findViewById(R.id.checkbox)).isChecked());
        // Only the boots are checked: 2 x 318.50 gives ¥637.00, and the ball's 57.25 is not
        // included.
        assertEquals("¥637.00", ((TextView) cart.findViewById(R.id.order_layout).findViewById(R.id.price)).getText().toString());
        // The total follows the checked row's count of 2, even though only one row is checked.
        assertEquals("Total: 2", ((TextView) cart.findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void aChangedCountIsSentWhenEditingEnds() throws Exception {
        tapTitleRight();
        // The stepper is read in edit mode. Tapping its child at index 2 once takes the count from
        // 2 to 3.
        ViewGroup stepper = row("Training boots FG").findViewById(R.id.order_edit);
        stepper.getChildAt(2).performClick();
        // Leaving edit mode comes before the write, so the test waits until a body reaches the
        // cart row's path.
        tapTitleRight();
        MainLooper.await(() -> server.written("/cart/5100000001") != null);

        // The path uses the cart row id, not the item code, and the body must begin with count=3.
        // The message shows the body on failure.
        assertTrue(server.written("/cart/5100000001"), server.written("/cart/5100000001").startsWith("count=3"));
    }

    @Test
    public void selectedGoodsAreDeletedAfterConfirming() throws Exception {
        tapTitleRight();
        // In edit mode, select all and then settlement bring up a dialog, and the delete request
        // is awaited only after its confirm is tapped.
        cart.findViewById(R.id.allselect).performClick();
        cart.findViewById(R.id.settlement).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Both selected cart ids are joined with a comma into one path, in list order.
        MainLooper.await(() -> server.written("/cart/5100000001,5100000002") != null);

        assertNotNull(server.written("/cart/5100000001,5100000002"));
    }
}
