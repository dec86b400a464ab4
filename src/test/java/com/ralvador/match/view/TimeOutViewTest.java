/*
 * Tests when the remaining-timeouts view shows. The cases are one showing combination and three
 * single changes from it: a different match type, a finished status, and zero default timeouts.
 * Each case first forces the opposite visibility, so the result can only come from setupView.
 */
package com.ralvador.match.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralvador.news.model.MatchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The remaining timeouts show only for a basketball match in play that has timeouts at all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeOutViewTest {

    /**
     * The team counts are fixed at 2 and 9 in every case. Only type, status and the default
     * timeout count vary between tests.
     */
    private static MatchModel match(String type, String status, int timeouts) {
        MatchModel model = new MatchModel();
        model.cmp_type = type;
        model.status = status;
        model.default_timeouts = timeouts;
        model.timeoutsA = 2;
        model.timeoutsB = 9;
        return model;
    }

    @Test
    public void basketballInPlayShowsTheTimeouts() {
        TimeOutView view = new TimeOutView(RuntimeEnvironment.getApplication());
        // Starting from GONE proves that setupView itself makes the view visible.
        view.setVisibility(View.GONE);
        view.setupView(match("bkb", MatchModel.FLAG_STATUS_PLAYING, 5));
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void otherMatchesHideIt() {
        TimeOutView view = new TimeOutView(RuntimeEnvironment.getApplication());
        view.setupView(match("football", MatchModel.FLAG_STATUS_PLAYING, 5));
        assertEquals(View.GONE, view.getVisibility());

        // Reset to VISIBLE so that the GONE below comes from the finished-match case and not from
        // the previous call.
        view.setVisibility(View.VISIBLE);
        view.setupView(match("bkb", MatchModel.FLAG_STATUS_PLAYED, 5));
        assertEquals(View.GONE, view.getVisibility());

        // Same reset before the zero-timeouts case, which differs from the showing case only in
        // its default of 0.
        view.setVisibility(View.VISIBLE);
        view.setupView(match("bkb", MatchModel.FLAG_STATUS_PLAYING, 0));
        assertEquals(View.GONE, view.getVisibility());
    }
}
