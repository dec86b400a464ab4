/*
 * Checks that two inline players react to a connectivity broadcast by making mTipLayout visible
 * when the active network turns cellular. switchToMobileData rewrites the shadow
 * ConnectivityManager's capabilities for the active network, sends CONNECTIVITY_ACTION and idles
 * the main looper so registered receivers run. Each test first gets the player listening, through
 * onResume for JZVideoPlayerStandardView2 and registerReceiver for JZVideoPlayerStandardView3, and
 * removes the receiver after its assertion.
 */
package com.ralvador.core.player.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.CoreApp;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.player.entity.VideoInfoEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.renrebex.video.JZVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The inline players' network receivers: on a switch to mobile data the player shows its data-use tip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerConnectionReceiversTest {
    /**
     * Shared by setUp and switchToMobileData; the activity hosts each player as its content view.
     */
    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ImageLoader.init(app, app.getCacheDir());
        CoreApp.init(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * The capabilities are changed before the broadcast is sent, so a receiver that reads the
     * network on CONNECTIVITY_ACTION already sees the cellular transport.
     */
    private void switchToMobileData() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Attached to the current active network, so a lookup of the active network's capabilities
        // reports TRANSPORT_CELLULAR.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered when the main looper is idled; the caller's assertion relies
        // on that having happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNewsPlayerResumedShowsTheTipOnMobileData() {
        JZVideoPlayerStandardView2 player = new JZVideoPlayerStandardView2(activity);
        activity.setContentView(player);
        // autoPlay with an empty NewsGsonModel, then onResume, set this player listening; onPause
        // after the assertion stops it.
        player.autoPlay(activity, false, 0, "0", new NewsGsonModel());
        player.onResume();

        switchToMobileData();

        assertEquals(View.VISIBLE, player.mTipLayout.getVisibility());
        player.onPause();
    }

    @Test
    public void theGroupPlayerShowsTheTipOnMobileData() {
        JZVideoPlayerStandardView3 player = new JZVideoPlayerStandardView3(activity);
        activity.setContentView(player);
        VideoInfoEntity video = new VideoInfoEntity();
        video.setId("v1");
        // setData with a video id, then registerReceiver, set this player listening;
        // unregisterReceiver after the assertion removes it.
        player.setData(activity, video, null);
        player.registerReceiver();

        switchToMobileData();

        assertEquals(View.VISIBLE, player.mTipLayout.getVisibility());
        player.unregisterReceiver();
    }
}
