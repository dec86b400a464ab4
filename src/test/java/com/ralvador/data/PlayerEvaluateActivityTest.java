/*
 * Binds a ProgressEvaluateViewHolder to a hand-built option row, then follows its click into
 * PlayerEvaluateActivity to check the extras, the hosted fragment, the title and the share button.
 * CoreApp is initialized before each test. The option helper nests an inner entity (name, score,
 * option id) inside a row entity that carries the player id and total score.
 */
package com.ralvador.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.data.fragment.PlayerEvaluateFragment;
import com.ralvador.data.viewholder.ProgressEvaluateViewHolder;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.entity.CommentNewListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A player's evaluation: the option rows with their score bars, and the evaluation screen a row opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlayerEvaluateActivityTest {
    /**
     * Set in setUp before each test and used as the context by tests that need no activity.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
    }

    /**
     * The row's total is fixed at 10, so the score passed in sets the bar fill.
     */
    private static CommentEntity option(String score) {
        CommentEntity option = new CommentEntity();
        option.name = "Passing";
        option.score = score;
        option.option_id = "3";
        CommentEntity row = new CommentEntity();
        row.setPlayer_id("9");
        row.total_score = "10";
        row.left_score_info = option;
        return row;
    }

    @Test
    public void optionRowShowsItsScoreBarAndOpensThePlayersEvaluation() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        View item = LayoutInflater.from(list).inflate(R.layout.item_progress_evaluate, null);
        ProgressEvaluateViewHolder holder = new ProgressEvaluateViewHolder(item);
        holder.setViewData(list, option("7.5"), 2);

        assertEquals("Passing", ((TextView) item.findViewById(R.id.tv_item)).getText().toString());
        assertEquals("7.5", ((TextView) item.findViewById(R.id.score)).getText().toString());
        ProgressBar bar = item.findViewById(R.id.progress_bar);
        assertEquals(100, bar.getMax());
        // A score of 7.5 out of a total of 10, on a bar whose maximum is 100, gives a progress of
        // 75.
        assertEquals(75, bar.getProgress());

        item.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerEvaluateActivity.class.getName(), opened.getComponent().getClassName());
        // The player id travels under "NEWS_ID_KEY" and the option id under "option_id".
        assertEquals("9", opened.getStringExtra("NEWS_ID_KEY"));
        assertEquals("3", opened.getStringExtra("option_id"));

        PlayerEvaluateActivity screen = Robolectric.buildActivity(PlayerEvaluateActivity.class, opened).setup().get();
        // The fragment in detail_frame_layout gets its player id from the extras of the intent
        // captured above.
        PlayerEvaluateFragment page = (PlayerEvaluateFragment) screen.getSupportFragmentManager().findFragmentById(R.id.detail_frame_layout);
        assertEquals("9", page.getPlayerId());
        DeprecatedTitleView title = screen.findViewById(R.id.titlebar_layout);
        screen.setTitle("Messi", "Passing");
        assertEquals(screen.getString(R.string.evaluate_player, "Messi", "Passing"), title.getTitle().getText().toString());
        // With a null player name, the title falls back to the remark string instead of the
        // formatted one.
        screen.setTitle(null, "Passing");
        assertEquals(screen.getString(R.string.remark), title.getTitle().getText().toString());
    }

    @Test
    public void shareButtonShowsOnlyWithSomethingToShare() {
        PlayerEvaluateActivity screen = Robolectric.buildActivity(PlayerEvaluateActivity.class,
                PlayerEvaluateActivity.Companion.newIntent(app, null, "9", null)).setup().get();
        DeprecatedTitleView title = screen.findViewById(R.id.titlebar_layout);
        // The right layout starts hidden. A freshly constructed entity is enough to make it
        // visible.
        assertEquals(View.GONE, title.getRightLayout().getVisibility());
        screen.showRightButton(new CommentNewListEntity());
        assertEquals(View.VISIBLE, title.getRightLayout().getVisibility());
    }

    @Test
    public void unscoredOptionShowsThePlaceholder() {
        // Inflated with the application context; binding this holder needs no activity.
        View item = LayoutInflater.from(app).inflate(R.layout.item_progress_evaluate, null);
        // A score of "0" shows the placeholder string instead of a number.
        new ProgressEvaluateViewHolder(item).setViewData(app, option("0"), 0);
        assertEquals(app.getString(R.string.empty_temporary), ((TextView) item.findViewById(R.id.score)).getText().toString());
    }
}
