/*
 * Opens the thread detail, reply and challenge comment screens under Robolectric, either directly
 * or through the app's link router, and checks the rows in ThreadCommentFragment's adapter, the
 * menus a tapped row opens and the request bodies ApiServer records. The server serves samples/api
 * for the whole class, and single tests override one path with server.answer, for instance to hand
 * back a sample with is_admin turned on through asAdmin, or to fail a load with status 500. The
 * helpers form one flow: open builds the activity and waits for more than two rows, tap lays the
 * list out and sends a down/up pair to a row and returns the popup menu, and labels and choose
 * read and press its entries. Each action is followed by idling the main looper or by
 * MainLooper.await, because answers arrive asynchronously.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.group.fragment.ThreadCommentFragment;
import com.ralvador.group.fragment.ThreadSubCommentFragment;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.ui.base.create.thread.comment.CreateThreadCommentActivity;
import com.ralvador.news.view.MoreCommentView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.ApiServer;
import standin.MainLooper;

/**
 * The thread page against the stand-in server's sample data (samples/api/v3/group/...): opened by
 * its link it shows the post and its comments; a tapped comment's menu replies, and for an admin
 * deletes and bans; the reply page shows a comment's replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ThreadInfoActivityTest {
    /**
     * Only forget resets it, after the whole class, so an answer one test installs could reach any
     * later test loading the same path; the overriding tests here use ids of their own (124, 777,
     * 1000009005) and leave the shared 123 sample as served.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        server.reset();
    }

    @Before
    public void setUp() {
        // Rebinds the loader to the fresh Application each test receives.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Takes the activity's first fragment to be a ThreadCommentFragment and waits for the adapter
     * to exist and hold more than two rows, that is, beyond the post row and the count row, so at
     * least one comment has loaded.
     */
    private static ThreadCommentFragment open(Intent intent, Class<? extends android.app.Activity> type) throws Exception {
        androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity)
                Robolectric.buildActivity(type, intent).setup().get();
        ThreadCommentFragment fragment = (ThreadCommentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        MainLooper.await(() -> fragment.getAdapter() != null && fragment.getAdapter().getCount() > 2);
        return fragment;
    }

    @Test
    public void theArticleLinkShowsThePostAndItsComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routers.open returns whether a route matched; the started intent is read from the
        // application's shadow because the router starts it from the application context.
        assertTrue(Routers.open(app, "ralvador://article/123"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThreadInfoActivity.class.getName(), intent.getComponent().getClassName());

        ThreadCommentFragment fragment = open(intent, ThreadInfoActivity.class);
        List<CommentEntity> rows = fragment.getAdapter().getList();
        // Rows as the fragment builds them: the post at 0 with type 3, a count header at 1, then
        // comments from 2 on.
        assertEquals(3, rows.get(0).type);
        assertEquals("All comments (3)", rows.get(1).getContent());
        assertEquals("1000009001", rows.get(2).id);
        RecyclerView list = fragment.requireView().findViewById(R.id.list);
        // Laid out 4000 px tall so rows 0 to 2 all get bound views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        assertTrue(content.getText().toString().startsWith("Who starts up front"));
        assertEquals("Match day thread", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        MoreCommentView more = list.getChildAt(2).findViewById(R.id.more_comment);
        assertEquals(View.VISIBLE, more.getVisibility());

        // the comment's replies open through ARouter's /group/ThreadSubComment, as the app starts it
        com.ralvador.core.RouteRegister.register();
        // These steps run only here, before the click, in the order the app itself sets up: route
        // registration, ARouter init, then routeFromThisApp.
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        com.ralvador.news.H5VideoFullScreenActivityTest.routeFromThisApp();
        more.performClick();
        Intent replies = shadowOf(app).getNextStartedActivity();
        assertEquals(ThreadSubCommentActivity.class.getName(), replies.getComponent().getClassName());
        // The replies page receives the id of the row whose more-comments view was tapped.
        assertEquals("1000009001", replies.getStringExtra("relocate_comment_id"));
    }

    @Test
    public void theFourThreadLinksCarryTheThreadAndTheCommentToShow() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair is a link path and the relocate_reply_id it should set, with null where the
        // link names no comment; for example article/123/1000009002 gives tid 123 and
        // relocate_reply_id 1000009002, while v1/group/topicinfo/123 gives tid 123 and no reply
        // extra, so getStringExtra returns null.
        String[][] links = {{"article/123", null}, {"article/123/1000009002", "1000009002"},
                {"v1/group/circlecomment/123/1000009002", "1000009002"}, {"v1/group/topicinfo/123", null}};
        for (String[] link : links) {
            assertTrue(Routers.open(app, "ralvador://" + link[0]));
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // activity its own link started.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(ThreadInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("123", intent.getStringExtra("tid"));
            assertEquals(link[1], intent.getStringExtra("relocate_reply_id"));
        }
    }

    /** Taps the row at position as a finger does; answers the menu it opens, as its entries' labels. */
    private static LinearLayout tap(ThreadCommentFragment fragment, int position) {
        // findViewHolderForAdapterPosition returns null for positions without a bound holder, so
        // the list is measured and laid out first.
        RecyclerView list = fragment.requireView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Down and up 80 ms apart with only a 2 px move read as a short tap rather than a drag or
        // a long press.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 300, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 20, 302, 0));
        // Idling runs the click handler, which shows the popup; its content view is taken to be a
        // LinearLayout whose children are all TextViews.
        shadowOf(Looper.getMainLooper()).idle();
        return (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String labels(LinearLayout menu) {
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Joined with commas and no leading one, so a one-entry menu yields just its label and
            // a longer one compares as a single string.
            labels.append(i == 0 ? "" : ",").append(((TextView) menu.getChildAt(i)).getText());
        }
        return labels.toString();
    }

    /**
     * label is a string resource id; every entry whose text matches is clicked, none if nothing
     * matches, and the looper is then drained so any dialog the click opens exists.
     */
    private static void choose(LinearLayout menu, int label) {
        String text = RuntimeEnvironment.getApplication().getString(label);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (text.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                menu.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sample answer at path, as a circle's admin gets it. */
    private static String asAdmin(String sample) throws Exception {
        // Reads samples/api plus the path plus .json, e.g. asAdmin("/v3/group/thread/info/123")
        // reads samples/api/v3/group/thread/info/123.json, and flips is_admin from "0" to "1";
        // replace matches only that exact spacing, so a file formatted differently stays
        // non-admin.
        return new String(java.nio.file.Files.readAllBytes(new File("samples/api" + sample + ".json").toPath()), "UTF-8")
                .replace("\"is_admin\": \"0\"", "\"is_admin\": \"1\"");
    }

    @Test
    public void aTappedCommentIsAnsweredThroughTheGroupReply() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", "123");
        ThreadCommentFragment fragment = open(intent, ThreadInfoActivity.class);
        // Installed before the tap so the answer is already there when send posts.
        server.answer("/v3/group/reply/createReply", 200, "{\"code\":0,\"data\":{\"id\":\"1000009104\"}}");

        // Row 2 is the first comment; a non-admin's menu for it offers only reply.
        LinearLayout menu = tap(fragment, 2);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reply), labels(menu));
        choose(menu, R.string.reply);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.news_detail_edit_comment)).setText("Not in this weather.");
        dialog.findViewById(R.id.send).performClick();
        // String.valueOf turns a null result into "null", so the wait keeps polling instead of
        // throwing until the body carries the typed text.
        MainLooper.await(() -> String.valueOf(server.written("/v3/group/reply/createReply")).contains("weather"));

        String posted = java.net.URLDecoder.decode(server.written("/v3/group/reply/createReply"), "UTF-8");
        assertTrue(posted.contains("topic_id=123"));
        // reply_id must be the tapped row's comment, 1000009001, and topic_id the thread opened.
        assertTrue(posted.contains("reply_id=1000009001"));
        assertTrue(posted.contains("content=Not in this weather."));
    }

    @Test
    public void aCommentWrittenInTheComposerComesFirstUnderTheTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", "123");
        ThreadCommentFragment fragment = open(intent, ThreadInfoActivity.class);
        // The edit bar starts CreateThreadCommentActivity with the thread id under "id" instead of
        // opening an inline dialog.
        fragment.requireView().findViewById(R.id.news_detail_edit_comment).performClick();
        Intent write = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(CreateThreadCommentActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("123", write.getStringExtra("id"));

        // Hands back the composer's JSON under CREATE_RESPONSE with result code 1; the fragment
        // puts the new comment at row 2, directly under the title rows, pushing the former first
        // comment to row 3.
        shadowOf(fragment.requireActivity()).receiveResult(write, 1, new Intent().putExtra("CREATE_RESPONSE",
                "{\"code\":0,\"data\":{\"id\":\"1000009009\",\"content\":\"Count me in.\"}}"));
        List<CommentEntity> rows = fragment.getAdapter().getList();
        assertEquals("1000009009", rows.get(2).id);
        assertEquals("1000009001", rows.get(3).id);
    }

    @Test
    public void anAdminDeletesACommentAndBansItsWriterFromItsMenu() throws Exception {
        // Thread 124 receives the 123 sample with is_admin set, and the delete and ban endpoints
        // for comment 1000009002 and user 602 answer success.
        server.answer("/v3/group/thread/info/124", 200, asAdmin("/v3/group/thread/info/123"));
        server.answer("/v3/group/reply/delete/1000009002", 200, "{\"code\":0}");
        server.answer("/v3/group/user/forbidden/602", 200, "{\"code\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", "124");
        ThreadCommentFragment fragment = open(intent, ThreadInfoActivity.class);

        // Row 3 is comment 1000009002; as admin its menu lists reply, delete and ban in that
        // order.
        LinearLayout menu = tap(fragment, 3);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.reply) + "," + app.getString(R.string.delete_comment) + ","
                + app.getString(R.string.black_user), labels(menu));
        choose(menu, R.string.delete_comment);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Deletion drops the rows from 4 to 3, leaving the post, the header and comment 1000009001
        // at row 2.
        MainLooper.await(() -> fragment.getAdapter().getList().size() == 3);
        assertEquals(3, fragment.getAdapter().getList().size());
        assertEquals("1000009001", fragment.getAdapter().getList().get(2).id);

        // After the delete, row 2 holds 1000009001; banning its writer is seen as the view model's
        // banned value becoming "602".
        choose(tap(fragment, 2), R.string.black_user);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        MainLooper.await(() -> "602".equals(fragment.getViewModel().banned.getValue()));
        assertEquals("602", fragment.getViewModel().banned.getValue());

        // a stale position past the list's end deletes nothing
        new com.ralvador.group.fragment.ThreadCommentDeleteConfirmListener(fragment,
                new ThreadCommentFragment.CommentAction(9)).onConfirm((View) null);
        // Idled so that anything the confirm posted has run before the size is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.getAdapter().getList().size());
    }

    @Test
    public void anAdminDeletesAReplyOnTheReplyPage() throws Exception {
        // Reply 1000009005 receives an admin copy of 1000009001's reply sample, and deleting reply
        // 1000009102 answers success.
        server.answer("/v3/group/reply/info/1000009005", 200, asAdmin("/v3/group/reply/info/1000009001"));
        server.answer("/v3/group/reply/delete/1000009102", 200, "{\"code\":0}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadSubCommentActivity.class)
                .putExtra("relocate_comment_id", "1000009005");
        ThreadCommentFragment fragment = open(intent, ThreadSubCommentActivity.class);

        // Rows are the comment, the header, then replies 1000009101, 1000009102 and 1000009103;
        // deleting row 3 leaves 4 rows and moves 1000009103 up to row 3.
        choose(tap(fragment, 3), R.string.delete_comment);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        MainLooper.await(() -> fragment.getAdapter().getList().size() == 4);
        assertEquals("1000009103", fragment.getAdapter().getList().get(3).id);
    }

    @Test
    public void theReplyPageShowsTheCommentAndItsReplies() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadSubCommentActivity.class)
                .putExtra("relocate_comment_id", "1000009001");
        ThreadCommentFragment fragment = open(intent, ThreadSubCommentActivity.class);
        // open returns the base type; the reply page holds the ThreadSubCommentFragment subclass.
        assertTrue(fragment instanceof ThreadSubCommentFragment);
        List<CommentEntity> rows = fragment.getAdapter().getList();
        assertEquals("1000009001", rows.get(0).id);
        assertEquals("All replies(3)", rows.get(1).getContent());
        assertEquals("1000009101", rows.get(2).id);

        // the bar at the bottom answers the comment the page is about, under its thread
        server.answer("/v3/group/reply/createReply", 200, "{\"code\":0,\"data\":{\"id\":\"1000009104\"}}");
        // On this page the edit bar opens an inline dialog rather than the composer activity.
        fragment.requireView().findViewById(R.id.news_detail_edit_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.news_detail_edit_comment)).setText("Spot on.");
        dialog.findViewById(R.id.send).performClick();
        MainLooper.await(() -> String.valueOf(server.written("/v3/group/reply/createReply")).contains("Spot"));
        String posted = java.net.URLDecoder.decode(server.written("/v3/group/reply/createReply"), "UTF-8");
        // topic_id comes from the loaded comment's thread, 123, and reply_id is the comment the
        // page is about.
        assertTrue(posted.contains("topic_id=123"));
        assertTrue(posted.contains("reply_id=1000009001"));
    }

    @Test
    public void theChallengeLinkShowsTheChallengeAndItsComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The challenge link resolves to PKCommentsActivity; row 0 is challenge 9901 and row 2 its
        // first comment, 9951.
        assertTrue(Routers.open(app, "ralvador://v1/group/challenge/9901"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThreadCommentFragment fragment = open(intent, PKCommentsActivity.class);
        List<CommentEntity> rows = fragment.getAdapter().getList();
        assertEquals("9901", rows.get(0).id);
        assertEquals("9951", rows.get(2).id);
    }

    @Test
    public void aFailedLoadSaysSoOnTheEmptyView() throws Exception {
        // open is not used here because it waits for more than two rows, which a failed load never
        // produces.
        server.answer("/v3/group/thread/info/777", 500, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", "777");
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(ThreadInfoActivity.class, intent).setup().get();
        TextView empty = activity.findViewById(R.id.empty_layout);
        // Waits for the failure text; the exact string is then checked in full.
        MainLooper.await(() -> empty.getText().toString().startsWith("Loading failed"));
        assertEquals("Loading failed, pull to retry", empty.getText().toString());
    }
}
