/*
 * Checks that CareerAdapter fills one list row per season entity and that getView reuses a row
 * passed back to it instead of inflating a new one. A small helper builds season entities from
 * string fields, and another reads a row's text back by view id.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.entity.PersonCareerListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A player's career table: one row per season, bench games worked out as appearances minus starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CareerAdapterTest {

    /**
     * Builds a season entity whose appearances and lineups are set as strings, so a value that is
     * not a number, such as "-", can be tried.
     */
    private static PersonCareerListEntity season(String name, String appearances, String lineups) {
        PersonCareerListEntity e = new PersonCareerListEntity();
        e.setSeason_name(name);
        e.setAppearances(appearances);
        e.setLineups(lineups);
        return e;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aSeasonRowShowsItsBenchGamesAndAnUnknownCountGivesZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CareerAdapter adapter = new CareerAdapter(activity, Arrays.asList(
                season("2019/2020", "30", "22"), season("2020/2021", "-", "5")));
        FrameLayout parent = new FrameLayout(activity);

        View first = adapter.getView(0, null, parent);
        assertEquals(2, adapter.getCount());
        assertEquals("2019/2020", text(first, R.id.season_name));
        assertEquals("30", text(first, R.id.appearancesInfo));
        // Bench games are appearances minus lineups: 30 - 22 = 8.
        assertEquals("8", text(first, R.id.subInfo));

        // Passing the first row back as convertView checks that the adapter rebinds it, and
        // assertEquals on the two views then requires the very same object.
        View reused = adapter.getView(1, first, parent);
        assertEquals(first, reused);
        assertEquals("2020/2021", text(reused, R.id.season_name));
        // An appearances value of "-" cannot be counted, so this season's bench value falls back
        // to 0 even though it has 5 lineups.
        assertEquals("0", text(reused, R.id.subInfo));
    }
}
