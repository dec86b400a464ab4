/*
 * Builds a TTMatchViewHolder on a bare LinearLayout, feeds it match lists through setMatches, and
 * reads the team and programme views it fills. Two small factories make the inputs: ordinary
 * fixtures with given teams, and programme entries that all share match id 71 and differ only in
 * status and timestamp. The shared id is what lets the second test send a stale update of the same
 * match.
 */
package com.ralvador.news.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.view.NewsDoubleMatchView;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The feed's match strip row as a list adapter would hold it: a programme shows its row, an odd count of matches one full row then pairs of cards, and an older update of the same match is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TTMatchViewHolderTest {

    /**
     * Every programme built here has id 71, so two of them count as the same match and only the
     * timestamp tells which is newer.
     */
    private static MatchEntity programme(String status, long timestamp) {
        MatchEntity match = new MatchEntity();
        match.relate_type = "program";
        match.program_name = "Derby";
        match.setMatch_id("71");
        match.setStatus(status);
        match.setTimestamp(timestamp);
        return match;
    }

    private static MatchEntity match(String id, String home, String away) {
        MatchEntity match = new MatchEntity();
        match.setMatch_id(id);
        match.team_A_name = home;
        match.team_B_name = away;
        match.setStatus("Fixture");
        return match;
    }

    @Test
    public void threeMatchesShowOneFullRowThenAPairOfCards() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TTMatchViewHolder holder = new TTMatchViewHolder(root, activity, 1L, "feed");

        // Traced for three matches: the first, 72, fills the full row, so its home name appears in
        // fs_a_name. Match 73 goes to the left card and 74 to the right, which is why left shows
        // River City as home and right shows New Port as away.
        holder.setMatches(Arrays.asList(match("72", "Home FC", "Away United"), match("73", "River City", "Harbour Town"),
                match("74", "Old Town", "New Port")), false);

        assertEquals("Home FC", ((TextView) root.findViewById(R.id.fs_a_name)).getText().toString());
        NewsDoubleMatchView left = root.findViewById(R.id.left);
        NewsDoubleMatchView right = root.findViewById(R.id.right);
        assertEquals("River City", ((TextView) left.findViewById(R.id.first_fs_a_name)).getText().toString());
        assertEquals("New Port", ((TextView) right.findViewById(R.id.first_fs_b_name)).getText().toString());
    }

    @Test
    public void aProgrammeShowsItsRowAndAnOlderUpdateIsRefused() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TTMatchViewHolder holder = new TTMatchViewHolder(root, activity, 1L, "feed");

        // The first programme arrives with status Played and timestamp 20, which shows its title
        // and the played marker.
        holder.setMatches(Collections.singletonList(programme("Played", 20)), false);
        assertEquals("Derby", ((TextView) root.findViewById(R.id.program_title)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.program_played).getVisibility());

        // Timestamp 10 is older than the 20 already shown, so this Playing update is refused and
        // the played marker stays visible.
        holder.setMatches(Collections.singletonList(programme("Playing", 10)), false);
        assertEquals(View.VISIBLE, root.findViewById(R.id.program_played).getVisibility());
    }
}
