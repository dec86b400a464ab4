/*
 * Tests feed video ads, which wrap a shared player view with a cover, texts and a download
 * progress bar. setUp resets the static continueTime and builds an activity, and the network
 * helper fakes the active connection before a view decides how to start. On Wi-Fi a tap on start
 * plays at once: the player registers as current, enters PREPARING and takes the manager's texture
 * view. On mobile data a size tip comes first, and only its continue button starts playback. Two
 * tests rebind a row to a second ad and check that progress from the first ad's download no longer
 * reaches its seek bar.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsTTVideoNormalSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoCoverSimpleView;
import com.ralvador.ads.sdk.ui.impl.AdsVideoNormalSimpleView;
import com.ralvador.ads.sdk.utils.AdsDownloadManager;
import com.ralvador.core.CoreApp;
import com.renrebex.video.CurrentPlayerHolder;
import com.renrebex.video.JZMediaManager;
import com.renrebex.video.JZVideoPlayer;
import com.renrebex.video.state.PlayStateHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/** A video ad in the feed: its cover and texts, and a tap that plays it in the shared player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsVideoViewsTest {
    /**
     * Shared by videoAd() and the assertions on the media manager's current URL.
     */
    private static final String URL = "http://ad.example/clip.mp4";
    private Activity activity;

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        CoreApp.init(RuntimeEnvironment.getApplication());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        // Reset to zero so the later assertNotEquals proves that the continue button wrote a new
        // value.
        PlayStateHolder.continueTime = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Replaces the connectivity manager's active network with a connected one of the given type
     * and subtype, which the player checks when start is tapped.
     */
    private void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A video ad with one cover image, a length of 75 seconds and a stated size of "3.2MB", the
     * two values the mobile-data tip formats.
     */
    private static AdsModel videoAd() {
        AdsModel ad = new AdsModel();
        ad.aid = "v-1";
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "New boots";
        ad.ad_source.app_name = "Boot shop";
        ad.ad_source.video_url = URL;
        ad.ad_source.video_time = "75";
        ad.ad_source.vflow = "3.2MB";
        AdsModel.AdSourceModel.ImageModel cover = new AdsModel.AdSourceModel.ImageModel();
        cover.pic = "http://ad.example/cover.jpg";
        ad.ad_source.image = new ArrayList<>();
        ad.ad_source.image.add(cover);
        return ad;
    }

    @Test
    public void onWifiATapOnStartPlaysTheAdInTheSharedPlayer() {
        // Wi-Fi, with no subtype.
        network(ConnectivityManager.TYPE_WIFI, 0);
        AdsVideoNormalSimpleView view = (AdsVideoNormalSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_video_item_type_normal, null);
        activity.setContentView(view);
        view.setupView(videoAd(), new AdsRequestModel("12", "1", "55"), false);

        AdsVideoPlayerView player = view.findViewById(R.id.ads_video);
        assertEquals("New boots", ((TextView) view.findViewById(R.id.ads_title)).getText().toString());
        // Before any tap the cover is shown and the player stays in its normal, idle state.
        assertEquals(View.VISIBLE, player.findViewById(R.id.thumb2).getVisibility());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        // The tap goes to the player's own start button, not to the row.
        player.findViewById(R.id.start).performClick();

        assertSame(player, CurrentPlayerHolder.getCurrent());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(URL, JZMediaManager.CURRENT_PLAYING_URL);
        // The manager's single texture view has been moved into this player's container, so the
        // frames draw here.
        assertSame(player.textureViewContainer, JZMediaManager.textureView.getParent());
    }

    @Test
    public void aRowBoundToAnotherAdNoLongerShowsTheFirstAdsDownload() {
        AdsVideoNormalSimpleView view = (AdsVideoNormalSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_video_item_type_normal, null);
        activity.setContentView(view);
        AdsModel first = videoAd();
        // Only the first ad gets a download link, and the second ad bound below has none.
        first.ad_source.android_link = "http://127.0.0.1:1/first.apk";
        view.setupView(first, new AdsRequestModel("12", "1", "55"), false);
        // Rebinding the same row view to a different ad, as a recycled list row would be.
        view.setupView(videoAd(), new AdsRequestModel("12", "1", "55"), false);
        // Runs any main-thread work the two bindings posted before the download starts.
        shadowOf(Looper.getMainLooper()).idle();

        // Starts the first ad's download through the manager singleton.
        AdsDownloadManager.getInstance().toggleDownload(activity, first.ad_source.android_link);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the download's first progress, 0

        // The seek bar stays hidden because the row is no longer bound to that link.
        assertEquals(View.GONE, view.getSeekBar().getVisibility());
    }

    @Test
    public void aPlayerRowBoundToAnotherAdNoLongerShowsTheFirstAdsDownload() {
        // The same rebinding check for the player-style row, with its own layout and a link
        // different from the previous test's.
        AdsTTVideoNormalSimpleView view = (AdsTTVideoNormalSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_tt_video_item_type_normal, null);
        activity.setContentView(view);
        AdsModel first = videoAd();
        first.ad_source.android_link = "http://127.0.0.1:1/tt-first.apk";
        view.setupView(first, new AdsRequestModel("12", "1", "55"), false);
        view.setupView(videoAd(), new AdsRequestModel("12", "1", "55"), false);
        shadowOf(Looper.getMainLooper()).idle();

        AdsDownloadManager.getInstance().toggleDownload(activity, first.ad_source.android_link);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the download's first progress, 0

        assertEquals(View.GONE, view.getSeekBar().getVisibility());
    }

    @Test
    public void onMobileDataTheSizeTipComesFirstAndContinuePlays() throws InterruptedException {
        // Mobile data on LTE, which makes the player ask first instead of playing.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        AdsVideoCoverSimpleView view = (AdsVideoCoverSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_video_item_type_cover, null);
        activity.setContentView(view);
        view.setupView(videoAd(), new AdsRequestModel("12", "1", "55"), false);
        AdsVideoPlayerView player = view.findViewById(R.id.ads_video);

        player.findViewById(R.id.start).performClick();

        assertEquals(View.VISIBLE, player.mTipLayout.getVisibility());
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        // No player has been registered, so nothing has started playing yet.
        assertNull(CurrentPlayerHolder.getCurrent());
        // The tip formats the length and the size: 75 seconds becomes "1:15", and "3.2MB" is shown
        // as given.
        assertEquals(activity.getString(R.string.video_size_new, "1:15", "3.2MB"),
                ((TextView) player.findViewById(R.id.video_size)).getText().toString());

        Thread.sleep(600); // taps within 500 ms of the last one are ignored
        player.findViewById(R.id.continue_play).performClick();

        assertEquals(View.GONE, player.mTipLayout.getVisibility());
        // Pressing continue records a nonzero continueTime on the static holder.
        assertNotEquals(0, PlayStateHolder.continueTime);
        assertSame(player, CurrentPlayerHolder.getCurrent());
        assertEquals(URL, JZMediaManager.CURRENT_PLAYING_URL);
    }
}
