/*
 * Builds two EliminatedTotalEntity rows that differ only in their groups field and checks which
 * kind of view DivisionRankingAdapter returns for each. getView is called with no convertView and
 * no parent, so each row is created fresh.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.entity.EliminatedTotalEntity;
import com.ralvador.news.view.DivisionDoubleTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The division standings list heads a group with its name, a division with its name over the standings columns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DivisionRankingAdapterTest {

    /**
     * In this test the groups value picks the kind of row. "1" gives a plain TextView holding the
     * name, and "0" gives a DivisionDoubleTitleView.
     */
    private static EliminatedTotalEntity heading(String name, String groups) {
        EliminatedTotalEntity entity = new EliminatedTotalEntity();
        entity.setName(name);
        entity.setGroups(groups);
        return entity;
    }

    @Test
    public void groupAndDivisionHeadingsShowTheirNames() {
        List<EliminatedTotalEntity> rows = new ArrayList<>();
        rows.add(heading("Group A", "1"));
        rows.add(heading("Eastern", "0"));
        // The application context is enough here, and no activity or parent view is created.
        DivisionRankingAdapter adapter = new DivisionRankingAdapter(RuntimeEnvironment.getApplication(), rows);

        View group = adapter.getView(0, null, null);
        assertEquals("Group A", ((TextView) group).getText().toString());
        View division = adapter.getView(1, null, null);
        // For a division row, the name is not the view's own text but sits in a child TextView
        // found at division_title.
        assertTrue(division instanceof DivisionDoubleTitleView);
        assertEquals("Eastern", ((TextView) division.findViewById(R.id.division_title)).getText().toString());
        // The column titles below the name take their widths from the screen.
        assertTrue(division.findViewById(R.id.standing_item_team).getLayoutParams().width > 0);
    }
}
