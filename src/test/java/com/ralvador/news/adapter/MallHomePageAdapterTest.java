/*
 * Parses three goods from JSON with Gson into MallHotRecommendsEntity and checks how
 * MallHomePageAdapter pairs them into list rows.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.R;
import com.ralvador.news.entity.MallHotRecommendsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mall home lists the recommended goods two to a row; an odd last one leaves the right cell empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MallHomePageAdapterTest {

    @Test
    public void threeGoodsMakeTwoRowsWithTheLastRightCellHidden() {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader.init(app, app.getCacheDir());
        // Only titles are given, so every other field of each item stays unset after parsing.
        MallHotRecommendsEntity goods = new Gson().fromJson(
                "{\"list\":[{\"title\":\"Shirt\"},{\"title\":\"Scarf\"},{\"title\":\"Ball\"}]}", MallHotRecommendsEntity.class);
        MallHomePageAdapter adapter = new MallHomePageAdapter(app);
        adapter.setMallHotRecommendsEntity(goods);

        // Rows are the goods count halved and rounded up, so three goods give (3 + 1) / 2 = 2
        // rows.
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, new FrameLayout(app));
        // The first row holds Shirt and Scarf, so both of its cells are shown.
        assertEquals(View.VISIBLE, first.findViewById(R.id.commodity_right).getVisibility());
        View last = adapter.getView(1, null, new FrameLayout(app));
        // The last row holds only Ball, on the left. Its right cell is INVISIBLE rather than GONE,
        // so the empty cell keeps its place in the row.
        assertEquals(View.INVISIBLE, last.findViewById(R.id.commodity_right).getVisibility());
    }
}
