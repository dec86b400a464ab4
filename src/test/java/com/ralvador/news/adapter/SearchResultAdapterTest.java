/*
 * Checks SearchResultAdapter through its list-adapter methods. It checks the row view types and
 * row count for a mixed list of hits, and again after setList swaps in only products. It also
 * checks that a recycled user row clears the address text set for the previous user. Hits are
 * built by the hit helper, which sets only the two fields each case needs.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.model.RegionModel;
import com.ralvador.news.model.SearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search results: each kind of hit gets its own row kind, and products stand two to a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchResultAdapterTest {

    /**
     * Builds a bare hit with only itemType and data_type set, so in the first test any difference
     * between rows comes from these two fields.
     */
    private static SearchModel hit(String itemType, String dataType) {
        SearchModel model = new SearchModel();
        model.itemType = itemType;
        model.data_type = dataType;
        return model;
    }

    @Test
    public void rowKindsFollowTheHitKindAndProductsPairUp() {
        List<SearchModel> hits = new ArrayList<>(Arrays.asList(hit("sport", "person"), hit("sport", "team"),
                hit("user", null), hit("topic", null), hit("product", null), hit("feed", null)));
        SearchResultAdapter adapter = new SearchResultAdapter(RuntimeEnvironment.getApplication(), hits);
        int[] kinds = new int[hits.size()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = adapter.getItemViewType(i);
        }
        // The six hits map to six distinct kinds in list order: sport/person 0, sport/team 1, user
        // 2, topic 3, product 4, feed 5. The two sport hits differ only by data_type.
        assertEquals("[0, 1, 2, 3, 4, 5]", Arrays.toString(kinds));
        assertEquals(6, adapter.getCount());

        List<SearchModel> products = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            products.add(hit("product", null));
        }
        adapter.setList(products);
        // Five products pair into rows of two: 5 / 2 rounded up is 3, with the last row holding a
        // single product.
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void aReusedUserRowDropsTheLocationOfTheUserShownBefore() {
        // The image loader is set up before the first getView because binding a user row may use
        // it.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        SearchModel located = hit("user", null);
        located.username = "Ann";
        located.region = new RegionModel();
        located.region.phrase = "Lisbon";
        SearchModel unlocated = hit("user", null);
        unlocated.username = "Bo";
        SearchResultAdapter adapter = new SearchResultAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(located, unlocated));

        View row = adapter.getView(0, null, null);
        TextView address = row.findViewById(R.id.address);
        assertEquals("Lisbon", address.getText().toString());
        // Passing the first row back as convertView must return that same view. The address
        // TextView found above is then the one rebound for Bo, who has no region, so it must be
        // emptied rather than keep Lisbon.
        assertSame(row, adapter.getView(1, row, null));
        assertEquals("", address.getText().toString());
    }
}
