package com.ralvador.news.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ralvador.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** A goods' detail page: its title bar at the top, the buttons saying what they do. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class GoodsDetailActivityTest extends ServerTest {
    @Test
    public void theTitleBarStandsAtTheTopAndTheButtonsHaveTheirWords() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("orderShopId", "7300000001");
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.findViewById(R.id.titlebar_layout).getTop());
        assertEquals(activity.getString(R.string.goods_add_cart), ((Button) activity.findViewById(R.id.bt_add_shopping_car)).getText().toString());
        assertEquals(activity.getString(R.string.goods_buy_now), ((Button) activity.findViewById(R.id.bt_buy)).getText().toString());
        assertEquals(activity.getString(R.string.more), ((Button) activity.findViewById(R.id.bt_more)).getText().toString());
    }
}
