package com.ralvador.news.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.entity.MatchEntity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The feed's match strip row as a list adapter would hold it: a programme shows its row, and an older update of the same match is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TTMatchViewHolderTest {

    private static MatchEntity programme(String status, long timestamp) {
        MatchEntity match = new MatchEntity();
        match.relate_type = "program";
        match.program_name = "Derby";
        match.setMatch_id("71");
        match.setStatus(status);
        match.setTimestamp(timestamp);
        return match;
    }

    @Test
    public void aProgrammeShowsItsRowAndAnOlderUpdateIsRefused() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        TTMatchViewHolder holder = new TTMatchViewHolder(root, activity, 1L, "feed");

        holder.setMatches(Collections.singletonList(programme("Played", 20)), false);
        assertEquals("Derby", ((TextView) root.findViewById(R.id.program_title)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.program_played).getVisibility());

        holder.setMatches(Collections.singletonList(programme("Playing", 10)), false);
        assertEquals(View.VISIBLE, root.findViewById(R.id.program_played).getVisibility());
    }
}
