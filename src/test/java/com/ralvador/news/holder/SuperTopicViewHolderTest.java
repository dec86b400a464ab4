/*
 * Drives a super-topic row through a one-item RecyclerView under Robolectric. The adapter creates
 * the holder from a SuperTopicView2 and binds a topic model whose match URL points at the test
 * server, which answers with one playing match. The test waits on the main looper until the row
 * exists and the match text appears, then checks the tag, the height and the video state. It then
 * gives the model a video address through updateModel and finally clicks the row. Teardown through
 * destroyView runs whether or not the assertions pass.
 */
package com.ralvador.news.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.ImageLoader;
import com.ralvador.module.news.R;
import com.ralvador.news.TopicActivity;
import com.ralvador.news.model.SuperTopicModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.video.RecyclerAutoPlay;
import com.ralvador.news.view.SuperTopicView2;
import com.ralvador.news.viewmodel.NewsViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/**
 * The feed's super-topic row as the feed adapter holds it: its tag, the match the topic follows at the row's open height,
 * the live video once an update names one while the match plays; a tap then opens the topic's live link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class SuperTopicViewHolderTest extends ServerTest {

    /**
     * Searches the view tree depth first for a TextView whose text equals the given string and
     * stops at the first hit. A null view, or a leaf that is not a matching TextView, gives false,
     * so waiting on a view not yet in the tree just keeps polling.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theRowShowsItsTopicAndThePlayingMatchAndATapOpensTheLiveLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        ImageLoader.init(app, app.getCacheDir());
        AppUtils.init(app);
        // The reply holds one match with status Playing and a score of 1 to 0; the model's index
        // match URL set below points at this same path.
        server.answer("/supertopic/match/88", 200, "{\"match\":[{\"match_id\":\"1001\",\"team_A_name\":\"Home FC\","
                + "\"team_B_name\":\"Away United\",\"status\":\"Playing\",\"fs_A\":\"1\",\"fs_B\":\"0\"}]}");
        SuperTopicModel model = new SuperTopicModel();
        model.setId("88");
        model.setName("Derby");
        model.setFocus_count(1200);
        model.setText(" following");
        model.setFloating_bg_color("#FF3366");
        model.setScheme("ralvador://v1/home/news_tabs/5");
        model.setScheme_match_open("ralvador://v3/topic/topicDetail?param=%7B%22topicName%22%3A%22Derby%22%7D");
        model.setAndroid_topic_shows(true);
        model.setOpen_match_state("true");
        model.setIndexMatchUrl(server.url() + "/supertopic/match/88");
        // 600 is the open height the laid-out row is checked against later; 240 is the minimum
        // height.
        model.setHeight(600);
        model.setMinHeight(240);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // One-element arrays let the anonymous adapter and the lambda refer to values assigned
        // later, since captured locals must be effectively final.
        RecyclerAutoPlay[] autoPlay = new RecyclerAutoPlay[1];
        SuperTopicViewHolder[] rows = new SuperTopicViewHolder[1];
        RecyclerView.Adapter<SuperTopicViewHolder> adapter = new RecyclerView.Adapter<SuperTopicViewHolder>() {
            @Override
            public SuperTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return rows[0] = new SuperTopicViewHolder(new SuperTopicView2(activity), autoPlay[0]);
            }

            @Override
            public void onBindViewHolder(SuperTopicViewHolder holder, int position) {
                holder.bindData(activity, model, null, false, new NewsViewModel(app));
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        // This is set before the adapter is attached and the activity shows the list. By the time
        // layout calls onCreateViewHolder, the holder therefore receives this auto-play helper
        // instead of null.
        autoPlay[0] = new RecyclerAutoPlay(list, adapter, position -> null);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The holder exists only once the RecyclerView has laid out, which happens on the main
        // looper after setContentView.
        MainLooper.await(() -> rows[0] != null);
        SuperTopicViewHolder holder = rows[0];
        SuperTopicView2 view = holder.getView();
        try {
            MainLooper.await(() -> hasText(view.findViewById(R.id.match_module), "Home FC"));
            TextView tag = view.findViewById(R.id.tv_tag);
            assertEquals(View.VISIBLE, tag.getVisibility());
            // The expected start is the topic name followed by " >", a line break, then the focus
            // count 1200; the actual text is passed as the failure message.
            assertTrue(tag.getText().toString(), tag.getText().toString().startsWith("#Derby >\n1200"));
            assertEquals(600, view.getLayoutParams().height);
            assertFalse(holder.hasVideo());

            // The holder reports a video only after the model gains a video address and is pushed
            // through updateModel. The video view then carries that address as its tag.
            model.setOpen_video_addr(server.url() + "/live/1001/hd.m3u8");
            holder.updateModel(model);
            assertTrue(holder.hasVideo());
            assertEquals(View.VISIBLE, view.findViewById(R.id.live_module).getVisibility());
            assertEquals(server.url() + "/live/1001/hd.m3u8", view.getVideoView().getTag());

            view.performClick();
            assertEquals(TopicActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so the holder is torn down either way.
            holder.destroyView();
        }
    }
}
