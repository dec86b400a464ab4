/*
 * Lays out TournamentBattleAdapter's three rounds in a vertical RecyclerView inside a real
 * activity and checks the bound rows. The first title must show in its round colour, the connector
 * views at the open ends of the bracket must be hidden, and the middle row's connector must be
 * filled with the playing line colour. The list is measured and laid out by hand at 480 by 800 so
 * all three rows exist as children before they are read.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.entity.PersonEntity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The bracket line of a tournament: rows joined by connectors, drawn in the live colour while the round is played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TournamentBattleAdapterTest {

    /**
     * One round entry. The colour is a hex string, or null to leave it unset.
     */
    private static PersonEntity team(String title, String color) {
        PersonEntity e = new PersonEntity();
        e.setTitle(title);
        e.setColor(color);
        return e;
    }

    @Test
    public void aPlayedRoundDrawsLiveConnectorsAndTheEndsStayOpen() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // The last two arguments are "A" and the status "Playing"; the test expects this status to
        // select the live connector colour.
        list.setAdapter(new TournamentBattleAdapter(activity, Arrays.asList(
                team("Quarter final 20:00", "#112233"), team("Semi final", null), team("Final", null)), "A", "Playing"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 480x800 specs give the list a fixed size, so its rows are laid out and can be read
        // by child index 0 to 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View first = list.getChildAt(0);
        View middle = list.getChildAt(1);
        View last = list.getChildAt(2);
        TextView title = first.findViewById(R.id.name_and_time);
        assertEquals("Quarter final 20:00", title.getText().toString());
        assertEquals(Color.parseColor("#112233"), title.getCurrentTextColor());
        // The first row has no round above it, so its upper connector view1 is INVISIBLE, which
        // hides it but keeps its space. The last row likewise hides view3 below it.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.view1).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.view1).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.view3).getVisibility());
        int live = activity.getResources().getColor(R.color.match_battle_line_playing);
        // The connector background is expected to be a plain ColorDrawable; the cast throws if it
        // is drawn any other way.
        assertEquals(live, ((ColorDrawable) middle.findViewById(R.id.view1).getBackground()).getColor());
    }
}
