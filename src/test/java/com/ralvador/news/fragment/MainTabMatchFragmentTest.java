/*
 * Adds MainTabMatchFragment to a bare activity and checks which child page is visible, and which
 * title controls show, before and after the lottery button is clicked. The shown helper takes the
 * first child fragment that is not hidden as the current page.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvador.lottery.fragment.BaseLotteryFragment;
import com.ralvador.match.fragment.BaseTournamentFragment;
import com.ralvador.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The match tab of the main screen: matches first, the lottery scores with their filter on the second button. */
@RunWith(RobolectricTestRunner.class)
public class MainTabMatchFragmentTest {

    /**
     * Returns null when there are no children or all of them are hidden, which makes the
     * instanceof checks fail.
     */
    private static Fragment shown(MainTabMatchFragment tab) {
        for (Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (!child.isHidden()) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void matchesFirstThenLotteryWithItsFilter() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Created with null and 0; the first assertion expects the matches page to come up.
        MainTabMatchFragment tab = MainTabMatchFragment.newInstance(null, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling runs tasks the fragment posted while it was being added, so the first child is in
        // place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(tab) instanceof BaseTournamentFragment);
        View root = tab.getView();
        // The lottery filter is expected to be gone while matches are shown and visible after the
        // switch.
        assertEquals(View.GONE, root.findViewById(R.id.title_lottery_filter).getVisibility());
        assertTrue(root.findViewById(R.id.main_title_tab_btn_match).isSelected());

        root.findViewById(R.id.main_title_tab_btn_Lottery).performClick();
        // Runs the tasks posted by the click before the page and title state are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(tab) instanceof BaseLotteryFragment);
        assertEquals(View.VISIBLE, root.findViewById(R.id.title_lottery_filter).getVisibility());
        // The title_pp_live control is expected to be gone on the lottery page.
        assertEquals(View.GONE, root.findViewById(R.id.title_pp_live).getVisibility());
        assertTrue(root.findViewById(R.id.main_title_tab_btn_Lottery).isSelected());
    }
}
