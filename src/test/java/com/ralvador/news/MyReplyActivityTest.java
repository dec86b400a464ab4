/*
 * Signs in user 7 by saving a user with a token and answers that user's timeline with one article
 * comment. It then opens MyReplyActivity, reads the list's inner adapter past its header wrapper,
 * waits for the one row and builds it. Clicking the row's reply content must start
 * NewsDetailActivity with the article's id.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.NewsExtraModel;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** My replies lists the signed-in user's reply timeline from the server; a comment on an article opens that article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MyReplyActivityTest extends ServerTest {

    @Test
    public void myCommentsAreListedAndOpenTheirArticle() throws Exception {
        // The app utilities and the image loader are set up before any screen is built.
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setUsername("player");
        user.setAccess_token("tok-7");
        // The saved user's id 7 has to match the /users/timeline/7 path answered below.
        UserManager.getInstance().saveUser(user);
        server.answer("/users/timeline/7", 200, "{\"id\":7,\"next\":\"\",\"timeline\":[{\"type\":\"comment\",\"comment\":"
                + "{\"id\":5,\"type\":\"article\",\"content\":\"What a header!\",\"created_at\":\"2026-12-15 09:00:00\","
                + "\"article\":{\"id\":91001,\"title\":\"Derby ends level after late equaliser\"}}}]}");

        MyReplyActivity activity = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // The list wraps its adapter for header and footer views, and the wrapped adapter counts
        // only the replies.
        ListAdapter replies = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        MainLooper.await(() -> replies.getCount() == 1);
        // getView builds the row directly, without laying out the list.
        View row = replies.getView(0, null, list);
        assertEquals("What a header!", ((TextView) row.findViewById(R.id.content)).getText().toString());

        row.findViewById(R.id.reply_content).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The article id is the number 91001 in the reply but is read back as the string "91001"
        // from the extra.
        assertEquals("91001", ((NewsExtraModel) opened.getParcelableExtra(NewsDetailActivity.EXTRA_NEWS)).getNewsId());
    }
}
