/*
 * Checks two list screens: CombineListActivity, built from a CombinationSaleModel passed in its
 * intent, and MallTagFilterActivity, filled from a canned /tag/products reply. The combine tests
 * read the summed price and the savings text, and count the items of the adapter wrapped inside
 * the list's header and footer adapter. The tag test waits for the title from the reply and then
 * counts the rows of goods. product() fills only the code, a title built from it and the sale
 * price.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.mall.model.CombinationSaleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.MainLooper;
import standin.ServerTest;

/** The combination deal list (built from the model it is given) and the tag filter list (from the server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MallCombineAndTagScreensTest extends ServerTest {
    @Before
    public void setUp() {
        // Prepared with the application context and cache directory before the goods screens are
        // built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    private static CombinationSaleModel.CombineProductItemModel product(String code, String price) {
        CombinationSaleModel.CombineProductItemModel p = new CombinationSaleModel.CombineProductItemModel();
        p.product_code = code;
        // Each title is "Goods" followed by the code, for example "Goods A".
        p.title = "Goods " + code;
        p.sale_price = price;
        return p;
    }

    @Test
    public void combineListSumsTheProductsUnderTheSummaryRow() throws Exception {
        CombinationSaleModel model = new CombinationSaleModel();
        // A save_price of 3 is shown as "Save ¥3", with no decimals.
        model.save_price = "3";
        model.product_code = "P1";
        model.products = new ArrayList<>();
        model.products.add(product("A", "10.00"));
        model.products.add(product("B", "5.50"));
        CombineListActivity activity = Robolectric.buildActivity(CombineListActivity.class,
                CombineListActivity.getIntent(RuntimeEnvironment.getApplication(), model)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // A count above 2 is taken as the sign that the products have been added to the list.
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // HeaderViewListAdapter's own count includes headers and footers, so the wrapped adapter
        // is counted instead: one summary row plus two products gives 3.
        assertEquals(3, adapter.getWrappedAdapter().getCount());
        // 10.00 + 5.50 = 15.50, shown with two decimals.
        assertEquals("¥15.50", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        assertEquals("Save ¥3", ((TextView) activity.findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void combineListTotalKeepsEveryCent() throws Exception {
        CombinationSaleModel model = new CombinationSaleModel();
        model.save_price = "3";
        model.product_code = "P1";
        model.products = new ArrayList<>();
        // 19.99 + 5.00 must show as 24.99, down to the last cent.
        model.products.add(product("A", "19.99"));
        model.products.add(product("B", "5.00"));
        CombineListActivity activity = Robolectric.buildActivity(CombineListActivity.class,
                CombineListActivity.getIntent(RuntimeEnvironment.getApplication(), model)).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        assertEquals("¥24.99", ((TextView) activity.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void tagFilterShowsTheServersGoodsTwoARowUnderItsTitle() throws Exception {
        // Three goods under the title "Club shirts", with an empty next.
        server.answer("/tag/products", 200, "{\"title\":\"Club shirts\",\"next\":\"\",\"cart_num\":0,\"list\":["
                + "{\"product_code\":\"g1\",\"title\":\"Home shirt\",\"sale_price\":\"99\"},"
                + "{\"product_code\":\"g2\",\"title\":\"Away shirt\",\"sale_price\":\"89\"},"
                + "{\"product_code\":\"g3\",\"title\":\"Scarf\",\"sale_price\":\"19\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallTagFilterActivity.class).putExtra("tag_id", "7");
        MallTagFilterActivity activity = Robolectric.buildActivity(MallTagFilterActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.view_titlebar_title);
        // The title bar shows the reply's title only once the reply is bound, so it marks the load
        // as done.
        MainLooper.await(() -> "Club shirts".contentEquals(title.getText()));

        assertEquals("Club shirts", title.getText().toString());
        ListView goods = activity.findViewById(R.id.lv_goods);
        // Goods go two to a row, so three goods make ceil(3 / 2) = 2 rows in the wrapped adapter.
        assertEquals(2, ((HeaderViewListAdapter) goods.getAdapter()).getWrappedAdapter().getCount());
    }
}
