/*
 * Loads the mall home tab from the server's /index_new answer and checks the slide gallery's
 * visibility and height and the module's title and goods. After the adapter fills, the list is
 * measured and laid out at 1080 by 1920 so that the gallery row and the module rows exist and have
 * sizes.
 */
package com.ralvador.mall.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvoro.core.CoreUtils;
import com.ralvador.mall.MallActivity;
import com.ralvador.mall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The mall home lays out the server's slides in its gallery and the goods of its modules below. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MallHomeFragmentTest extends ServerTest {

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheSlidesAndTheModulesGoods() throws Exception {
        // One slide, and one module of type 1 named "New this week" holding the single product
        // "Home shirt".
        server.answer("/index_new", 200, "{\"slides\":[{\"img_url\":\"\",\"scheme\":\"ralvador://v1/mall/product/7300000001\"}],"
                + "\"modules\":[{\"type\":1,\"name\":\"New this week\",\"order\":1,\"data\":[{\"product_code\":\"7300000001\","
                + "\"title\":\"Home shirt\",\"sale_price\":\"159.00\",\"labels\":[]}]}]}");
        // Position 0 selects the home tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("position", 0);
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, intent).setup().visible().get();
        ListView list = mall.findViewById(R.id.lv_goods);
        // Waits until the adapter holds more than three rows, not just for an adapter to be set.
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // Without an attached window the list creates no child views, so it is measured and laid
        // out by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View gallery = list.findViewById(R.id.rl_gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // The gallery height is three eighths of the screen width; for a width of 1080 that is
        // 1080 * 3 / 8 = 405 pixels, with integer division dropping any remainder.
        assertEquals(CoreUtils.getScreenWidth() * 3 / 8, gallery.getHeight());
        String shown = com.ralvador.news.start.StartApp.describe(mall);
        assertTrue(shown, shown.contains("New this week") && shown.contains("Home shirt"));
    }
}
