/*
 * Exercises the favourites list through its ListView adapter with fixed server answers. Rows are
 * always counted as the adapter count minus header and footer views, because the list wraps its
 * adapter with those. The first test loads two favourites and turns on delete mode with showFlag.
 * It then clicks the first row's delete control and expects only the second row to remain. The
 * second test asks for a further page that comes back empty and expects the rows already listed to
 * stay.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.module.news.R;
import com.ralvador.news.view.XListView;
import com.ralvador.news.view.XListViewFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The saved-articles list: rows load from the server; in delete mode a row goes once the server confirms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class FavouriteListFragmentTest extends ServerTest {
    @Test
    public void loadsFavouritesAndDeletesAConfirmedOne() throws Exception {
        server.reset();
        server.answer("/favourites/news", 200, "{\"data\":[{\"id\":\"11\",\"article\":{\"id\":\"1\",\"title\":\"First\"}},"
                + "{\"id\":\"12\",\"article\":{\"id\":\"2\",\"title\":\"Second\"}}],\"current_page\":1,\"last_page\":1}");
        // The destroy path carries the favourite's own id 11, not its article id 1, so this answer
        // matches only if the fragment deletes by favourite id.
        server.answer("/favourites/destroy/11", 200, "{\"destroy\":\"true\"}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavouriteListFragment fragment = FavouriteListFragment.newInstance(0, "news", 1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        // Loading is asynchronous; the wait ends once the adapter holds more than its header and
        // footer views.
        MainLooper.await(() -> adapter.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Favourite rows start after the header views, so first is the adapter position of the
        // first favourite.
        int first = list.getHeaderViewsCount();
        assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());
        View row = adapter.getView(first, null, list);
        assertEquals("First", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Outside delete mode the row's delete control is gone.
        assertEquals(View.GONE, row.findViewById(R.id.delete).getVisibility());

        fragment.showFlag(true);
        // The row is bound again after showFlag so that the control clicked is one bound in delete
        // mode.
        row = adapter.getView(first, null, list);
        row.findViewById(R.id.delete).performClick();
        // Removal follows the server call, so it is awaited: 2 rows less the clicked one leaves 1.
        MainLooper.await(() -> adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        assertEquals(1, adapter.getCount() - first - list.getFooterViewsCount());
        // The first position now binds the former second row, which shows the clicked row is the
        // one that went.
        View left = adapter.getView(first, null, list);
        assertEquals("Second", ((TextView) left.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anEmptyNextPageKeepsTheListedFavourites() throws Exception {
        // A last_page of 2 against a current_page of 1 tells the list that a further page exists,
        // so its footer can load more.
        server.answer("/favourites/news", 200, "{\"data\":[{\"id\":\"11\",\"article\":{\"id\":\"1\",\"title\":\"First\"}},"
                + "{\"id\":\"12\",\"article\":{\"id\":\"2\",\"title\":\"Second\"}}],\"current_page\":1,\"last_page\":2}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavouriteListFragment fragment = FavouriteListFragment.newInstance(0, "news", 1);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        XListView list = fragment.getView().findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        MainLooper.await(() -> adapter.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // The same path is answered again, now with an empty page 2, before the footer asks for
        // it.
        server.answer("/favourites/news", 200, "{\"data\":[],\"current_page\":2,\"last_page\":2}");
        XListViewFooter footer = (XListViewFooter) list.getFooterView();
        footer.performClick();
        // The wait ends when the footer leaves its loading state, so the count below is read after
        // page 2 has been handled.
        MainLooper.await(() -> footer.getState() != XListViewFooter.STATE_LOADING);

        // The empty page must not clear the list: the 2 rows from page 1 remain.
        assertEquals(2, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
