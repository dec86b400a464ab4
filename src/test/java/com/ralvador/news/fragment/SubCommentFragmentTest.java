/*
 * Drives the reply page for comment 55 against a test server whose answers are set per path. Each
 * test opens the fragment in a bare activity, waits on the main looper until the adapter or the
 * list's text reaches a state, and then asserts it. page builds the server's body from the shared
 * sort and user lists plus the given replies, and shows walks the view tree looking for an exact
 * text. setUp runs before open, and each answer is registered before the request that needs it.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.SubCommentAdapter;
import com.ralvador.news.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;
import standin.ServerTest;

/** A comment's reply page (SubCommentFragment): its replies from the server, earlier replies, the sort and the delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class SubCommentFragmentTest extends ServerTest {

    /**
     * Two sort choices. Index 1, Newest, is the one the sort test picks from the popup, and its
     * label is what the list is then expected to show.
     */
    private static final String SORTS = "\"sort\":[{\"key\":\"hot\",\"value\":\"Hottest\"},{\"key\":\"time\",\"value\":\"Newest\"}]";
    /**
     * Users that replies point to by user_id, so a reply with user_id 2 is expected to show the
     * name bob.
     */
    private static final String USERS = "\"user_list\":[{\"id\":1,\"username\":\"ann\"},{\"id\":2,\"username\":\"bob\"}]";

    /**
     * Builds one reply object with every field quoted as a string, the id included. The content is
     * inserted without escaping, so it must not contain a quote or a backslash.
     */
    private static String reply(String id, String userId, String content) {
        return "{\"id\":\"" + id + "\",\"user_id\":\"" + userId + "\",\"content\":\"" + content + "\"}";
    }

    /** The page of comment 55: the comment, its replies, and the link to earlier ones when prev is given. */
    private static String page(String prev, String... replies) {
        // When prev is null the key is left out rather than sent as null. comment_total 5 is what
        // the header renders as All replies(5). For page(null, reply("56","2","Agreed")),
        // reply_list holds one object, and comment_info is always comment 55 by user 1.
        return "{\"data\":{\"comment_total\":5," + (prev == null ? "" : "\"prev\":\"" + prev + "\",") + SORTS + "," + USERS + ","
                + "\"comment_info\":" + reply("55", "1", "Great game") + ",\"reply_list\":[" + String.join(",", replies) + "]}}";
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. contentEquals
     * compares the CharSequence itself, so styled text also matches. A ViewGroup answers true as
     * soon as any child does.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set by open and read by the tests, so each test calls open, directly or through
     * openAndWaitForReplies, before using them.
     */
    private SubCommentFragment fragment;
    private SubCommentAdapter adapter;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Runs before each test, so these are initialised before open creates the fragment.
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
    }

    private void open() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens the reply page for comment 55, the id in every server path below. The other
        // arguments are the same in every test.
        fragment = SubCommentFragment.getInstance("comment", "55", null, "700", 0, false, false, true, false, false, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the fragment synchronously, so getView is not null when list and
        // adapter are captured here.
        list = fragment.getView().findViewById(R.id.comment_listView);
        adapter = fragment.getMAdapter();
    }

    private void openAndWaitForReplies() throws Exception {
        open();
        // Waits both for reply 56 in the adapter and for its text on screen, because the data can
        // arrive before the row is laid out. Requiring a position above 0 means the reply must sit
        // after the first row.
        MainLooper.await(() -> adapter.findPositionById("56") > 0 && shows(list, "Agreed"));
    }

    @Test
    public void showsTheCommentAndItsReplies() throws Exception {
        server.answer("/v2/comment/55", 200, page(null, reply("56", "2", "Agreed")));
        openAndWaitForReplies();

        assertTrue(shows(list, "Great game"));
        assertTrue(shows(list, "Agreed"));
        assertTrue(shows(list, "bob"));
        // The header text built from comment_total 5 in the page body.
        assertTrue(shows(list, "All replies(5)"));
    }

    @Test
    public void loadsEarlierRepliesAndReloadsInTheChosenSort() throws Exception {
        // The first page carries a prev link to earlier replies plus two replies, and the earlier
        // page adds reply 54.
        server.answer("/v2/comment/55", 200, page(server.url() + "/v2/comment/55/prev", reply("56", "2", "Agreed"), reply("57", "1", "Thanks")));
        server.answer("/v2/comment/55/prev", 200, page(null, reply("54", "2", "First!")));
        openAndWaitForReplies();
        // Row 2 is expected to be the earlier-replies row, adapter type 8, which the next step
        // taps.
        assertEquals(8, adapter.getItem(2).type);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        MainLooper.await(() -> adapter.findPositionById("54") > 0);
        // Reply 54 lands at position 2, where the earlier-replies row stood, which pushes 56 to
        // position 3.
        assertEquals(2, adapter.findPositionById("54"));
        assertEquals(3, adapter.findPositionById("56"));

        // Re-registered before the sort tap, so the reload in the chosen sort gets a page holding
        // only reply 58.
        server.answer("/v2/comment/55", 200, page(null, reply("58", "2", "Newest reply")));
        // Scrolls back so row 1, which holds the sort control, is laid out and has a view holder
        // to click.
        list.scrollToPosition(0);
        MainLooper.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sort).performClick();
        PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = sorts.getContentView().findViewById(R.id.listView);
        // Picks position 1 of the popup's list, the Newest entry from SORTS.
        choices.performItemClick(null, 1, 1);
        MainLooper.await(() -> shows(list, "Newest reply") && shows(list, "Newest"));
        assertTrue(shows(list, "Newest reply"));
        assertTrue(shows(list, "Newest"));
        // The reload replaces the list, so reply 54 from the earlier page no longer has a
        // position.
        assertEquals(-1, adapter.findPositionById("54"));
    }

    @Test
    public void aFailedLoadOffersARetryThatReloads() throws Exception {
        // A 500 answer is expected to show the refresh view instead of replies.
        server.answer("/v2/comment/55", 500, "{}");
        open();
        View retry = fragment.getView().findViewById(R.id.refresh);
        MainLooper.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());

        server.answer("/v2/comment/55", 200, page(null, reply("56", "2", "Agreed")));
        // The retry is answered by the 200 page registered just before it.
        retry.performClick();
        MainLooper.await(() -> shows(list, "Agreed"));
        assertTrue(shows(list, "Agreed"));
    }

    @Test
    public void aConfirmedDeleteRemovesTheReply() throws Exception {
        server.answer("/v2/comment/55", 200, page(null, reply("56", "2", "Agreed"), reply("57", "1", "Thanks")));
        server.answer("/v2/api/comment/appdel/56", 200, "{}");
        openAndWaitForReplies();
        int position = adapter.findPositionById("56");

        // Builds the confirm dialog directly, with the delete listener for reply 56 and its
        // current position, instead of opening it from the row's menu.
        NewConfirmDialog dialog = new NewConfirmDialog(fragment.requireActivity(), new SubCommentDeleteConfirmListener(fragment, "56", position));
        dialog.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        MainLooper.await(() -> adapter.findPositionById("56") < 0);

        assertEquals(-1, adapter.findPositionById("56"));
        // The other reply stays in the list, still after the first row.
        assertTrue(adapter.findPositionById("57") > 0);
    }

    @Test
    public void aConfirmedDeleteLeavesTheMainThreadWhileTheServerAnswers() throws Exception {
        server.answer("/v2/comment/55", 200, page(null, reply("56", "2", "Agreed")));
        server.answer("/v2/api/comment/appdel/56", 200, "{}");
        openAndWaitForReplies();

        new NewConfirmDialog(fragment.requireActivity(), new SubCommentDeleteConfirmListener(fragment, "56", adapter.findPositionById("56"))).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // the tap returns before the server's answer, which the main looper then delivers
        assertTrue(adapter.findPositionById("56") >= 0);
        // Only after the main looper runs does the server's answer remove the reply.
        MainLooper.await(() -> adapter.findPositionById("56") < 0);
        assertEquals(-1, adapter.findPositionById("56"));
    }
}
