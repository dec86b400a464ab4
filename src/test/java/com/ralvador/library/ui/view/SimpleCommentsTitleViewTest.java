/*
 * Inflates the screen layout that holds SimpleCommentsTitleView and drives its comment count.
 * Turning the count on shows the given text, and a tap on it reaches the listener. Turning it off
 * hides the count while its text stays set.
 */
package com.ralvador.library.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The article screen's title bar (SimpleCommentsTitleView in activity_subscription_detail), driven as SubscriptionDetailActivity drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleCommentsTitleViewTest {

    @Test
    public void showsTheCountWhenCommentsAreOnAndItsTapsReachTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image loader is initialised before setContentView, so it is ready by the time the
        // layout is inflated.
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        activity.setContentView(R.layout.activity_subscription_detail);
        SimpleCommentsTitleView title = activity.findViewById(R.id.simple_title_view);
        StringBuilder taps = new StringBuilder();
        // The adapter lets the test override only onCommentClick. A tap that reached any other
        // callback would leave taps empty, and the check below would fail.
        title.setListener(new SimpleCommentsTitleView.CommentsListenerAdapter() {
            @Override
            public void onCommentClick() {
                taps.append("comments ");
            }
        });
        TextView comments = title.getCommentTextView();

        title.getTextView().setText("Club TV");
        // The second argument decides visibility. Here it is true, so the count view must be
        // VISIBLE and show the given text.
        title.setCommentCount("12 comments", true);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals("12 comments", comments.getText().toString());
        comments.performClick();
        assertEquals("comments ", taps.toString());

        // The same text with false hides the view as INVISIBLE rather than GONE, so the count
        // keeps its place in the bar.
        title.setCommentCount("12 comments", false);
        assertEquals(View.INVISIBLE, comments.getVisibility());
    }
}
