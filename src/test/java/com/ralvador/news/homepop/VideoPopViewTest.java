/*
 * Shows a VideoPopView over an activity with an ad whose only video has already been written to
 * the ad cache. It then checks playback, the summary, the tap-through and the close button. The
 * static app references for AppCore, CoreApp and AdsUtils are set by hand before any view is made.
 * The pop is set up and shown twice with the same ad, since the first round ends with it hidden
 * after the tap.
 */
package com.ralvador.news.homepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.ui.AdsSimpleVideoView;
import com.ralvador.core.AppCore;
import com.ralvador.core.CoreApp;
import com.ralvador.module.news.R;
import com.renrebex.video.JZMediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/** The search page's video pop plays the ad's cached video with its summary; a tap opens the ad, the close button tells the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoPopViewTest {

    @Test
    public void theAdsCachedVideoPlaysATapOpensTheAdAndCloseTellsThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppCore's static application field is filled by reflection before any view is built.
        ReflectionHelpers.setStaticField(AppCore.class, "application", app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        CoreApp.init(app);
        AdsUtils.appContext = app;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty file at the path AdsUtils gives for the video URL is enough for the pop to play
        // the local copy. That is why the playing URL checked below equals this file's path and
        // not the remote URL.
        File cached = new File(AdsUtils.getCachePath(null, "http://ads.test/pop.mp4"));
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        AdsModel ad = new AdsModel();
        ad.aid = "pop-2";
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.android_link = "http://ads.test/land";
        ad.ad_source.summary = "Search week offer";
        ad.ad_source.video = new ArrayList<>();
        AdsModel.AdSourceModel.ImageModel video = new AdsModel.AdSourceModel.ImageModel();
        video.video_url = "http://ads.test/pop.mp4";
        ad.ad_source.video.add(video);
        VideoPopView pop = new VideoPopView(activity);
        activity.setContentView(pop);
        boolean[] closed = {false};

        pop.setData(ad, () -> closed[0] = true);
        pop.showPop();
        // Idling the main looper runs the work showPop posted, so visibility and the playing URL
        // are settled before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertEquals(cached.getPath(), JZMediaManager.CURRENT_PLAYING_URL);
        assertEquals("Search week offer", ((TextView) pop.findViewById(R.id.tv_nike_news_video_pop_summary)).getText().toString());

        ((AdsSimpleVideoView) pop.findViewById(R.id.asvv_ads_news_video_pop_full_video)).performClick();
        // The tap on the full video view opened the ad's android_link and hid the pop.
        assertEquals("http://ads.test/land", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, pop.getVisibility());

        pop.setData(ad, () -> closed[0] = true);
        pop.showPop();
        // The close button hides the pop and runs the callback given to setData, which flips
        // closed to true.
        pop.findViewById(R.id.iv_nike_news_video_pop_close).performClick();
        assertEquals(View.GONE, pop.getVisibility());
        assertTrue(closed[0]);
    }
}
