/*
 * Drives the two horizontal product rows by hand with two built products. MallHorizontalCardView
 * gets them directly, and the RecyclerView inside MallHorizontalListView gets them through
 * setData. Single cards are bound through each adapter to read their title and price. The list
 * view's clearView is then expected to empty both its adapter and the very list the test passed
 * in.
 */
package com.ralvador.mall.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductModelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The mall's horizontal product rows: a card per product with its title and price; clearing empties the row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MallHorizontalCardViewTest {

    /**
     * Two products, Home shirt then Scarf, both with sale price 199. Each call returns a new list,
     * so emptying one list leaves the others alone.
     */
    private static ArrayList<ProductModelData> products() {
        ArrayList<ProductModelData> list = new ArrayList<>();
        for (String title : new String[]{"Home shirt", "Scarf"}) {
            ProductModelData product = new ProductModelData();
            product.setTitle(title);
            product.setSale_price("199");
            list.add(product);
        }
        return list;
    }

    /**
     * Creates and binds one holder outside any layout pass, using a throwaway FrameLayout as
     * parent and view type 0. This lets a card be read without measuring the row.
     */
    private static View card(RecyclerView row, int position) {
        RecyclerView.Adapter adapter = row.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(row.getContext()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void cardsShowTheProductsAndClearingEmptiesTheList() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MallHorizontalCardView cards = new MallHorizontalCardView(activity);
        cards.setData(products(), 1, 1, 0);
        assertEquals(2, cards.getAdapter().getItemCount());
        View second = card(cards, 1);
        assertEquals("Scarf", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("199", ((TextView) second.findViewById(R.id.price)).getText().toString());

        MallHorizontalListView list = new MallHorizontalListView(activity);
        ArrayList<ProductModelData> shown = products();
        list.setData(shown, 1, 1);
        RecyclerView row = list.findViewById(R.id.horizontallistView);
        assertEquals("Home shirt", ((TextView) card(row, 0).findViewById(R.id.title)).getText().toString());
        list.clearView();
        assertEquals(0, row.getAdapter().getItemCount());
        // The caller's own list is expected to be emptied too, so setData must keep that list
        // itself rather than a copy.
        assertEquals(0, shown.size());
    }
}
