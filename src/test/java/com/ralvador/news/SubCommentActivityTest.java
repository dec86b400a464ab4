/*
 * Before each test, registers the content provider, sets up the app singletons and signs in a
 * reader; after each test, signs out, because UserManager state outlives a single test. The first
 * test loads a comment with one reply, opens the composer from the reply box, checks the parent id
 * and name it passes on, then posts and inspects the request body. The second signs in as the
 * article's author, taps the comment row, and reads the labels of the popup menu that appears.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
import com.ralvador.news.adapter.SubCommentAdapter;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.ui.base.create.article.CreateCommentActivity;
import com.ralvador.news.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A comment's replies: the page loads them from the server; writing a reply opens the composer, which posts it under that comment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class SubCommentActivityTest extends ServerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the com.ralvador.news authority, so calls that go through that
        // authority reach the provider inside the test.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        // The saved user makes the screen treat the reader as signed in; id 3 is neither the
        // commenter (1) nor the author used in the second test (4).
        UserEntity user = new UserEntity();
        user.id = 3;
        user.setUsername("reader");
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void signOut() {
        // Clears whichever user setUp or the test saved, so the next test starts from its own
        // sign-in.
        UserManager.getInstance().logout();
    }

    @Test
    public void showsTheRepliesAndPostsAReply() throws Exception {
        // Comment 55 by user 1 with a single reply 56; user_list maps user 1 to ann, the name
        // later handed to the composer.
        server.answer("/v2/comment/55", 200, "{\"data\":{\"comment_total\":1,"
                + "\"article\":{\"id\":\"700\",\"title\":\"Match report\"},"
                + "\"comment_info\":{\"id\":\"55\",\"user_id\":\"1\",\"content\":\"Great game\"},"
                + "\"reply_list\":[{\"id\":\"56\",\"user_id\":\"1\",\"content\":\"Agreed\"}],"
                + "\"user_list\":[{\"id\":1,\"username\":\"ann\"}]}}");
        SubCommentActivity activity = Robolectric.buildActivity(SubCommentActivity.class,
                SubCommentActivity.getIntent(RuntimeEnvironment.getApplication(), "55")).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_listView);
        SubCommentAdapter adapter = (SubCommentAdapter) list.getAdapter();
        // Waits for the reply to appear after the head comment; an index of 0 or below does not
        // end the wait.
        MainLooper.await(() -> adapter.indexOfComment("56") > 0);

        assertTrue(adapter.indexOfComment("55") >= 0);
        assertTrue(adapter.indexOfComment("56") > adapter.indexOfComment("55"));

        // The reply box starts the composer for the head comment rather than posting in place.
        activity.findViewById(R.id.news_detail_edit_comment).performClick();
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCommentActivity.class.getName(), compose.getComponent().getClassName());
        // parent_id is the head comment's id, and reviewName is its author's name taken from
        // user_list.
        assertEquals("55", compose.getStringExtra("parent_id"));
        assertEquals("ann", compose.getStringExtra("reviewName"));

        // The composer queries this flag from the server, so false is answered before it opens.
        server.answer("/v3/comment/app/comment/getReplaceWordFlog", 200, "{\"data\":{\"replace_word_flag\":false}}");
        // The post goes to the article's id, 700, taken from the comment data, not to the comment
        // id.
        server.answer("/articles/create_comment/700", 200, "{\"id\":\"57\",\"content\":\"Me too\"}");
        CreateCommentActivity composer = Robolectric.buildActivity(CreateCommentActivity.class, compose).setup().get();
        ((EditText) composer.findViewById(R.id.comment_content)).setText("Me too");
        // create() submits directly, without a click on a send button.
        composer.create();
        MainLooper.await(() -> server.written("/articles/create_comment/700") != null);

        String posted = server.written("/articles/create_comment/700");
        // The reply is sent with comment 55 as both its parent and its quote.
        assertTrue(posted, posted.contains("parent_comment_id=55"));
        assertTrue(posted, posted.contains("quote_id=55"));
    }

    @Test
    public void theArticlesAuthorGetsDeleteCommentOnAComment() throws Exception {
        // Replaces the reader from setUp with user 4, the id named by the article's author_id,
        // with canMiniTopEdit also set.
        UserEntity author = new UserEntity();
        author.id = 4;
        author.setUsername("writer");
        author.canMiniTopEdit = true;
        UserManager.getInstance().saveUser(author);
        // No replies and a comment_total of 0, so the head comment is the only comment row.
        server.answer("/v2/comment/55", 200, "{\"data\":{\"comment_total\":0,\"article\":{\"id\":\"700\",\"author_id\":\"4\"},"
                + "\"comment_info\":{\"id\":\"55\",\"user_id\":\"1\",\"content\":\"Great game\"},"
                + "\"user_list\":[{\"id\":1,\"username\":\"ann\"}]}}");
        SubCommentActivity activity = Robolectric.buildActivity(SubCommentActivity.class,
                SubCommentActivity.getIntent(RuntimeEnvironment.getApplication(), "55")).setup().get();
        RecyclerView list = activity.findViewById(R.id.comment_listView);
        SubCommentAdapter adapter = (SubCommentAdapter) list.getAdapter();
        // Math.max keeps the lookup at position 0 while the index is still negative; the wait
        // needs both a valid index and a bound view holder.
        MainLooper.await(() -> list.findViewHolderForAdapterPosition(Math.max(0, adapter.indexOfComment("55"))) != null && adapter.indexOfComment("55") >= 0);

        View row = list.findViewHolderForAdapterPosition(adapter.indexOfComment("55")).itemView.findViewById(R.id.commentRelative);
        // A down and then an up at the same point make a tap on the row.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling runs the posted work that shows the popup.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The popup's content is a LinearLayout whose children are the TextView items, read in
        // order.
        LinearLayout menu = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            items.append(((TextView) menu.getChildAt(i)).getText()).append('|');
        }
        // Each label is followed by a bar, so the check needs Delete comment directly followed by
        // Block user.
        assertTrue(items.toString(), items.toString().contains("Delete comment|Block user|"));
    }
}
