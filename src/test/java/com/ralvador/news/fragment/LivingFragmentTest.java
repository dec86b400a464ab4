/*
 * Loads the living tab from a tab model whose api points at the fixed server, then waits for the
 * MatchAdapter to report two matches. It then measures and lays the RecyclerView out by hand and
 * reads the team line of its second child. That child shows the second match, Lions against Bears.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.MatchAdapter;
import com.ralvador.news.model.db.TabsDbModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The living tab lists the live matches its tab's api answers, two to a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class LivingFragmentTest extends ServerTest {
    /**
     * Runs before each test and sets up the image loader and core app on the plain test
     * application.
     */
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheLiveMatchesOfTheTab() throws Exception {
        server.answer("/living/list", 200, "{\"next\":\"\",\"list\":["
                + "{\"match_id\":\"1\",\"match_title\":\"Derby\",\"team_A_name\":\"Reds\",\"team_B_name\":\"Blues\"},"
                + "{\"match_id\":\"2\",\"match_title\":\"Cup\",\"team_A_name\":\"Lions\",\"team_B_name\":\"Bears\"}]}");
        TabsDbModel tab = new TabsDbModel();
        tab.setId("7");
        // The tab's api is the full URL of the answered path, so the fragment fetches from the tab
        // model rather than from a built-in address.
        tab.setApi(server.url() + "/living/list");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LivingFragment fragment = LivingFragment.newInstance(tab, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        MatchAdapter adapter = (MatchAdapter) list.getAdapter();
        MainLooper.await(() -> adapter.getCount() == 2);

        assertEquals(2, adapter.getCount());
        // Measuring and laying out at 1080 by 1920 makes the list create the child views read
        // below; getChildAt would find nothing without it.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        TextView teams = list.getChildAt(1).findViewById(R.id.match_teams);
        // The team line joins the team A and team B names with "vs".
        assertEquals("Lions vs Bears", teams.getText().toString());
    }
}
