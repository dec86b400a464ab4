/*
 * Opens CommonDataFragment in a bare FragmentActivity for competition 51, with a Standings tab, a
 * Scorers tab and a season list URL, all answered from samples/api by ApiServer. Before each test
 * openPage resets the server, installs the Kotlin bean parser config and starts ImageLoader. It
 * also clears cached answers for every URL the tests use, then builds the page. rows and texts
 * flatten the laid-out RecyclerView rows into strings for comparison with the sample data. The
 * tests cover the table, the scorers sidebar and its type switch, picking an earlier season, and
 * retrying a failed load.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.R;
import com.ralvador.news.model.SeasonModel;
import com.ralvador.news.model.data.RankingTabModel;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.view.DataTabButtonLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.MainLooper;

/**
 * A competition's data page (CommonDataFragment.getInstance with the competition's tabs and season
 * list, as the data tab's menus carry them) against samples/api: the table, the scorers' sidebar
 * and the season choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class CommonDataFragmentTest {
    /**
     * One server for the whole class, started once; openPage resets it before each test, and the
     * retry test shows a reset brings back the sample answers after an override.
     */
    private static ApiServer server;
    private FragmentActivity host;
    private RecyclerView list;

    @BeforeClass
    public static void startServer() throws Exception {
        // Answers requests from the files under samples/api.
        server = ApiServer.start(new File("samples/api"));
    }

    @Before
    public void openPage() throws Exception {
        server.reset();
        // as the application's start does, so fastjson builds the Kotlin models
        com.ralvador.news.util.KotlinBeanParserConfig.install();
        // ImageLoader is set up with the application and its cache directory before the page is
        // built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // Every URL given to the page hangs off this base, so the cache clearing below and the
        // tabs use the same strings.
        String base = server.url() + "/data/v1/competition/51/";
        // no copy kept by an earlier test (the page would show it first, while its request is still out)
        for (String path : new String[]{"standings", "scorers", "goals", "assists", "seasons", "standings/2024"}) {
            com.ralvador.library.perseus.compat.GsonRequest.removeCache(base + path);
        }
        RankingGsonModel competition = new RankingGsonModel();
        // Both the string id and the numeric competition id are 51.
        competition.id = "51";
        competition.setCompetition_id(51);
        competition.sub_tabs = new ArrayList<>();
        // Order fixes the tab buttons: child 0 is Standings and child 1 is Scorers.
        competition.sub_tabs.add(tab("Standings", base + "standings"));
        competition.sub_tabs.add(tab("Scorers", base + "scorers"));
        competition.season = new SeasonModel();
        // The title is the season button's first text; the url is where the season choices come
        // from.
        competition.season.title = "2025/2026";
        competition.season.url = base + "seasons";
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so recycler_view can be found on the next line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommonDataFragment.getInstance(competition)).commitNow();
        list = host.findViewById(R.id.recycler_view);
    }

    /**
     * Sets the title through its setter and the url field directly.
     */
    private static RankingTabModel tab(String title, String url) {
        RankingTabModel tab = new RankingTabModel();
        tab.setTitle(title);
        tab.url = url;
        return tab;
    }

    /** The texts of the rows laid out, one string a row. */
    private static List<String> rows(RecyclerView view) {
        // An exact 1080 by 4000 measure and layout makes the rows children of the view; only
        // laid-out children are read, so each call gives the rows the current data lays out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(texts(view.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Joins the texts of all TextViews under a view depth-first, with single spaces, skipping
     * empty ones. A row holding "1", an empty text and "Riverside FC" gives "1 Riverside FC". A
     * view that is neither a TextView nor a ViewGroup gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    sb.append(sb.length() > 0 ? " " : "").append(text);
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void theCompetitionsTableShowsWithItsTabsAndSeason() throws Exception {
        // Waits until more than four rows are laid out, since rows 0, 2 and 4 are read next.
        MainLooper.await(() -> rows(list).size() > 4);
        List<String> rows = rows(list);
        assertEquals("League table", rows.get(0));
        assertTrue(rows.toString(), rows.get(2).startsWith("1 Riverside FC 16"));
        assertTrue(rows.toString(), rows.get(4).startsWith("3 Northgate United"));
        // The last row is the table's note, after all team rows.
        assertEquals("Top 4 qualify for the Champions Cup; the bottom 2 go down.", rows.get(rows.size() - 1));
        DataTabButtonLayout tabs = host.findViewById(R.id.common_data_title_layout);
        // One button per entry in sub_tabs.
        assertEquals(2, tabs.getChildCount());
        assertEquals("2025/2026", ((Button) host.findViewById(R.id.season)).getText().toString());
    }

    @Test
    public void theScorersTabListsTheRankingTypesBesideTheFirstTypesTableAndATypeTapSwitchesIt() throws Exception {
        // Waits only for the standings adapter to hold rows, so the first load is done before the
        // tab is switched.
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        DataTabButtonLayout tabs = host.findViewById(R.id.common_data_title_layout);
        // Child 1 is the Scorers tab.
        tabs.getChildAt(1).performClick();
        MainLooper.await(() -> rows(list).toString().contains("Leo Marquez"));
        RecyclerView types = host.findViewById(R.id.ranking_type_list);
        assertEquals(View.VISIBLE, types.getVisibility());
        // The sidebar lists two types; the first, Goals, fills the table, so its header names
        // Goals.
        assertEquals("[Goals, Assists]", rows(types).toString());
        assertEquals("Player Team Goals", rows(list).get(0));
        // the sidebar takes a fifth of the width, the table the rest
        assertEquals(types.getLayoutParams().width, ((android.widget.RelativeLayout.LayoutParams) host.findViewById(R.id.swipe_refresh_layout).getLayoutParams()).leftMargin);

        // Tapping Assists loads that type's table and marks the tapped entry selected.
        types.getChildAt(1).performClick();
        MainLooper.await(() -> rows(list).toString().contains("Ivo Brandt"));
        assertEquals("Player Team Assists", rows(list).get(0));
        assertTrue(types.getChildAt(1).isSelected());

        // back to the standings: the sidebar goes and the table takes the whole width again
        tabs.getChildAt(0).performClick();
        MainLooper.await(() -> rows(list).toString().contains("Riverside FC 16"));
        assertEquals(View.GONE, types.getVisibility());
    }

    @Test
    public void aSeasonChosenFromTheServersListLoadsThatSeasonsFirstTab() throws Exception {
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        host.findViewById(R.id.season).performClick();
        // The wait covers the dialog and its wheel, since the choices come from the seasons URL.
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wheel) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        com.ralvador.news.view.wheel.widget.WheelView wheel = dialog.findViewById(R.id.wheel);
        // Item 1 is the second entry in the served list, 2024/2025 in the samples.
        wheel.setCurrentItem(1);
        dialog.findViewById(R.id.confirm).performClick();
        // The chosen season's table is standings/2024, whose title row reads 2024/25.
        MainLooper.await(() -> rows(list).toString().contains("League table 2024/25"));
        assertTrue(rows(list).toString(), rows(list).get(2).startsWith("1 Harbour Athletic 38"));
        assertEquals("2024/2025", ((Button) host.findViewById(R.id.season)).getText().toString());
        // The earlier season has a single tab, so the tab bar is rebuilt from that season's
        // answer.
        assertEquals(1, ((DataTabButtonLayout) host.findViewById(R.id.common_data_title_layout)).getChildCount());
    }

    @Test
    public void aTableTheServerFailsOffersARetryThatLoadsIt() throws Exception {
        // The standings load first, so the failure below hits only the Scorers tab.
        MainLooper.await(() -> rows(list).size() > 4);
        // Only the scorers URL fails, with 503; the standings keep their sample answer.
        server.answer("/data/v1/competition/51/scorers", 503, "{}");
        // an earlier test's scorers request may have answered after this test's set-up and left its copy
        com.ralvador.library.perseus.compat.GsonRequest.removeCache(server.url() + "/data/v1/competition/51/scorers");
        ((DataTabButtonLayout) host.findViewById(R.id.common_data_title_layout)).getChildAt(1).performClick();
        TextView status = ((com.ralvador.news.view.EmptyView) host.findViewById(R.id.view_list_empty_layout)).getTextView();
        // Waits for both the retry message and an emptied adapter, so standings rows left in the
        // list would fail the test.
        MainLooper.await(() -> host.getString(R.string.error_server_error_retry).contentEquals(status.getText())
                && list.getAdapter().getItemCount() == 0);
        assertEquals(host.getString(R.string.error_server_error_retry), status.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());

        // Back to the sample answers, so the retry can succeed.
        server.reset();
        // Refresh reloads the current tab, Scorers, whose first type is Goals.
        host.findViewById(R.id.refresh).performClick();
        MainLooper.await(() -> rows(list).toString().contains("Leo Marquez"));
        assertEquals("Player Team Goals", rows(list).get(0));
    }
}
