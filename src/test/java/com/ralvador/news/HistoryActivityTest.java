/*
 * Exercises HistoryActivity against the test server. Each test answers one list endpoint: history
 * for read articles, or userup for liked ones. It then builds the visible activity and waits on
 * the main looper until the article title appears in StartApp.describe's text. Two tests then
 * measure the laid-out row. A liked row's comment count must start at or below the title's bottom.
 * A read row's picture must have width and sit to the right of where the title ends.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** Reading history: the articles read show as rows under the history tab, the liked ones under the liked tab. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class HistoryActivityTest extends ServerTest {
    @Test
    public void historyTabShowsTheArticlesRead() throws Exception {
        // The reply groups articles by day under data.content, with an empty next value.
        server.answer("/v3/useract/app/history/getList", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"content\":[{\"day\":\"2026-12-15\","
                + "\"articles\":[{\"id\":\"91001\",\"title\":\"Derby ends level after late equaliser\"}]}]}}");
        // visible() attaches the window so that views are laid out and have real positions for the
        // layout checks.
        Activity activity = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        MainLooper.await(() -> StartApp.describe(activity).contains("Derby ends level after late equaliser"));

        assertTrue(StartApp.describe(activity).contains("Derby ends level after late equaliser"));
    }

    @Test
    public void aLikedRowsCountStandsBelowItsTitle() throws Exception {
        server.answer("/v3/useract/app/userup/getList", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"content\":[{\"day\":\"2026-12-14\","
                + "\"articles\":[{\"id\":\"91003\",\"title\":\"Five things we learned\",\"comments_total\":\"31\"}]}]}}");
        Activity activity = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.base_tournament_container);
        // Page 1 is the liked tab; moving to it lets that tab's fragment load the userup list.
        pager.setCurrentItem(1);
        MainLooper.await(() -> StartApp.describe(activity).contains("Five things we learned"));

        // The title is read from the liked tab's own fragment view, because both tabs use the same
        // row ids and a lookup on the activity could land in the history tab.
        View title = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.news_item_title);
        View count = ((View) title.getParent()).findViewById(R.id.topic_comment_item_count);
        // The count must lie below the title: for example, a title spanning 20-60 and a count at
        // top 60 passes. On failure the message prints all three positions.
        assertTrue("count at " + count.getTop() + ", title " + title.getTop() + "-" + title.getBottom(), count.getTop() >= title.getBottom());
    }

    @Test
    public void aReadRowsPictureStandsBesideItsTitle() throws Exception {
        server.answer("/v3/useract/app/history/getList", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"content\":[{\"day\":\"2026-12-15\","
                + "\"articles\":[{\"id\":\"91002\",\"title\":\"Captain signs a two-year extension\",\"thumb\":\"http://127.0.0.1/a.jpg\"}]}]}}");
        Activity activity = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        MainLooper.await(() -> StartApp.describe(activity).contains("Captain signs a two-year extension"));

        // The activity-wide lookup takes the first thumbnail it finds, and the title is then
        // looked up from the same parent, so both belong to one row.
        View thumb = activity.findViewById(R.id.news_item_thumbnails);
        View title = ((View) thumb.getParent()).findViewById(R.id.news_item_title);
        // For example, a title ending at 300 with a picture at 310-430 passes; a width of zero
        // would mean the picture was never laid out.
        assertTrue("title ends at " + title.getRight() + ", picture " + thumb.getLeft() + "-" + thumb.getRight(), thumb.getWidth() > 0 && title.getRight() <= thumb.getLeft());
    }
}
