/*
 * Opens NewsModularFragment on a tab whose api points at a server answer holding a title module
 * and a news module. It then checks the rows and the adapter's click flag. The fragment's root
 * view is used as the RecyclerView itself.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.model.db.TabsDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A modular tab lists the server's modules and articles; a module row's click marks the list as left by a click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class NewsModularFragmentTest extends ServerTest {

    @Test
    public void listsTheModulesAndArticles() throws Exception {
        // Two modules: a title row whose scheme uses the ralvador scheme, and a news article with
        // id 5.
        server.answer("/v1/modular/9", 200, "{\"data\":["
                + "{\"moduleType\":\"title\",\"title\":\"Hot topics\",\"scheme\":\"ralvador://v1/none\"},"
                + "{\"moduleType\":\"news\",\"id\":\"5\",\"title\":\"Derby tonight\"}]}");
        TabsDbModel tab = new TabsDbModel();
        // Only the tab's api is set; the rest of the tab is left at its defaults.
        tab.api = server.url() + "/v1/modular/9";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsModularFragment fragment = NewsModularFragment.newInstance(tab, 0, 0, "common");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // This cast relies on the fragment's root view being the list.
        RecyclerView list = (RecyclerView) fragment.getView();
        // Waits for both adapter items and for both laid-out children, since getChildAt below
        // needs the views, not just the data.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        // The article's title is read from the first child of the second row's LinearLayout.
        TextView article = (TextView) ((LinearLayout) list.getChildAt(1)).getChildAt(0);
        assertEquals("Derby tonight", article.getText().toString());
        // Clicks the title module row at position 0.
        list.getChildAt(0).performClick();
        // The adapter's getMItemClick flag is expected to be set by that click.
        assertTrue(fragment.getModularAdapter().getMItemClick());
    }
}
