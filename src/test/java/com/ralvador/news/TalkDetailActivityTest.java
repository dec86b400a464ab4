/*
 * Drives the talk detail screen against canned server answers, under a chosen network transport.
 * openTalk prepares the app singletons and fakes the active network's transport. It then answers
 * the detail and comment paths, follows the router link, builds the started activity, and waits
 * until the list holds at least three items and the content text is filled. The first test checks
 * the rendered texts, the player's data source and the intent a single tap starts. The second
 * first resets the mobile-play confirmation time and releases the shared player, then checks the
 * tip and the continue button.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mzule.activityrouter.router.Routers;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.fullscreen.PLVideoTextureActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.videolib.play.VideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.MainLooper;
import standin.ServerTest;

/** A talk link shows the talk over its comments with its video playing in place; a tap on the playing video opens the video's link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class TalkDetailActivityTest extends ServerTest {

    /**
     * Returns the detail screen once it has loaded. The transport argument is a
     * NetworkCapabilities transport constant. The shadowed capabilities are set on the currently
     * active network, so code that asks for the active network's capabilities sees that transport.
     */
    private TalkDetailActivity openTalk(int transport) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both initialisers take the application and run before the activity is built, so the
        // screen's setup finds them ready.
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities network = ShadowNetworkCapabilities.newInstance();
        shadowOf(network).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), network);
        // The detail body carries the values the first test asserts: content, up_total 12 and
        // comments_total 1 for the counts line, video_time 00:42 and size 3.1M for the size line,
        // and video_src as the player's source.
        server.answer("/v2/talk/detail/8", 200, "{\"id\":\"8\",\"content\":\"Training day\",\"up_total\":\"12\",\"comments_total\":\"1\","
                + "\"author\":{\"id\":3,\"username\":\"Club TV\"},\"video_info\":{\"video_src\":\"https://video.localhost/8.mp4\",\"title\":\"Save\","
                + "\"video_width\":\"1280\",\"video_height\":\"720\",\"video_time\":\"00:42\",\"size\":\"3.1M\","
                + "\"video_scheme\":\"ralvador://v1/videoFullscreen/talk/8\"}}");
        // The comment list holds one entry, matching the comment_total of 1 here and
        // comments_total in the detail body.
        server.answer("/v2/talk/8/comment", 200, "{\"data\":{\"comment_total\":\"1\",\"next\":\"\","
                + "\"comment_list\":[{\"id\":5,\"content\":\"Great save\",\"created_at\":\"2026-12-01 10:00:00\",\"user\":{\"id\":4,\"username\":\"fan\"}}]}}");

        // The test fails if the router reports the link as not handled. The intent the router
        // started is read from the application's shadow and used to build the activity.
        assertTrue(Routers.open(app, "ralvador://v2/talk/detail/8"));
        TalkDetailActivity activity = Robolectric.buildActivity(TalkDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.talk_list);
        // Building the activity does not mean the answers have been applied yet, so the main
        // looper runs until at least three adapter items exist and the content text is non-empty.
        MainLooper.await(() -> list.getAdapter().getItemCount() >= 3 && activity.findViewById(R.id.talk_content) != null
                && ((TextView) activity.findViewById(R.id.talk_content)).getText().length() > 0);
        return activity;
    }

    @Test
    public void talkLinkShowsTheTalkAndItsCommentsWithItsVideoPlaying() throws Exception {
        TalkDetailActivity activity = openTalk(NetworkCapabilities.TRANSPORT_WIFI);
        assertEquals("Training day", ((TextView) activity.findViewById(R.id.talk_content)).getText().toString());
        // The counts line joins up_total 12 and comments_total 1 from the detail body into "12
        // likes · 1 comments".
        assertEquals("12 likes · 1 comments", ((TextView) activity.findViewById(R.id.talk_counts)).getText().toString());
        assertEquals("Duration 00:42, size 3.1M", ((TextView) activity.findViewById(R.id.video_size)).getText().toString());
        // On Wi-Fi the shared player already holds video_src without any confirmation step.
        assertEquals("https://video.localhost/8.mp4", VideoPlayerManager.getInstance().getDataSource().getData());

        ViewGroup player = activity.findViewById(R.id.player_view);
        View picture = player.getChildAt(0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // no double tap
        // A single click on the player's first child starts the fullscreen screen.
        picture.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(PLVideoTextureActivity.class.getName(), video.getComponent().getClassName());
        // The default of 0 passed here would show up if the extra were missing, so reading 1
        // proves the screen put status 1 on the intent.
        assertEquals(1, video.getIntExtra("status", 0));
    }

    @Test
    public void onMobileDataTheVideoWaitsForContinue() throws Exception {
        // Zeroes the static confirmation time so no value left by another test changes whether the
        // tip shows.
        ApiConfig.mobilePlayConfirmTime = 0;
        // The player manager is a shared singleton. Releasing it keeps a source set by the Wi-Fi
        // test from satisfying the later data source check.
        VideoPlayerManager.getInstance().release();
        TalkDetailActivity activity = openTalk(NetworkCapabilities.TRANSPORT_CELLULAR);
        // On cellular the tip is visible and nothing has been attached to the player view yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_layout).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.player_view)).getChildCount());

        // Continue hides the tip and hands video_src to the player, which the next two checks
        // confirm.
        activity.findViewById(R.id.continue_play).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tip_layout).getVisibility());
        assertEquals("https://video.localhost/8.mp4", VideoPlayerManager.getInstance().getDataSource().getData());
        // Leaves the static field at zero for the tests that run after this one.
        ApiConfig.mobilePlayConfirmTime = 0;
    }
}
