/*
 * Checks two lottery activities under Robolectric. Each is built through its whole lifecycle with
 * setup(), and then the test reads back the title bar's text and the fragment placed in
 * R.id.container. The score screen also has its title bar's left control clicked, to show that
 * this control finishes the activity.
 */
package com.ralvador.lottery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.lottery.R;
import com.ralvador.lottery.fragment.BaseLotteryFragment;
import com.ralvador.lottery.fragment.LotteryGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The lottery screens: a titled bar over their page (real-time scores, groups); the back button closes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LotteryScoreActivityTest {

    @Test
    public void opensTheScorePageAndBackCloses() {
        // setup() drives create, start and resume, so the layout and the fragment transaction are
        // done before any view is looked up. The controller is kept only to reach the activity.
        ActivityController<LotteryScoreActivity> controller = Robolectric.buildActivity(LotteryScoreActivity.class).setup();
        LotteryScoreActivity activity = controller.get();
        DeprecatedTitleView title = activity.findViewById(R.id.titlebar_layout);
        assertEquals(activity.getString(R.string.title_lottery_score), title.getTitle().getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseLotteryFragment);

        LinearLayout left = activity.findViewById(R.id.view_titlebar_left_layout);
        // The first child of the title bar's left layout is the back control. A click on it should
        // leave the activity in the finishing state.
        left.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupScreenShowsItsPage() {
        // Here the controller is not kept: build, setup and get are chained into one call.
        LotteryGroupActivity activity = Robolectric.buildActivity(LotteryGroupActivity.class).setup().get();
        DeprecatedTitleView title = activity.findViewById(R.id.titlebar_layout);
        assertEquals(activity.getString(R.string.title_lottery_group), title.getTitle().getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LotteryGroupFragment);
    }
}
