/*
 * Covers two display points of the live chat room. After setup and an idle looper, the share and
 * favourite image buttons each have a drawable and a non-zero height. The chat adapter, given a
 * message with an image url but no width, still shows its gif layout. The second test builds a
 * bare Activity only to serve as a context.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvador.news.adapter.ChatRoomAdapter;
import com.ralvador.news.model.ChatStudioMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.ServerTest;

/** The live chat room: its share and favourite buttons show their picture with room to tap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ChatStudioActivityTest extends ServerTest {

    @Test
    public void shareAndFavouriteShowTheirPicture() {
        ChatStudioActivity activity = Robolectric.buildActivity(ChatStudioActivity.class,
                ChatStudioActivity.getIntent(RuntimeEnvironment.getApplication(), "1000000001")).setup().get();
        // Idling runs the work posted during setup, so the buttons have been laid out when their
        // height is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.news_detail_top_share, R.id.news_detail_fav}) {
            ImageView button = activity.findViewById(id);
            // The message carries the button's width and height, so a failure shows the measured
            // size.
            assertTrue("button " + button.getWidth() + "x" + button.getHeight(), button.getDrawable() != null && button.getHeight() > 0);
        }
    }

    @Test
    public void aPictureSentWithoutItsWidthStillShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatStudioMessageModel message = new ChatStudioMessageModel(0);
        message.image = new ChatStudioMessageModel.ImageEntity();
        // Only the url is set; width and height keep their defaults, which is the case under test.
        message.image.url = "https://img.example/goal.jpg";

        // A null convert view forces a fresh row, and the FrameLayout serves as the parent for its
        // layout params.
        View row = new ChatRoomAdapter(activity, Collections.singletonList(message)).getView(0, null, new FrameLayout(activity));

        assertEquals(View.VISIBLE, row.findViewById(R.id.simple_gif_layout).getVisibility());
    }
}
