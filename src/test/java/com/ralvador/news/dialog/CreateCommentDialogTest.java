/*
 * Drives the create-comment dialog against the local test server from ServerTest. Pressing send
 * first queries the wording-check endpoint, then posts to the article's create_comment path and
 * hands the parsed comment to the listener. setUp answers the create call, shows the dialog for
 * article 55 and types the text, so each test only picks the check reply. Results are awaited with
 * MainLooper.await until a condition holds.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvador.core.CoreApp;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.web.base.WebViewWrapperTest;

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

import standin.MainLooper;
import standin.ServerTest;

/** The create-comment dialog: text passes the wording check, is posted to the article and handed to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class CreateCommentDialogTest extends ServerTest {
    /**
     * The wording check's replace_word_flag decides whether the user must agree before the comment
     * is posted.
     */
    private static final String CHECK = "/v3/comment/app/comment/getReplaceWordFlog";
    /**
     * The create path ends with article id 55, the id set in setUp.
     */
    private static final String CREATE = "/articles/create_comment/55";
    private static final String GROUP_REPLY = "/v3/group/reply/createReply";

    /**
     * Collects every comment the dialog hands to its listener, in arrival order.
     */
    private final List<CommentEntity> created = new ArrayList<>();
    private CreateCommentDialog dialog;

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        server.answer(CREATE, 200, "{\"id\":\"9\",\"content\":\"Nice goal\"}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog = new CreateCommentDialog(activity, WebViewWrapperTest.pageOf(activity), "Reply");
        // Binds the dialog to article 55, which sends the post to CREATE.
        dialog.setArgument("article", "55", null, null);
        dialog.setMyOnCreateListener(created::add);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.news_detail_edit_comment)).setText("Nice goal");
    }

    @Test
    public void postsTheCommentAndTellsTheListener() throws Exception {
        server.answer(CHECK, 200, "{\"data\":{\"replace_word_flag\":false}}");
        dialog.findViewById(R.id.send).performClick();
        MainLooper.await(() -> !created.isEmpty());

        assertEquals("9", created.get(0).id);
        // The body is form-encoded, so the space in Nice goal is sent as a plus.
        assertTrue(server.written(CREATE).contains("content=Nice+goal"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void flaggedWordingIsPostedOnlyAfterTheUserAgrees() throws Exception {
        // A true flag makes the dialog open an SC_TB_Dialog for the user to agree to, and nothing
        // is posted before confirm is pressed there.
        server.answer(CHECK, 200, "{\"data\":{\"replace_word_flag\":true}}");
        dialog.findViewById(R.id.send).performClick();
        MainLooper.await(() -> ShadowDialog.getLatestDialog() instanceof SC_TB_Dialog);

        Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(agree instanceof SC_TB_Dialog);
        // written returns null for a path the dialog never posted to.
        assertNull(server.written(CREATE));

        agree.findViewById(com.renvato.core.R.id.confirm).performClick();
        MainLooper.await(() -> !created.isEmpty());
        assertEquals("9", created.get(0).id);
    }

    @Test
    public void aSecondTapWhileTheCommentIsSendingPostsItOnce() throws Exception {
        server.answer(CHECK, 200, "{\"data\":{\"replace_word_flag\":false}}");
        dialog.findViewById(R.id.send).performClick();
        // The second tap comes right after the first, before the first post has been answered.
        dialog.findViewById(R.id.send).performClick();
        MainLooper.await(() -> created.size() > 1);

        // The wait was for a duplicate callback; exactly one comment must have arrived.
        assertEquals(1, created.size());
    }

    @Test
    public void aGroupReplyAnsweredWithAnErrorPageClosesTheDialogWithoutCrashing() throws Exception {
        server.answer(CHECK, 200, "{\"data\":{\"replace_word_flag\":false}}");
        // The group reply endpoint answers with an HTML page instead of JSON.
        server.answer(GROUP_REPLY, 200, "<html>Bad gateway</html>");
        // Group mode with 55 and 7 routes the send to GROUP_REPLY instead of CREATE.
        dialog.setArgument("group", "55", "7", null);
        dialog.findViewById(R.id.send).performClick();
        MainLooper.await(() -> server.written(GROUP_REPLY) != null && !dialog.isShowing());

        assertFalse(dialog.isShowing());
        // The listener gets nothing when the reply cannot be read as a comment.
        assertTrue(created.isEmpty());
    }
}
