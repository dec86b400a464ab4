package com.ralvador.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The live chat room: its share and favourite buttons show their picture with room to tap. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ChatStudioActivityTest extends ServerTest {

    @Test
    public void shareAndFavouriteShowTheirPicture() {
        ChatStudioActivity activity = Robolectric.buildActivity(ChatStudioActivity.class,
                ChatStudioActivity.getIntent(RuntimeEnvironment.getApplication(), "1000000001")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.news_detail_top_share, R.id.news_detail_fav}) {
            ImageView button = activity.findViewById(id);
            assertTrue("button " + button.getWidth() + "x" + button.getHeight(), button.getDrawable() != null && button.getHeight() > 0);
        }
    }
}
