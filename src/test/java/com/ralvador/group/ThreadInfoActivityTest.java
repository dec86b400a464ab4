package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.group.fragment.ThreadCommentFragment;
import com.ralvador.group.fragment.ThreadSubCommentFragment;
import com.ralvador.news.entity.CommentEntity;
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

import java.io.File;
import java.util.List;

import standin.ApiServer;
import standin.MainLooper;

/**
 * The thread page against the stand-in server's sample data (samples/api/v3/group/...): opened by
 * its link it shows the post and its comments; the delete and ban confirmations act on the right
 * comment; the reply page shows a comment's replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ThreadInfoActivityTest {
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
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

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
        assertTrue(Routers.open(app, "ralvador://article/123"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThreadInfoActivity.class.getName(), intent.getComponent().getClassName());

        ThreadCommentFragment fragment = open(intent, ThreadInfoActivity.class);
        List<CommentEntity> rows = fragment.getAdapter().getList();
        assertEquals(3, rows.get(0).type);
        assertEquals("All comments (3)", rows.get(1).getContent());
        assertEquals("9001", rows.get(2).id);
        RecyclerView list = fragment.requireView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TextView content = list.getChildAt(0).findViewById(R.id.content);
        assertTrue(content.getText().toString().startsWith("Who starts up front"));
        MoreCommentView more = list.getChildAt(2).findViewById(R.id.more_comment);
        assertEquals(View.VISIBLE, more.getVisibility());

        // the comment's replies open through ARouter's /group/ThreadSubComment, as the app starts it
        com.ralvador.core.RouteRegister.register();
        com.alibaba.android.arouter.launcher.ARouter.init(app);
        com.ralvador.news.H5VideoFullScreenActivityTest.routeFromThisApp();
        more.performClick();
        Intent replies = shadowOf(app).getNextStartedActivity();
        assertEquals(ThreadSubCommentActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("9001", replies.getStringExtra("relocate_comment_id"));
    }

    @Test
    public void deleteAndBanConfirmationsActOnTheTappedComment() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", "123");
        ThreadCommentFragment fragment = open(intent, ThreadInfoActivity.class);
        server.answer("/v3/group/reply/delete/9002", 200, "{\"code\":0}");
        server.answer("/v3/group/user/forbidden/604", 200, "{\"code\":0}");

        new com.ralvador.group.fragment.ThreadCommentBanConfirmListener(fragment, "604").onConfirm((View) null);
        MainLooper.await(() -> "604".equals(fragment.getViewModel().banned.getValue()));
        assertEquals("604", fragment.getViewModel().banned.getValue());

        new com.ralvador.group.fragment.ThreadCommentDeleteConfirmListener(fragment,
                new ThreadCommentFragment.CommentAction(3)).onConfirm((View) null);
        MainLooper.await(() -> fragment.getAdapter().getList().size() == 3);
        assertEquals(3, fragment.getAdapter().getList().size());
        assertEquals("9001", fragment.getAdapter().getList().get(2).id);

        // a stale position past the list's end deletes nothing
        new com.ralvador.group.fragment.ThreadCommentDeleteConfirmListener(fragment,
                new ThreadCommentFragment.CommentAction(9)).onConfirm((View) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.getAdapter().getList().size());
    }

    @Test
    public void theReplyPageShowsTheCommentAndItsReplies() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadSubCommentActivity.class)
                .putExtra("relocate_comment_id", "9001");
        ThreadCommentFragment fragment = open(intent, ThreadSubCommentActivity.class);
        assertTrue(fragment instanceof ThreadSubCommentFragment);
        List<CommentEntity> rows = fragment.getAdapter().getList();
        assertEquals("9001", rows.get(0).id);
        assertEquals("9101", rows.get(2).id);
    }

    @Test
    public void theChallengeLinkShowsTheChallengeAndItsComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Routers.open(app, "ralvador://v1/group/challenge/9901"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ThreadCommentFragment fragment = open(intent, PKCommentsActivity.class);
        List<CommentEntity> rows = fragment.getAdapter().getList();
        assertEquals("9901", rows.get(0).id);
        assertEquals("9951", rows.get(2).id);
    }

    @Test
    public void aFailedLoadSaysSoOnTheEmptyView() throws Exception {
        server.answer("/v3/group/thread/info/777", 500, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", "777");
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(ThreadInfoActivity.class, intent).setup().get();
        TextView empty = activity.findViewById(R.id.empty_layout);
        MainLooper.await(() -> empty.getText().toString().startsWith("Loading failed"));
        assertEquals("Loading failed, pull to retry", empty.getText().toString());
    }
}
