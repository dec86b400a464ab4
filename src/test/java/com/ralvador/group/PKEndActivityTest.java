/*
 * Hands a hand-built PKStartModel to PKEndActivity through Companion.createIntent and checks the
 * rows PKEndAdapter builds, the head's layout and colours, and the level dialog. It also checks
 * which EventBus event "complete" posts for each type. The Events subscriber is registered before
 * each test and unregistered after it, so its list holds only what the current test posted. A
 * separate test opens the screen with createIntentById and no model, and expects it to close.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.model.LeagueResultInfoModel;
import com.ralvador.news.model.PKStartListModel;
import com.ralvador.news.model.PKStartModel;
import com.ralvador.news.model.PKStatisticsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The end of a PK: its head, result, statistics and events from the model the PK screen hands over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PKEndActivityTest {

    /** Receives what the screen posts when the user leaves with "complete". */
    public static class Events {
        /**
         * Events in the order they were posted.
         */
        final List<Object> received = new ArrayList<>();

        /**
         * EventBus 2 finds handlers by the method name onEvent and dispatches to them by parameter
         * type.
         */
        public void onEvent(PKLeagueActivity.LeagueEvent event) {
            received.add(event);
        }

        public void onEvent(PKThreadListActivity.ThreadListEvent event) {
            received.add(event);
        }
    }

    /**
     * JUnit builds a new test object for every test method, so this list starts empty in each
     * test.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // Registered before any activity is built, so posts made during setup or on click are
        // caught.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Unregistered so that posts from later tests do not reach this instance.
        EventBus.getDefault().unregister(events);
    }

    /**
     * Games id "77", a result text and two feed events at minute "12". levelChange is passed
     * straight through: "0" shows no level dialog and "1" shows it.
     */
    private static PKStartModel model(String levelChange) {
        PKStartModel model = new PKStartModel();
        model.setGames_id("77");
        LeagueResultInfoModel result = new LeagueResultInfoModel();
        result.setResult_desc("You won 2:1");
        model.setResult_info(result);
        List<PKStartListModel> feed = new ArrayList<>();
        for (String player : new String[]{"Ann", "Bob"}) {
            PKStartListModel event = new PKStartListModel();
            event.setPlayer(player);
            event.setEvents_time("12");
            feed.add(event);
        }
        model.setFeedlist(feed);
        model.set_level_change(levelChange);
        model.setLevel_title("Level up");
        return model;
    }

    /**
     * The type travels with the model. "type_league" or null decides which event "complete" posts.
     */
    private static PKEndActivity open(PKStartModel model, String type) {
        Intent intent = PKEndActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), model, type);
        return Robolectric.buildActivity(PKEndActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheResultThenTheEventsHeadingThenTheEvents() {
        PKEndActivity activity = open(model("0"), "type_league");
        RecyclerView list = activity.findViewById(R.id.list);
        RecyclerView.Adapter<?> adapter = list.getAdapter();

        // No statistics are set, so there are four rows: the result, the events heading and the
        // two events.
        assertEquals(4, ((com.ralvador.group.adapter.PKEndAdapter) adapter).getCount());
        assertEquals(PKStartModel.ViewType.TYPE_RESULT, adapter.getItemViewType(0));
        assertEquals(PKStartModel.ViewType.TYPE_EVENT_TITLE, adapter.getItemViewType(1));
        assertEquals(PKStartModel.ViewType.TYPE_EVENT, adapter.getItemViewType(2));
        // Measuring with two zero specs is UNSPECIFIED. Laying out at full screen size then makes
        // RecyclerView create and bind the rows, and since nothing has scrolled, child index
        // equals adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView resultTitle = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("You won 2:1", resultTitle.getText().toString());
        // The minute "12" is shown with a trailing mark as "12'".
        assertEquals("12'", ((TextView) list.getChildAt(2).findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void everyStatisticHasTheRowsWidth() {
        PKStartModel model = model("0");
        List<PKStatisticsModel> statistics = new ArrayList<>();
        for (String name : new String[]{"Possession", "Shots"}) {
            PKStatisticsModel statistic = new PKStatisticsModel();
            statistic.setName(name);
            statistics.add(statistic);
        }
        model.setStatistics(statistics);
        RecyclerView list = open(model, "type_league").findViewById(R.id.list);
        // Exact 1080 width with unspecified height, so the rows get a real width to compare
        // against.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);

        // With statistics present, position 1 holds the statistics row, and each of the two names
        // gives one child row inside it.
        ViewGroup rows = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.statistics_layout);
        assertEquals(2, rows.getChildCount());
        // The second statistic row fills the full width of its container.
        assertEquals(rows.getWidth(), rows.getChildAt(1).getWidth());
    }

    @Test
    public void theHeadTitlesTheResultOnceInTheMiddleWithCompleteAtItsEndAndTheGuestOffTheEdge() {
        PKStartModel model = model("0");
        model.setGuest(new com.ralvador.news.entity.UserEntity());
        model.getGuest().setUsername("NorthStand");
        PKEndActivity activity = open(model, "type_league");
        View bar = activity.findViewById(R.id.toolbar_layout);
        TextView title = activity.findViewById(R.id.toolbar_title);
        TextView complete = activity.findViewById(R.id.toolbar_right_complete);
        TextView guest = activity.findViewById(R.id.team_b_name);

        assertEquals(activity.getString(R.string.pk_result), title.getText().toString());
        assertEquals(activity.getString(R.string.complete), complete.getText().toString());
        // The title counts as centred when left + right is within 2 px of the bar's width.
        assertTrue("title from " + title.getLeft() + " to " + title.getRight(), Math.abs(title.getLeft() + title.getRight() - bar.getWidth()) <= 2);
        // "Complete" ends exactly at the bar's right edge.
        assertEquals(bar.getWidth(), complete.getRight());
        // The guest name must end before the right edge of its parent.
        assertTrue("guest ends at " + guest.getRight(), guest.getRight() < ((View) guest.getParent()).getWidth());
    }

    @Test
    public void theHeadsTextsReadOnItAndAStatisticsLabelStandsBetweenItsValues() {
        PKStartModel model = model("0");
        PKStatisticsModel statistic = new PKStatisticsModel();
        statistic.setName("Possession");
        statistic.setHomeVal("58");
        statistic.setGuestVal("42");
        model.setStatistics(java.util.Collections.singletonList(statistic));
        PKEndActivity activity = open(model, "type_league");
        View head = (View) activity.findViewById(R.id.team_a_name).getParent();
        // The cast expects the head's background to be a plain ColorDrawable.
        int background = ((ColorDrawable) head.getBackground()).getColor();
        for (int id : new int[]{R.id.team_a_name, R.id.team_b_name, R.id.score, R.id.toolbar_title, R.id.toolbar_right_complete}) {
            int text = ((TextView) activity.findViewById(id)).getCurrentTextColor();
            // Luminance runs from 0 to 1. For example, white text at 1.0 on a background of 0.3
            // differs by 0.7 and passes.
            assertTrue(Math.abs(Color.luminance(text) - Color.luminance(background)) > 0.5f);
        }
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 1920);

        TextView label = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.middle_title);
        ViewGroup row = (ViewGroup) label.getParent();
        View guest = row.findViewById(R.id.right_score);
        // Left value, then label, then right value, with no overlap between them.
        assertTrue(row.findViewById(R.id.left_score).getRight() <= label.getLeft() && label.getRight() <= guest.getLeft());
        // The right value ends exactly at the row's right edge.
        assertEquals(row.getWidth(), guest.getRight());
        // Centre of the drawn first line: the view's left, plus the line's left offset, plus half
        // the line's width. In a 1080-wide row it must fall within 2 px of 540.
        float middle = label.getLeft() + label.getLayout().getLineLeft(0) + label.getLayout().getLineWidth(0) / 2;
        assertEquals(row.getWidth() / 2f, middle, 2);
    }

    @Test
    public void aLevelChangeShowsTheLevelDialog() {
        // With level change "1", the dialog is already showing once setup returns.
        open(model("1"), "type_league");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void completeTellsTheLeagueOrTheCircleListAndCloses() {
        // The league type should post a LeagueEvent and a null type a ThreadListEvent; the
        // received order follows the click order.
        PKEndActivity league = open(model("0"), "type_league");
        league.findViewById(R.id.toolbar_right_complete).performClick();
        PKEndActivity circle = open(model("0"), null);
        circle.findViewById(R.id.toolbar_right_complete).performClick();

        assertTrue(league.isFinishing());
        assertTrue(circle.isFinishing());
        assertEquals(2, events.received.size());
        assertTrue(events.received.get(0) instanceof PKLeagueActivity.LeagueEvent);
        assertTrue(events.received.get(1) instanceof PKThreadListActivity.ThreadListEvent);
    }

    @Test
    public void withoutAPkTheScreenCloses() {
        // createIntentById carries only the id "77" and no model, so the activity finishes during
        // setup.
        PKEndActivity activity = Robolectric.buildActivity(PKEndActivity.class,
                PKEndActivity.Companion.createIntentById(RuntimeEnvironment.getApplication(), "77")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
