/*
 * Follows the first of two recommended account cards and checks that FeedRecommendAdapter sends
 * the follow request and removes that card from the list it was given. A user row with an access
 * token is first written through AppContentProvider and the reply for the follow path is set up.
 * The test then waits until the adapter's list shrinks.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.FrameLayout;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.model.gson.NewsGsonModel;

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

/** Following a recommended account posts the follow with the cards' ids; with no next recommendation the card goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class FeedRecommendAdapterTest extends ServerTest {

    private static NewsGsonModel card(String userId) {
        NewsGsonModel model = new NewsGsonModel();
        model.user_id = userId;
        return model;
    }

    @Test
    public void followingACardTakesItOut() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // Registers AppContentProvider under its authority so the user row below can be inserted
        // through the content resolver.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        ContentValues cv = new ContentValues();
        cv.put("_id", 0);
        cv.put("user_id", 42);
        cv.put("access_token", "tok-42");
        RuntimeEnvironment.getApplication().getContentResolver().insert(AppContentProvider.User.CONTENT_URI, cv);
        // The follow path ends in the first card's user_id, 7.
        server.answer("/user/follow/7", 200, "{\"relation\":\"following\"}");
        List<NewsGsonModel> list = new ArrayList<>();
        list.add(card("7"));
        list.add(card("8"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedRecommendAdapter adapter = new FeedRecommendAdapter(activity, list);

        // The holder is created for view type 0 and bound to position 0, which is the card for
        // user 7.
        FeedRecommendAdapter.FollowViewHolder holder = (FeedRecommendAdapter.FollowViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // Clicking the card's linearLayout is what starts the follow.
        holder.getBinding().linearLayout.performClick();
        // The card is removed only after the reply comes back, so the test waits on the main
        // looper until the list passed to the adapter holds one card. The check sees the removal
        // because the adapter changes that same list object.
        MainLooper.await(() -> list.size() == 1);

        assertEquals("8", list.get(0).user_id);
        // The request body lists every card's user_id comma-joined and form-encoded, so "7,8" is
        // sent as 7%2C8.
        assertTrue(server.written("/user/follow/7").contains("recommend_ids=7%2C8"));
    }
}
