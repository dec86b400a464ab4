/*
 * Starts one ApiServer over samples/api for the whole class. serversAd gets a real ad through
 * DQDAds by serving the sample ad answer with the server's own address filled in. The first test
 * binds that ad to an inflated picture ad view and checks the label and the countdown. It then
 * checks that tapping the picture starts an activity whose data is the ad's landing link on the
 * same server, and that tapping the time area calls onSkip and hides the view. The second test
 * builds an ad whose only image has just a pic address and expects the view to stay hidden.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.core.ImageLoader;
import com.ralvador.module.news.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.MainLooper;

/** The picture ad view shows the ad server's ad; a tap opens the ad's link, the skip button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PicAdsViewTest {
    /**
     * Shared by both tests. It is started once in startServer and reset at the start of the first
     * test.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    /** The first ad the stand-in server's sample answer gives for tag (also used by the ad-view tests of ads.sdk). */
    public static AdsModel serversAd(ApiServer server, String tag, AdsRequestModel request) throws Exception {
        // The answer for the ad path is registered before the request goes out. The {server} token
        // in the UTF-8 sample file is replaced with the server's address, so the links inside the
        // ad point back to this server.
        server.answer("/ads/plat/v4", 200, new String(java.nio.file.Files.readAllBytes(new File("samples/api/ads/plat/v4.json").toPath()), "UTF-8")
                .replace("{server}", server.url()));
        // Filled only by onSuccess. onError leaves it empty, and then the await below never sees
        // an item.
        final List<AdsModel> got = new ArrayList<>();
        DQDAds.request(new DQDAds.AdsResponse() {
            @Override
            public void onSuccess(List<AdsModel> list) {
                got.addAll(list);
            }

            @Override
            public void onError() {
            }
        }, tag, request);
        // Runs main looper work until the callback has added at least one ad, then returns the
        // first ad of the answer.
        MainLooper.await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void showsTheAdOpensItsLinkAndSkips() throws Exception {
        // Clears whatever earlier use of the shared server left behind, before serversAd registers
        // its answer.
        server.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DQDAds is initialised before serversAd calls DQDAds.request.
        DQDAds.init(activity.getApplication());
        ImageLoader.init(activity, activity.getCacheDir());
        AdsModel ad = serversAd(server, "pic", new AdsRequestModel("tab", "2", "1"));
        // Set to 5000 before binding. With that value the countdown text right after setupView is
        // 6.
        ad.ad_source.video_time = "5000";
        // Inflated without a parent and then made the content view, so the view is attached to the
        // activity window when it is bound.
        PicAdsView view = (PicAdsView) LayoutInflater.from(activity).inflate(R.layout.layout_pic_ads, null);
        activity.setContentView(view);
        final boolean[] skipped = {false};

        view.setupView(new PicAdsView.PicAdsCallback() {
            @Override
            public void onSkip() {
                skipped[0] = true;
            }

            @Override
            public void onFinished() {
            }
        }, ad);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Ad", ((TextView) view.findViewById(R.id.ad_label)).getText().toString());
        assertEquals("6", ((TextView) view.findViewById(R.id.time)).getText().toString());

        view.findViewById(R.id.pic_ad).performClick();
        // The landing link is read as the data string of the started intent. Its host is the
        // server address that was filled into the sample answer.
        assertEquals(server.url() + "/ads/land/season-tickets", shadowOf(activity).getNextStartedActivity().getDataString());

        view.findViewById(R.id.time_layout).performClick();
        // onSkip is awaited on the main looper, so the test also passes if it runs from posted
        // work rather than inside the click.
        MainLooper.await(() -> skipped[0]);
        assertTrue(skipped[0]);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void anAdWithoutPictureSizeStaysHidden() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.init(activity, activity.getCacheDir());
        PicAdsView view = (PicAdsView) LayoutInflater.from(activity).inflate(R.layout.layout_pic_ads, null);
        AdsModel ad = new AdsModel();
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.image = new ArrayList<>();
        AdsModel.AdSourceModel.ImageModel image = new AdsModel.AdSourceModel.ImageModel();
        image.pic = "http://127.0.0.1/no-size.png";
        ad.ad_source.image.add(image);

        // The callback is null, so any call to it during this setup would throw.
        view.setupView(null, ad);

        assertEquals(View.GONE, view.getVisibility());
    }
}
