/*
 * Opens the category goods screen against the test server's /category answer and checks the
 * layout, the category chosen from the intent extras, the hidden tag row and switching categories
 * through the title picker. Each test points MALL_API at the server, sets the /category body,
 * builds the activity visible with an intent and then waits on the main looper until the
 * asynchronous load has shown up in the views. Only the category payload and the extras differ
 * between tests.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.mall.R;
import com.ralvador.mall.ui.prompt.PopMallDialog;
import com.ralvador.news.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The goods list of a category: the main category's title at the top, its second categories' goods below. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MallSecondaryPageActivityTest extends ServerTest {
    @Test
    public void theTitleBarStandsAboveTheGoods() throws Exception {
        // MALL_API is a static field, so every test sets it again before building the activity.
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        server.answer("/category", 200, "{\"main_categories\":[{\"id\":\"1\",\"title\":\"Kits\",\"type\":\"kits\","
                + "\"second_categories\":[{\"category_id\":11,\"title\":\"Home kits\",\"tags\":[]}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSecondaryPageActivity.class).putExtra("category_id", "11");
        MallSecondaryPageActivity activity = Robolectric.buildActivity(MallSecondaryPageActivity.class, intent).setup().visible().get();
        TextView title = activity.findViewById(R.id.view_titlebar_title);
        // The title is filled in only after the category call returns, so the test waits for the
        // main category's title "Kits" rather than asserting straight away.
        MainLooper.await(() -> "Kits".contentEquals(title.getText()));

        View bar = activity.findViewById(R.id.titlebar_layout);
        // The bar must sit at the very top of the window and the goods pager must start at or
        // below the bar's bottom edge, never overlapping it.
        assertEquals(0, bar.getTop());
        assertTrue("goods from " + activity.findViewById(R.id.vp_goods_page).getTop(), activity.findViewById(R.id.vp_goods_page).getTop() >= bar.getBottom());
    }

    @Test
    public void aLinkWithoutASecondCategoryOpensTheFirstOne() throws Exception {
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        server.answer("/category", 200, "{\"main_categories\":[{\"id\":\"1\",\"title\":\"Kits\",\"type\":\"kits\","
                + "\"second_categories\":[{\"category_id\":11,\"title\":\"Home kits\",\"tags\":[]}]}]}");
        // Only type_id "1" is given, with no category_id; the screen has to fall back to the first
        // second category of main category 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSecondaryPageActivity.class).putExtra("type_id", "1");
        MallSecondaryPageActivity activity = Robolectric.buildActivity(MallSecondaryPageActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.vp_goods_page);
        MainLooper.await(() -> pager.getChildCount() > 0);

        // Main category 1 has exactly one second category, so the pager has one page and that page
        // has been created.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildCount() > 0);
    }

    @Test
    public void aSecondCategoryWithoutTagsShowsNoTagRow() throws Exception {
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        // The second category carries no "tags" key at all, unlike the other tests, and the main
        // category adds "layer":2.
        server.answer("/category", 200, "{\"main_categories\":[{\"id\":\"1\",\"title\":\"Kits\",\"type\":\"kits\",\"layer\":2,"
                + "\"second_categories\":[{\"category_id\":11,\"title\":\"Home kits\"}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSecondaryPageActivity.class).putExtra("category_id", "11");
        MallSecondaryPageActivity activity = Robolectric.buildActivity(MallSecondaryPageActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.vp_goods_page);
        MainLooper.await(() -> pager.getChildCount() > 0);

        // With no tags the horizontal tag row inside the page must be GONE.
        assertEquals(View.GONE, pager.findViewById(R.id.hs_clothes).getVisibility());
    }

    @Test
    public void theTitleOpensThePickerAndARowSwitchesTheCategory() throws Exception {
        ApiConfig.ApiEndpoints.MALL_API = server.url() + "/";
        // Two main categories, each with one second category, so the picker should list two rows:
        // Kits, then Shoes.
        server.answer("/category", 200, "{\"main_categories\":[{\"id\":\"1\",\"title\":\"Kits\",\"type\":\"kits\","
                + "\"second_categories\":[{\"category_id\":11,\"title\":\"Home kits\",\"tags\":[]}]},"
                + "{\"id\":\"2\",\"title\":\"Shoes\",\"type\":\"shoes\","
                + "\"second_categories\":[{\"category_id\":21,\"title\":\"Boots\",\"tags\":[]}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallSecondaryPageActivity.class).putExtra("category_id", "11");
        MallSecondaryPageActivity activity = Robolectric.buildActivity(MallSecondaryPageActivity.class, intent).setup().visible().get();
        TextView title = activity.findViewById(R.id.view_titlebar_title);
        MainLooper.await(() -> "Kits".contentEquals(title.getText()));

        title.performClick();
        // The picker is looked up in the platform getFragmentManager(), not the support manager,
        // under the tag "PopMallDialog".
        MainLooper.await(() -> activity.getFragmentManager().findFragmentByTag("PopMallDialog") != null);
        PopMallDialog picker = (PopMallDialog) activity.getFragmentManager().findFragmentByTag("PopMallDialog");
        RecyclerView rows = picker.getDialog().findViewById(R.id.pop_recyclerView);
        // Waits until the recycler view has laid out both rows; row 1 is the second main category.
        MainLooper.await(() -> rows.getChildCount() == 2);
        assertEquals("Shoes", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_pop_type)).getText().toString());

        // Tapping row 1 must switch the screen to "Shoes", which the title reflects once the
        // change is applied.
        rows.getChildAt(1).performClick();
        MainLooper.await(() -> "Shoes".contentEquals(title.getText()));
        assertEquals("Shoes", title.getText().toString());
    }
}
