/*
 * Opens the lottery live room for expert 7 against canned answers for the room and its chat state.
 * It then reads the head, the follow button, the live text and the tab pager. Each test first
 * initialises the core app, the image loader and AppUtils. The second test gives a bare answer
 * with no tabs and checks only that the back key closes the screen.
 */
package com.ralvador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralvador.core.CoreApp;
import com.ralvador.news.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** An expert's lottery live room: the expert in the head, the follow button with the fans count, the chat tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class LotteryLiveActivityTest extends ServerTest {

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheExpertTheFollowButtonAndTheChatTab() throws Exception {
        // The expert is not followed and has 12345 fans, live_status is 0, and exactly one chat
        // tab is listed.
        server.answer("/lottery/live/7", 200, "{\"expert\":{\"name\":\"Expert Li\",\"expert_id\":7,\"is_follow\":false,"
                + "\"fans_count\":12345},\"live\":{\"content\":\"Derby picks\",\"live_status\":0},"
                + "\"tabs\":{\"list\":[{\"type\":\"chat\",\"title\":\"Chat\",\"tab\":\"chat\"}]}}");
        // The chat tab's room state is answered under the same id, 7.
        server.answer("/chatroom/state/7", 200, "{\"chatroom_id\":\"lottery-7\",\"state\":true,\"speech\":true,\"logs\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryLiveActivity.class).putExtra("expert_id", "7");
        LotteryLiveActivity activity = Robolectric.buildActivity(LotteryLiveActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.lottery_live_viewpager);
        // The views are read only after the pager's adapter appears, which marks that the room
        // answer has been applied.
        MainLooper.await(() -> pager.getAdapter() != null);

        assertEquals("Expert Li", ((TextView) activity.findViewById(R.id.lottery_live_name)).getText().toString());
        // 12345 fans are expected to read as 1.2w, which is 12345 divided by 10000 and shown to
        // one decimal, followed by the fans label.
        assertEquals("1.2w 粉丝", ((TextView) activity.findViewById(R.id.fans_count)).getText().toString());
        // is_follow false is expected to show the add-follow label.
        assertEquals("加关注", ((TextView) activity.findViewById(R.id.follow_text)).getText().toString());
        // With live_status 0, the not-started text is expected here even though the answer carries
        // content.
        assertEquals("暂未开始直播", ((TextView) activity.findViewById(R.id.lottery_live_content)).getText().toString());
        assertEquals(1, pager.getAdapter().getCount());

        // the expert's name and the live title under the video, and the tab's label, each with room
        TextView tab = activity.findViewById(R.id.indicator).findViewById(R.id.tv_title);
        assertEquals("Chat", tab.getText().toString());
        for (View text : new View[]{activity.findViewById(R.id.lottery_live_name), activity.findViewById(R.id.lottery_live_content), tab}) {
            // The failure message gives the measured width and height, so it shows which text was
            // laid out with no room.
            assertTrue(text.getWidth() + "x" + text.getHeight(), text.getWidth() > 0 && text.getHeight() > 0);
        }
    }

    @Test
    public void theBackInTheHeadClosesTheRoom() {
        // A minimal answer is enough here, since only the back key is tested.
        server.answer("/lottery/live/7", 200, "{\"expert\":{\"name\":\"Expert Li\",\"expert_id\":7},\"live\":{\"live_status\":0}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryLiveActivity.class).putExtra("expert_id", "7");
        LotteryLiveActivity activity = Robolectric.buildActivity(LotteryLiveActivity.class, intent).setup().get();
        View back = activity.findViewById(R.id.lottery_live_back);
        // A zero size would mean the key is hidden or squeezed, and a real tap could not reach it.
        assertTrue(back.getWidth() + "x" + back.getHeight(), back.getWidth() > 0 && back.getHeight() > 0);

        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
