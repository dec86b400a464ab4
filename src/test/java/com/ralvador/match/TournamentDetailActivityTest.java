/*
 * Opens match 1001 against canned answers for the match detail and its chat room, then drives the
 * match page. It covers the head and tabs, the live key's source dialog and the player it starts,
 * the chat room's send, emoji and delete keys, and a web tab that plays video through its
 * JavaScript bridge. setUp initialises the core app, the image loader and AppUtils, and registers
 * the two answers. open builds the activity and waits until the pager holds both tabs. One test
 * replaces the detail answer with three tabs and marks the network as Wi-Fi before opening the
 * page.
 */
package com.ralvador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
import com.ralvador.match.adapter.TournamentTabAdapter;
import com.ralvador.match.fragment.MatchGiftLiveChatFragment;
import com.ralvador.match.fragment.TournamentVideoFragment;
import com.ralvador.news.WebActivityTest;
import com.ralvador.news.adapter.GiftChatAdapter;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.ui.base.create.thread.CreateThreadActivity;
import com.ralvador.news.ui.base.create.thread.CreateThreadActivityTest;
import com.ralvador.news.listener.WebViewJsInterface;
import com.ralvador.news.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.MainLooper;
import standin.ServerTest;

/** The match page: the match head, its tabs, the live sources behind the live key, and the chat room tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class TournamentDetailActivityTest extends ServerTest {

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AppUtils.init(RuntimeEnvironment.getApplication());
        // The match is Playing with a score of 1 to 0. It has one live source, HD stream, a note
        // shown after the sources, and two tabs with chat as the default.
        server.answer("/data/v1/detail/match/1001", 200, "{\"matchSample\":{\"match_id\":\"1001\",\"relate_id\":\"1001\","
                + "\"relate_type\":\"match\",\"team_A_name\":\"Home FC\",\"team_B_name\":\"Away United\",\"fs_A\":\"1\","
                + "\"fs_B\":\"0\",\"status\":\"Playing\",\"start_play\":\"2026-12-15 20:00:00\",\"noZhiboSource\":\"No further streams tonight\"},"
                + "\"matchLiving\":[{\"title\":\"HD stream\",\"resource\":\"http://live.example/1001.m3u8\"}],"
                + "\"tabs\":{\"tabs_default\":\"chat\",\"list\":[{\"type\":\"live_chat\",\"title\":\"Live\",\"tab\":\"live_chat\"},"
                + "{\"type\":\"chat\",\"title\":\"Chat room\",\"tab\":\"chat\"}]}}");
        // The chat room is open and speech is allowed. Its message is later expected as the input
        // field's hint.
        server.answer("/chatroom/state/1001", 200,
                "{\"chatroom_id\":\"match-1001\",\"state\":true,\"speech\":true,\"logs\":true,\"message\":\"Talk about the match\"}");
    }

    private TournamentDetailActivity open() throws Exception {
        TournamentDetailActivity activity = Robolectric.buildActivity(TournamentDetailActivity.class,
                TournamentDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
        ViewPager pager = activity.findViewById(R.id.tournament_pager);
        // Two pages means both tabs from the answer have been built, so callers can read views
        // filled from that answer.
        MainLooper.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        return activity;
    }

    @Test
    public void showsTheMatchAndItsTabsAndPlaysTheChosenSource() throws Exception {
        TournamentDetailActivity activity = open();
        assertEquals("Home FC", ((TextView) activity.findViewById(R.id.today_item_team_a)).getText().toString());
        // the live score reads on the match head
        TextView score = activity.findViewById(R.id.today_item_score_tv1);
        // The head's colour is read as the ColorDrawable background of matchInfo's parent, and the
        // score text must reach a contrast of at least 3 to 1 against it.
        int head = ((ColorDrawable) ((View) activity.findViewById(R.id.matchInfo).getParent()).getBackground()).getColor();
        assertTrue(ColorUtils.calculateContrast(score.getCurrentTextColor(), head) >= 3);
        TabLayout tabs = activity.findViewById(R.id.tournament_tabs);
        assertEquals("Live", tabs.getTabAt(0).getText().toString());
        // Page 1 is the chat tab, chosen because it is tabs_default even though Live comes first.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.tournament_pager)).getCurrentItem());

        activity.findViewById(R.id.tv_watching_live).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sources = dialog.findViewById(R.id.list_view);
        // getView is called directly, so the row exists without the dialog being laid out.
        View row = sources.getAdapter().getView(0, null, sources);
        assertEquals("HD stream", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Tapping the row starts the player with that source and shows the source's title.
        row.performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_video_layout).getVisibility());
        assertEquals("HD stream", ((TextView) activity.findViewById(R.id.url)).getText().toString());

        // the playing video leaves the live key free: a tap on it lists the sources again
        View key = activity.findViewById(R.id.tv_watching_live);
        // The key's position is read only after the player has a height, so the touch lands where
        // the key sits once the player is showing.
        MainLooper.await(() -> activity.findViewById(R.id.live_video_layout).getHeight() > 0);
        int[] at = new int[2];
        key.getLocationInWindow(at);
        float x = at[0] + key.getWidth() / 2f, y = at[1] + key.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        // Real down and up events at the key's centre go through the window, so a view covering
        // the key would take them. performClick would bypass that check.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A new dialog shows that the tap reached the key.
        MainLooper.await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
    }

    @Test
    public void theLiveKeyShowsTheSourcesInItsDialog() throws Exception {
        TournamentDetailActivity activity = open();
        activity.findViewById(R.id.tv_watching_live).performClick();
        // Idling lets the dialog lay out its list, so getChildAt can be used below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals("HD stream", ((TextView) sources.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // the match's note after its sources reads on the dialog's background
        TextView note = (TextView) sources.getChildAt(1);
        // After the one source row comes the match's note at child 1, with the cancel entry at
        // child 2.
        assertEquals("No further streams tonight", note.getText().toString());
        TypedValue back = new TypedValue();
        // The colorBackground of the dialog context's theme is the background the text sits on.
        sources.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, back, true);
        assertTrue(ColorUtils.calculateContrast(note.getCurrentTextColor(), back.data) >= 3);
        assertEquals(activity.getString(R.string.cancel), ((TextView) sources.getChildAt(2)).getText().toString());
        // the source playing is marked in its own colour, which reads there too
        sources.getChildAt(0).performClick();
        // Choosing the source and reopening the dialog shows the playing row in its marked colour,
        // which is checked against the same background.
        activity.findViewById(R.id.tv_watching_live).performClick();
        ListView again = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        TextView chosen = again.getAdapter().getView(0, null, again).findViewById(R.id.title);
        assertTrue(ColorUtils.calculateContrast(chosen.getCurrentTextColor(), back.data) >= 3);
    }

    @Test
    public void theChatRoomTabSendsAMessageThroughTheRoom() throws Exception {
        // User 5, named fan, is saved before the page opens, so the chat room sees a logged-in
        // user.
        UserEntity user = new UserEntity();
        user.setId(5);
        user.setUsername("fan");
        UserManager.getInstance().saveUser(user);
        TournamentDetailActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.tournament_pager);
        MatchGiftLiveChatFragment chat = ((TournamentTabAdapter) pager.getAdapter()).getGiftChatFragment();
        EditText edit = chat.requireView().findViewById(R.id.edittext);
        // The field is expected to become enabled once the room state applies, with the room's
        // message as its hint.
        MainLooper.await(edit::isEnabled);
        assertEquals("Talk about the match", edit.getHint().toString());

        edit.setText("what a goal");
        chat.requireView().findViewById(R.id.send_btn).performClick();
        GiftChatAdapter adapter = (GiftChatAdapter) ((RecyclerView) chat.requireView().findViewById(R.id.list_view)).getAdapter();
        // The test waits until the last message has sendStatus 1, the value it expects after a
        // send through the room, and only then checks the text and the cleared field.
        MainLooper.await(() -> !adapter.getData().isEmpty() && adapter.getData().get(adapter.getData().size() - 1).sendStatus == 1);
        assertEquals("what a goal", adapter.getData().get(adapter.getData().size() - 1).message);
        assertEquals(1, adapter.getData().get(adapter.getData().size() - 1).sendStatus);
        assertTrue(edit.getText().toString().isEmpty());
    }

    @Test
    public void theChatRoomsEmojiKeyOpensTheEmojiPanel() throws Exception {
        ViewPager pager = open().findViewById(R.id.tournament_pager);
        View chat = ((TournamentTabAdapter) pager.getAdapter()).getGiftChatFragment().requireView();
        // isShown is true only if the panel and all its parents are visible.
        chat.findViewById(R.id.expression).performClick();
        assertTrue(chat.findViewById(R.id.expression_view).isShown());
    }

    @Test
    public void anEmojiTappedInTheChatRoomsPanelGoesIntoTheField() throws Exception {
        // Unpacks the built-in emoji set first, so the panel's grid has entries.
        CreateThreadActivityTest.unpackBuiltInEmoji();
        ViewPager pager = open().findViewById(R.id.tournament_pager);
        View chat = ((TournamentTabAdapter) pager.getAdapter()).getGiftChatFragment().requireView();
        chat.findViewById(R.id.expression).performClick();
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.expression_view)).getChildAt(0);
        // Item 1 of the grid is expected to put its bracketed name into the field.
        grid.performItemClick(null, 1, 1);
        assertEquals("[Orange square]", ((EditText) chat.findViewById(R.id.edittext)).getText().toString());
    }

    /** Delete after plain text ending in "]" takes that one character, in the chat's emoji panel as in a composer's. */
    @Test
    public void theEmojiDeleteAfterPlainTextTakesOneCharacter() throws Exception {
        View chat = ((TournamentTabAdapter) ((ViewPager) open().findViewById(R.id.tournament_pager)).getAdapter()).getGiftChatFragment().requireView();
        EditText field = chat.findViewById(R.id.edittext);
        // Plain text that ends in ] like an emoji tag, with the cursor placed at the end.
        field.setText("Final score [2-1]");
        field.setSelection(field.length());
        chat.findViewById(R.id.expression).performClick();
        GridView grid = (GridView) ((ViewGroup) chat.findViewById(R.id.expression_view)).getChildAt(0);
        // The grid's last item is taken as the delete key.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        // Only the ] is removed: [2-1] is not treated as one whole emoji.
        assertEquals("Final score [2-1", field.getText().toString());

        CreateThreadActivity composer = Robolectric.buildActivity(CreateThreadActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CreateThreadActivity.class).putExtra("groupId", "360141")).setup().get();
        // The same text and the same last-item delete, in the editor of a thread composer opened
        // for group 360141, must give the same result.
        EditText edit = composer.getRichTextEditorView().getCurrentEditText();
        edit.setText("Final score [2-1]");
        edit.setSelection(edit.length());
        composer.findViewById(com.renvato.core.R.id.item_enter_tool_expression).performClick();
        // Child 1 of the composer's enter tools is taken as its emoji grid.
        GridView panel = (GridView) composer.getEnterToolsView().getChildAt(1);
        panel.performItemClick(null, panel.getCount() - 1, 0);
        assertEquals("Final score [2-1", edit.getText().toString());
    }

    @Test
    public void theWebTabPlaysTheVideoItPicksInTheHeadAndItsTabLinkKeepsThePage() throws Exception {
        // The default tab is video, the third tab, an h5 page with its own URL. No live sources
        // are given.
        server.answer("/data/v1/detail/match/1001", 200, "{\"matchSample\":{\"match_id\":\"1001\",\"relate_id\":\"1001\","
                + "\"team_A_name\":\"Home FC\",\"team_B_name\":\"Away United\",\"status\":\"Playing\"},"
                + "\"tabs\":{\"tabs_default\":\"video\",\"list\":[{\"type\":\"live_chat\",\"title\":\"Live\",\"tab\":\"live_chat\"},"
                + "{\"type\":\"chat\",\"title\":\"Chat room\",\"tab\":\"chat\"},"
                + "{\"type\":\"h5\",\"title\":\"Videos\",\"tab\":\"video\",\"url\":\"https://pages.example/videos.html\"}]}}");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network is marked as Wi-Fi before the page opens.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        TournamentDetailActivity activity = Robolectric.buildActivity(TournamentDetailActivity.class,
                TournamentDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 1001)).setup().get();
        ViewPager pager = activity.findViewById(R.id.tournament_pager);
        // Page 2 being current shows that the default video tab was chosen.
        MainLooper.await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
        TournamentVideoFragment page = (TournamentVideoFragment) ((TournamentTabAdapter) pager.getAdapter()).getFragments().get(2);
        WebView web = WebActivityTest.findWebView(page.getView());
        // Waits until the web tab has loaded its page URL.
        MainLooper.await(() -> "https://pages.example/videos.html".equals(shadowOf(web).getLastLoadedUrl()));

        ((WebViewJsInterface.BaseJsInterface) shadowOf(web).getJavascriptInterface("Android"))
                .play("Goal replay", "http://video.example/goal.m3u8", "http://video.example/goal");
        // Calling the bridge registered under the name Android, as the page would, must show the
        // video in the page head with the bridge's title.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.live_video_layout).getVisibility());
        assertEquals("Goal replay", ((TextView) activity.findViewById(R.id.url)).getText().toString());

        // The tab link is handled in place: the pager moves to the chat tab at index 1, and unlike
        // the roll-ball page, the activity stays open.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tab://chat"));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }
}
