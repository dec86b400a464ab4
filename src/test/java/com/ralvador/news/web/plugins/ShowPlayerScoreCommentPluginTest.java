/*
 * Follows a page's "showPlayerScoreCommentView" call from the bridge through to
 * ScoreCreateCommentActivity and the network requests it makes. pageOpensComposer builds a web
 * view with the default plugins, makes the page call the action, captures the started intent and
 * launches the composer from it. The tests then read the star view, change the rating and the
 * text, publish, and inspect what the test server received for the comment and for the poll
 * commit. setUp registers the content provider, initialises the app, core and image loader, and
 * saves user 3; signOut logs that user out after each test.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvador.core.AccountManager;
import com.ralvador.core.CoreApp;
import com.ralvador.core.UserManager;
import com.ralvador.news.R;
import com.ralvador.news.ScoreCallback;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.ui.base.create.article.ScoreCreateCommentActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.base.WebPluginFactory;
import com.ralvador.news.web.base.WebViewWrapper;
import com.ralvador.news.web.base.WebViewWrapperTest;

import org.junit.After;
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

/** A page's "showPlayerScoreCommentView" call (a default plugin) opens the score composer for the player; posting sends the comment and the rating. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class ShowPlayerScoreCommentPluginTest extends ServerTest {
    /**
     * The vote has five options scored 5 down to 1, with o3 marked voted, so the composer should
     * open showing three stars. article_id 900 ends up in the comment URL
     * "/playerscore/create_comment/900".
     */
    private static final String PAYLOAD = "{\"article_id\":\"900\",\"player_info\":{\"name\":\"Rivera\"},"
            + "\"vote_info\":{\"id\":\"31\",\"type\":1,\"options\":[{\"id\":\"o5\",\"score\":5},{\"id\":\"o4\",\"score\":4},"
            + "{\"id\":\"o3\",\"score\":3,\"voted\":true},{\"id\":\"o2\",\"score\":2},{\"id\":\"o1\",\"score\":1}]}}";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        AppUtils.init(app);
        CoreApp.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        UserEntity user = new UserEntity();
        user.id = 3;
        user.setUsername("reader");
        // The user is saved before any composer opens, and the @After method removes it so later
        // tests start signed out.
        UserManager.getInstance().saveUser(user);
    }

    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    /** The page calls the plugin with the payload; returns the composer it starts. */
    private static ScoreCreateCommentActivity pageOpensComposer(String payload) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedJsBridgeWebView web = new NestedJsBridgeWebView(activity);
        WebViewWrapper wrapper = new WebViewWrapper(web, new FrameLayout(activity), WebViewWrapperTest.pageOf(activity), null);
        wrapper.setPluginFactory(new WebPluginFactory(wrapper, wrapper.getPageHelper()).addDefaultPlugins());

        WebViewWrapperTest.pageCalls(web, "showPlayerScoreCommentView", payload);
        // The plugin starts the composer from the host activity, so the intent is read from that
        // activity's shadow and not from the application's.
        Intent compose = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreCreateCommentActivity.class.getName(), compose.getComponent().getClassName());
        // Building the composer from the captured intent gives it exactly the extras the plugin
        // put in.
        return Robolectric.buildActivity(ScoreCreateCommentActivity.class, compose).setup().get();
    }

    /**
     * Both answers are needed for any post: the replace-word flag check, and the comment create
     * call for article 900.
     */
    private static void answerComment() {
        server.answer("/v3/comment/app/comment/getReplaceWordFlog", 200, "{\"data\":{\"replace_word_flag\":false}}");
        server.answer("/playerscore/create_comment/900", 200, "{\"id\":\"77\",\"content\":\"Strong game\"}");
    }

    @Test
    public void opensTheScoreComposerAndPostsTheCommentWithTheRating() throws Exception {
        ScoreCreateCommentActivity composer = pageOpensComposer(PAYLOAD);
        // Inside the star view's first child, index 1 is the player's name and index 2 is the
        // RatingBar. These casts follow the layout's child order, so a layout change breaks them.
        ViewGroup stars = (ViewGroup) ((ViewGroup) composer.findViewById(R.id.mScoreStarView)).getChildAt(0);
        assertEquals(View.VISIBLE, composer.findViewById(R.id.mScoreStarView).getVisibility());
        assertEquals("Rivera", ((TextView) stars.getChildAt(1)).getText().toString());
        RatingBar ratingBar = (RatingBar) stars.getChildAt(2);
        // Three stars come from option o3, the one the payload marks as voted.
        assertEquals(3f, ratingBar.getRating(), 0f);

        List<JsonObject> scored = new ArrayList<>();
        // Collects each JsonObject passed to the score callback. Registering it with
        // AccountManager before publishing is how the test sees the score result.
        ScoreCallback lists = scored::add;
        AccountManager.getInstance().register(lists);
        answerComment();
        // The poll answer reports o5 as voted, with "allscore" 4.2 over a total of 9.
        server.answer("/poll/commit", 200, "{\"id\":\"31\",\"total\":9,\"allscore\":\"4.2\",\"options\":[{\"id\":\"o5\",\"score\":5,\"voted\":true}]}");
        // Rating 5 matches option o5, whose id the poll commit must then carry.
        ratingBar.setRating(5f);
        ((EditText) composer.findViewById(R.id.comment_content)).setText("Strong game");
        ViewGroup title = composer.findViewById(R.id.simple_title_view);
        // Uses the title bar's last child as the publish button, so this depends on that button
        // staying last.
        title.getChildAt(title.getChildCount() - 1).performClick(); // the title bar's publish button
        // Waits for both the comment request and the callback, because either one can complete
        // after the other.
        MainLooper.await(() -> server.written("/playerscore/create_comment/900") != null && !scored.isEmpty());
        // Unregistering stops the lambda from collecting score callbacks in later tests.
        AccountManager.getInstance().unregister(lists);

        // The request body is form-encoded, so the check looks for "content=Strong" rather than
        // the full text with its space.
        assertTrue(server.written("/playerscore/create_comment/900"), server.written("/playerscore/create_comment/900").contains("content=Strong"));
        String vote = server.written("/poll/commit");
        // The commit body must name poll 31 and option o5, the option chosen by the five-star
        // rating.
        assertTrue(vote, vote.contains("id=31") && vote.contains("=o5"));
        // The callback reports the user's score as "user_scored", here "5" from the rating set
        // above.
        assertEquals("5", scored.get(0).get("user_scored").getAsString());
    }

    @Test
    public void untouchedStarsPostTheCommentWithoutAVote() throws Exception {
        ScoreCreateCommentActivity composer = pageOpensComposer(PAYLOAD);
        answerComment();
        ((EditText) composer.findViewById(R.id.comment_content)).setText("Strong game");
        // create() posts the same way the publish button does. With the stars left at the preset
        // three, no vote should be sent.
        composer.create();
        MainLooper.await(() -> server.written("/playerscore/create_comment/900") != null);
        // A null result means the server never received a poll commit.
        assertNull(server.written("/poll/commit"));
    }

    @Test
    public void aPayloadWithoutAVoteClosesTheComposer() throws Exception {
        // With no vote_info in the payload, the composer finishes itself as soon as it starts.
        assertTrue(pageOpensComposer("{\"article_id\":\"900\"}").isFinishing());
    }
}
