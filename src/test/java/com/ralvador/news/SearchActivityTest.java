/*
 * Drives the search page against canned /search answers from ServerTest's server. A keyword is
 * typed and the search button clicked, or a saved history row is tapped. The test then waits on
 * the main looper until the list shows the expected rows. Rows are read through rowText, which
 * lays the RecyclerView out at a fixed size on each call, so list checks inside await lambdas also
 * force layout. History is read and seeded through PreferenceUtils.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The search page: a keyword is searched on the server, the hits are listed and the keyword joins the history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SearchActivityTest extends ServerTest {
    @Before
    public void setUp() {
        // The image loader is set up with the app's cache folder before each test, ahead of any
        // activity build.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Measures the list at exactly 480x1600 and lays it out before each read, so the RecyclerView
     * binds children for its current data. Child index then matches adapter position as long as
     * the list has not scrolled.
     */
    private static String rowText(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // The row must contain a search_row_text TextView; a row of another kind fails here with a
        // null.
        return ((TextView) list.getChildAt(index).findViewById(R.id.search_row_text)).getText().toString();
    }

    @Test
    public void searchListsTheServersHitsAndKeepsTheKeyword() throws Exception {
        // Only the news group has hits, two of them, so the first two rows are expected to be
        // those titles in the order the server sent them.
        server.answer("/search", 200, "{\"teams\":[],\"players\":[],\"users\":[],"
                + "\"news\":[{\"id\":\"11\",\"title\":\"Derby report\"},{\"id\":\"12\",\"title\":\"Derby ratings\"}]}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("derby");
        activity.findViewById(R.id.search_btn).performClick();
        // The wait needs both the item count and a bound first row, since the count can change
        // before the rows are laid out with the new data.
        MainLooper.await(() -> list.getAdapter().getItemCount() >= 2 && rowText(list, 0).startsWith("Derby"));

        assertEquals("Derby report", rowText(list, 0));
        assertEquals("Derby ratings", rowText(list, 1));
        // Only the first history entry is checked, and it must be the keyword just searched.
        assertEquals("derby", PreferenceUtils.getSearchHistory(activity).get(0).keyword);
    }

    @Test
    public void aTeamHitShowsItsTeamAndATapOpensItsPage() throws Exception {
        // The answer has a single team hit and nothing else, so the list holds a section header
        // followed by that team.
        server.answer("/search", 200, "{\"teams\":[{\"team_id\":\"5000000516\",\"team_name\":\"Riverside FC\",\"venue_name\":\"Mill Rd\"}],"
                + "\"players\":[],\"users\":[],\"news\":[]}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("river");
        activity.findViewById(R.id.search_btn).performClick();
        // Row 0 must contain the keyword, which marks the section header as bound to this search.
        MainLooper.await(() -> list.getAdapter().getItemCount() >= 2 && rowText(list, 0).contains("river"));

        assertEquals("Teams and players matching \"river\"", rowText(list, 0));
        View team = list.getChildAt(1);
        assertEquals("Riverside FC", ((TextView) team.findViewById(R.id.name)).getText().toString());
        assertEquals("Mill Rd", ((TextView) team.findViewById(R.id.court)).getText().toString());
        ((View) team.findViewById(R.id.name).getParent()).performClick();
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.ralvador.data.TeamInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The teamId extra carries team_id from the answer, unchanged.
        assertEquals("5000000516", opened.getStringExtra("teamId"));
    }

    @Test
    public void historyRowSearchesItsKeywordAgain() throws Exception {
        // History is saved before the activity starts, so the screen opens showing it as row 0.
        PreferenceUtils.saveSearchHistory(RuntimeEnvironment.getApplication(), "transfers");
        server.answer("/search", 200, "{\"teams\":[],\"players\":[],\"users\":[],\"news\":[{\"id\":\"21\",\"title\":\"Window closes\"}]}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // Idling binds the history list before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("transfers", rowText(list, 0));

        // Tapping the history row must run a search for its keyword, and the list then swaps to
        // that search's hits.
        list.getChildAt(0).performClick();
        MainLooper.await(() -> "Window closes".equals(rowText(list, 0)));

        assertEquals("Window closes", rowText(list, 0));
        // The tapped keyword is also copied into the search field.
        assertEquals("transfers", ((EditText) activity.findViewById(R.id.search_edit)).getText().toString());
    }

    @Test
    public void noHitsShowsTheEmptyView() throws Exception {
        server.answer("/search", 200, "{\"teams\":[],\"players\":[],\"users\":[],\"news\":[]}");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View empty = activity.findViewById(R.id.view_list_empty_layout);
        TextView message = empty.findViewById(R.id.message);
        ((EditText) activity.findViewById(R.id.search_edit)).setText("nothing");
        activity.findViewById(R.id.search_btn).performClick();
        // The expected message is resolved before the wait, so the lambda compares against a fixed
        // string.
        String expected = activity.getString(R.string.notfound_searchresult);
        MainLooper.await(() -> expected.equals(message.getText().toString()));

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(expected, message.getText().toString());
    }
}
