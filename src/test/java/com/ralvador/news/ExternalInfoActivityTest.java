/*
 * Opens a weibo post on a tall 360 by 900 dp screen with canned post and comment answers. The
 * first test waits for the comment list to fill and checks that its parent is the swipe refresh
 * layout. It then finds the row showing "Come on!", checks the list has height, and checks that
 * the comment text sits under the author's name. The second test checks that Send with an empty
 * field shows the unable_nocontent toast, and that after text is entered it posts to the
 * create_comment path.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.MainLooper;
import standin.ServerTest;

/** A weibo post (ralvador://weibo/<id>): its comments list fills the room above the comment field and Send, inside its pull-to-refresh, each comment below its author's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin", qualifiers = "w360dp-h900dp")
public class ExternalInfoActivityTest extends ServerTest {

    /**
     * Image loading is set up before rows and avatars bind.
     */
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheCommentsInsideItsRefreshLayout() throws Exception {
        server.answer("/v2/wall/weibo/801", 200, "{\"id\":801,\"content\":\"Matchday\",\"author\":{\"username\":\"Riverside FC\"}}");
        // Only one comment is served, with author Mara.
        server.answer("/weibos/comments/801", 200, "{\"total\":1,\"comments\":[{\"id\":\"1\",\"content\":\"Come on!\","
                + "\"created_at\":\"2026-12-15 18:05:00\",\"user\":{\"id\":\"3\",\"username\":\"Mara\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalInfoActivity.class)
                .putExtra("id", "801").putExtra("type", "weibo");
        ExternalInfoActivity activity = Robolectric.buildActivity(ExternalInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.comment_listdata);
        // The wait asks for more than two adapter entries even though one comment is served, so
        // the count includes rows beyond the comments themselves.
        MainLooper.await(() -> list.getAdapter().getCount() > 2);

        // The list's direct parent must be the refresh layout, not only a view somewhere beneath
        // it.
        assertSame(activity.findViewById(R.id.swipe_refresh_layout), list.getParent());
        // A one-element array lets the lambda record the row, because captured locals must be
        // effectively final.
        View[] row = new View[1];
        MainLooper.await(() -> {
            // Requesting layout on each poll lets the ListView create child views, which exist
            // only for rows that have been laid out.
            list.getRootView().requestLayout();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.comment_item_content);
                if (content != null && "Come on!".contentEquals(content.getText())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        // The list must have non-zero height and the row must have been found.
        assertTrue("list " + list.getHeight(), list.getHeight() > 0 && row[0] != null);
        View name = row[0].findViewById(R.id.name), content = row[0].findViewById(R.id.comment_item_content);
        // The content's top at or below the name's bottom means the comment text is laid out under
        // the name, not beside or over it.
        assertTrue("name bottom " + name.getBottom() + ", content top " + content.getTop(), name.getHeight() > 0 && content.getTop() >= name.getBottom());
    }

    @Test
    public void sendAsksForATextThenPostsIt() throws Exception {
        // Only the post path is answered here, since this test is about sending, not about listing
        // comments.
        server.answer("/v2/wall/weibo/801", 200, "{\"id\":801,\"content\":\"Matchday\"}");
        ExternalInfoActivity activity = Robolectric.buildActivity(ExternalInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ExternalInfoActivity.class).putExtra("id", "801").putExtra("type", "weibo")).setup().visible().get();
        activity.findViewById(R.id.news_detail_send_comment).performClick();
        // An empty field must yield the unable_nocontent toast on the first click.
        assertEquals(activity.getString(R.string.unable_nocontent), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.news_detail_edit_comment)).setText("Eight it is");
        // The second click, with text present, must reach the server.
        activity.findViewById(R.id.news_detail_send_comment).performClick();
        MainLooper.await(() -> server.written("/weibos/create_comment/801") != null);
        // Only the prefix content=Eight is checked, so how the body encodes the following space
        // does not affect the test.
        assertTrue(server.written("/weibos/create_comment/801"), server.written("/weibos/create_comment/801").contains("content=Eight"));
    }
}
