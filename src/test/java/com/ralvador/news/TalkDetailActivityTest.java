package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A talk link shows the talk over its comments; a tap on its video plays the video full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class TalkDetailActivityTest extends ServerTest {

    @Test
    public void talkLinkShowsTheTalkAndItsComments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        server.answer("/v2/talk/detail/8", 200, "{\"id\":\"8\",\"content\":\"Training day\",\"up_total\":\"12\",\"comments_total\":\"1\","
                + "\"author\":{\"id\":3,\"username\":\"Club TV\"},\"video_info\":{\"video_src\":\"https://video.localhost/8.mp4\",\"title\":\"Save\"}}");
        server.answer("/v2/talk/8/comment", 200, "{\"data\":{\"comment_total\":\"1\",\"next\":\"\","
                + "\"comment_list\":[{\"id\":5,\"content\":\"Great save\",\"user\":{\"id\":4,\"username\":\"fan\"}}]}}");

        assertTrue(Routers.open(app, "ralvador://v2/talk/detail/8"));
        TalkDetailActivity activity = Robolectric.buildActivity(TalkDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.talk_list);
        MainLooper.await(() -> list.getAdapter().getItemCount() >= 3 && activity.findViewById(R.id.talk_content) != null
                && ((TextView) activity.findViewById(R.id.talk_content)).getText().length() > 0);
        assertEquals("Training day", ((TextView) activity.findViewById(R.id.talk_content)).getText().toString());
        assertEquals("12 likes · 1 comments", ((TextView) activity.findViewById(R.id.talk_counts)).getText().toString());

        activity.findViewById(R.id.talk_video_layout).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://video.localhost/8.mp4", video.getStringExtra("url"));
    }
}
