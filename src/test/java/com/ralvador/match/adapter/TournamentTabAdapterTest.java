/*
 * Puts a TournamentTabAdapter behind a real ViewPager and checks the fragment each tab type turns
 * into. The first test seeds a message into room "match-7" through a separate ChatRoomConnection,
 * before the pager exists. It stubs the room-state call for match 7, then checks that the live
 * chat page lists the seeded message and that the web tab loads its URL once selected. The second
 * test checks that a tab of an unhandled type still leaves the later web page built. The stub
 * server comes from ServerTest.
 */
package com.ralvador.match.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.core.CoreApp;
import com.ralvador.library.im.sdk.ImSdkConfig;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.match.fragment.MatchGiftLiveChatFragment;
import com.ralvador.match.fragment.MatchLiveChatFragment;
import com.ralvador.match.fragment.TournamentVideoFragment;
import com.ralvador.news.WebActivityTest;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.chat.im.ChatRoomConnection;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.model.MessageModel;
import com.ralvador.news.model.TabsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** A match screen's tabs: the live chat, chat room and web tabs become their pages, and the live chat page shows its room's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class TournamentTabAdapterTest extends ServerTest {

    /**
     * CoreApp and ImageLoader are set up before each test, ahead of any page being created.
     */
    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Only the type, title and url are set; the type decides which page the adapter builds.
     */
    private static TabsModel tab(String type, String title, String url) {
        TabsModel model = new TabsModel();
        model.type = type;
        model.title = title;
        model.url = url;
        return model;
    }

    @Test
    public void tabsBecomeTheirPagesAndTheLiveChatShowsTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A second client joins the same room and sends one message, so the live chat page must
        // find a message it did not send itself.
        ChatRoomConnection seed = new ChatRoomConnection(app, "match-7", "peer", 1, null);
        seed.connect(null, null, ImSdkConfig.get(app));
        // Idling the main looper runs the connect's queued main-thread work before the message is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
        MessageModel said = new MessageModel();
        said.message = "Go!";
        said.chat_type = 1;
        said.avatar = "https://img.example/peer.png";
        seed.send(said, null);
        // The room-state reply for match 7 names "match-7", the room the seed wrote to; this is
        // how the page for match "7" reaches that room.
        server.answer("/chatroom/state/7", 200, "{\"chatroom_id\":\"match-7\",\"state\":true}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The fragment manager adds pages into the pager by its view id, so the pager needs one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<TabsModel> tabs = new ArrayList<>();
        tabs.add(tab("live_chat", "Live", null));
        tabs.add(tab("chat", "Chat", null));
        tabs.add(tab("h5", "Odds", "https://pages.example/odds.html"));
        MatchModel match = new MatchModel();
        match.match_id = "7";
        TournamentTabAdapter adapter = new TournamentTabAdapter(pager, activity.getSupportFragmentManager(), tabs, 1, "test",
                match, false, new TournamentDetailActivity.CollapseHeaderState());
        pager.setAdapter(adapter);
        // Idling runs the pending fragment transactions, so the first pages exist and have views.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Chat", adapter.getPageTitle(1));
        // "live_chat" maps to MatchLiveChatFragment, and "chat" maps to MatchGiftLiveChatFragment.
        assertTrue(adapter.getFragments().get(0) instanceof MatchLiveChatFragment);
        assertTrue(adapter.getFragments().get(1) instanceof MatchGiftLiveChatFragment);
        RecyclerView list = adapter.getFragments().get(0).getView().findViewById(R.id.list_view);
        GiftChatAdapter messages = (GiftChatAdapter) list.getAdapter();
        // The message arrives asynchronously, so the test polls until the list holds exactly one
        // entry.
        MainLooper.await(() -> messages.getData().size() == 1);
        assertEquals("Go!", messages.getData().get(0).message);

        // A ViewPager by default keeps only the pages next to the current one, so from page 0 the
        // web page at index 2 is built only after it is selected.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        TournamentVideoFragment web = (TournamentVideoFragment) adapter.getFragments().get(2);
        // findWebView digs the WebView out of the fragment's view, and its shadow reports the last
        // URL it was asked to load.
        assertEquals("https://pages.example/odds.html",
                shadowOf(WebActivityTest.findWebView(web.getView())).getLastLoadedUrl());
    }

    @Test
    public void aTabOfAnotherTypeLeavesTheOtherPagesShowing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<TabsModel> tabs = new ArrayList<>();
        tabs.add(tab("lineup", "Line-ups", null));
        tabs.add(tab("h5", "Odds", "https://pages.example/odds.html"));
        MatchModel match = new MatchModel();
        match.match_id = "7";
        TournamentTabAdapter adapter = new TournamentTabAdapter(pager, activity.getSupportFragmentManager(), tabs, 1, "test",
                match, false, new TournamentDetailActivity.CollapseHeaderState());
        // With the offscreen limit equal to the tab count, the adapter is asked for every page at
        // once, the "lineup" tab included.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(adapter.getFragments().get(1) instanceof TournamentVideoFragment);
    }
}
