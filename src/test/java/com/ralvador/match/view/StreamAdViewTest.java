/*
 * Tests the ad view laid over a live stream, for both of its entry points: an own image ad passed
 * as an AdsModel, and an SDK feed ad passed with its AdsModel. Before each test a bare activity
 * hosts a FrameLayout standing for the live view, and the view is inflated from its layout into
 * it. Each show call gets a callback that appends to a shared list, so a test can see when control
 * is handed on. Time moves only through the paused main looper.
 */
package com.ralvador.match.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.core.CoreApp;
import com.ralvador.core.ImageLoader;
import com.ralvador.match.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stream ad shows an ad over the live view for its time, counting the seconds down, then hands on to what follows. */
@RunWith(RobolectricTestRunner.class)
public class StreamAdViewTest {
    /**
     * Fresh for each test; it is inflated in setUp, which runs before every test.
     */
    private StreamAdView view;
    /**
     * Records each hand-on callback, so the tests can check both whether it ran and how often.
     */
    private final List<String> next = new ArrayList<>();

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout live = new FrameLayout(activity);
        activity.setContentView(live);
        // Inflating with the live frame as parent but without attaching gives the view FrameLayout
        // layout params; it is then added by hand.
        view = (StreamAdView) LayoutInflater.from(activity).inflate(R.layout.view_stream_ad, live, false);
        live.addView(view);
    }

    /**
     * Builds an ad whose source has exactly one image with the given picture URL, plus optional
     * video URL and time. The first test waits 3000 ms for a show time of 3000, so the tests treat
     * show_time as milliseconds.
     */
    private static AdsModel ad(String pic, String videoUrl, String videoTime, int showTime) {
        AdsModel model = new AdsModel();
        model.ad_source = new AdsModel.AdSourceModel();
        model.ad_source.image = new ArrayList<>();
        AdsModel.AdSourceModel.ImageModel image = new AdsModel.AdSourceModel.ImageModel();
        image.pic = pic;
        model.ad_source.image.add(image);
        model.ad_source.video_url = videoUrl;
        model.ad_source.video_time = videoTime;
        model.ad_source.show_time = showTime;
        return model;
    }

    @Test
    public void theOwnImageAdCountsDownItsTimeThenTheLiveGoesOn() {
        // With no video URL this is an image ad. The mute control stays hidden, and the countdown
        // label is filled at once.
        view.showDQDAd(ad("http://img.example/ad.jpg", null, null, 3000), () -> next.add("live"));
        ViewGroup container = view.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, view.findViewById(R.id.mute).getVisibility());
        assertFalse(((TextView) view.findViewById(R.id.time)).getText().toString().isEmpty());

        // After exactly 3000 ms the callback has run once, giving ["live"], and the view has
        // emptied its container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Collections.singletonList("live"), next);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aFeedVideoAdShowsItsCoverUntilTheSdkShowsIt() {
        View sdkView = new View(view.getContext());
        List<TTFeedAd.AdInteractionListener> listeners = new ArrayList<>();
        // A fake feed ad returns fixed values. Its 15-second video duration matches the final
        // wait. registerViewForInteraction captures the listener the view hands over, so the test
        // can fire the show event itself.
        TTFeedAd feedAd = new TTFeedAd() {
            public int getImageMode() { return 5; }
            public List<TTImage> getImageList() { return Collections.emptyList(); }
            public double getVideoDuration() { return 15; }
            public View getAdView() { return sdkView; }
            public void registerViewForInteraction(ViewGroup c, List<View> clicks, List<View> creatives, AdInteractionListener l) {
                listeners.add(l);
            }
            public int getInteractionType() { return 3; }
            public ComplianceInfo getComplianceInfo() { return null; }
            public TTImage getIcon() { return null; }
        };
        // A show time of 0 is passed here. The cover picture comes from the AdsModel's image,
        // because the feed ad's own image list is empty.
        view.showTTAd(feedAd, ad("http://img.example/cover.jpg", null, null, 0), () -> next.add("live"));
        // The SDK's ad view itself, not a copy or wrapper, is the container's first child.
        assertSame(sdkView, ((ViewGroup) view.findViewById(R.id.container)).getChildAt(0));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_place_holder).getVisibility());

        // Firing the captured listener acts as the SDK reporting the ad shown, and this is what
        // hides the cover placeholder.
        listeners.get(0).onAdShow(feedAd);
        assertEquals(View.GONE, view.findViewById(R.id.iv_place_holder).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // contains rather than equals: the test only requires the hand-on to have happened within
        // the video's 15 seconds.
        assertTrue(next.contains("live"));
    }
}
