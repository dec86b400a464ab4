/*
 * Builds LatestNews2Adapter in an activity and reads rows straight from getView on a ListView that
 * is never shown. Position 0 is the head, fed by setMatchMap, and article rows are read from
 * position 1 onward. The first test sets up CoreApp and ImageLoader inline, while the head tests
 * get the same setup through the adapter helper. Further helpers build a live match from two team
 * names and read text by view id.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.holder.BaseRecyclerBindingViewHolder;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.databinding.ItemNewsBaseBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The second latest-news list shows a video article in the core module's item_news_base binding, made through
 * DataBindingUtil and filled through its variable id (BindingIds.news); NewsTabListTest covers a plain article. Its head
 * (position 0) shows the tab's matches two to a row, or a programme's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LatestNews2AdapterTest {

    @Test
    public void videoArticleRowShowsItsTitleVideoTimeAndPlayIcon() {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        LatestNews2Adapter adapter = new LatestNews2Adapter(host, "latest");
        NewsGsonModel article = new NewsGsonModel();
        article.setId("91001");
        article.setTitle("Derby ends level after late equaliser");
        article.setIs_video(true);
        NewsVideoEntity video = new NewsVideoEntity();
        video.setVideo_time("03:25");
        article.setVideo_info(video);
        // Position 0 belongs to the head, so an empty model fills that slot and the article is
        // read at position 1.
        adapter.addData(Arrays.asList(new NewsGsonModel(), article));

        View row = adapter.getView(1, null, list);

        // The row's tag holds a BaseRecyclerBindingViewHolder, whose binding for a video article
        // is the core module's ItemNewsBaseBinding.
        ItemNewsBaseBinding binding = (ItemNewsBaseBinding) ((BaseRecyclerBindingViewHolder) row.getTag()).binding;
        assertEquals("Derby ends level after late equaliser", binding.iconTextView.getText().toString());
        // The video_info's video_time is shown as given, without reformatting.
        assertEquals("03:25", binding.textView.getText().toString());
        // Setting is_video to true makes the play icon visible.
        assertEquals(View.VISIBLE, binding.videoIconView.getVisibility());
    }

    /**
     * Initialises CoreApp and ImageLoader on every call, before the adapter is created.
     */
    private static LatestNews2Adapter adapter(Activity host) {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        return new LatestNews2Adapter(host, "latest");
    }

    /**
     * A relate_type of "match" is what separates a match from a programme in the head. Both kinds
     * in these tests are given the status "Playing".
     */
    private static MatchEntity match(String home, String away) {
        MatchEntity match = new MatchEntity();
        match.relate_type = "match";
        match.team_A_name = home;
        match.team_B_name = away;
        match.setStatus("Playing");
        return match;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void twoMatchesShareOneRowOfTheHead() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LatestNews2Adapter adapter = adapter(host);
        // Two matches are passed, which is enough to fill both slots of one head row.
        adapter.setMatchMap(Arrays.asList(match("Home FC", "Away United"), match("River City", "Harbour Town")));

        View head = adapter.getView(0, null, new ListView(host));

        // The first match's home team fills the first slot's A name.
        assertEquals("Home FC", text(head, R.id.first_fs_a_name));
        // The second match's away team fills the second slot's B name.
        assertEquals("Harbour Town", text(head, R.id.sec_fs_b_name));
        assertEquals(View.VISIBLE, head.findViewById(R.id.bottom_line).getVisibility());
    }

    @Test
    public void aProgrammeShowsItsCardInTheHead() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LatestNews2Adapter adapter = adapter(host);
        MatchEntity programme = new MatchEntity();
        // A relate_type of "program" switches the head to the programme card, whose name, summary
        // and online count are shown as given.
        programme.relate_type = "program";
        programme.program_name = "Matchday live";
        programme.program_summary = "Studio with the goals of the day";
        programme.online_num = "1200";
        programme.setStatus("Playing");
        adapter.setMatchMap(Arrays.asList(programme));

        View head = adapter.getView(0, null, new ListView(host));

        assertEquals("Matchday live", text(head, R.id.today_item_competitionname));
        assertEquals("Studio with the goals of the day", text(head, R.id.present));
        assertEquals("1200", text(head, R.id.online_count));
    }
}
