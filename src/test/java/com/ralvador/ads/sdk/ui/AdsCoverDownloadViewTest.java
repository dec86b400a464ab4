/*
 * Rebinds one download cover cell from a first ad to a second, then starts a download of the first
 * ad's link and checks that the cell does not show that download's progress. The download manager
 * is a shared singleton, so the cell must follow only the ad it currently shows.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsCoverDownloadSimpleView;
import com.ralvador.ads.sdk.utils.AdsDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A download ad with a cover in a list: its cell follows the download of the ad it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsCoverDownloadViewTest {

    private static AdsModel downloadAd(String link) {
        AdsModel ad = new AdsModel();
        ad.ad_source = new AdsModel.AdSourceModel();
        ad.ad_source.title = "Boot shop app";
        ad.ad_source.android_link = link;
        return ad;
    }

    @Test
    public void aCellBoundToAnotherAdNoLongerShowsTheFirstAdsDownload() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AdsUtils.appContext = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cell is inflated without a parent and then made the content view, so it is attached
        // to a window.
        AdsCoverDownloadSimpleView view = (AdsCoverDownloadSimpleView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_item_type_cover_download, null);
        activity.setContentView(view);
        AdsModel first = downloadAd("http://127.0.0.1:1/cover-first.apk");
        view.setupView(first, new AdsRequestModel("12", "1", "55"));
        view.setupView(downloadAd("http://127.0.0.1:1/cover-second.apk"), new AdsRequestModel("12", "1", "55"));
        // Runs the work posted by the two setupView calls before the download starts.
        shadowOf(Looper.getMainLooper()).idle();

        AdsDownloadManager.getInstance().toggleDownload(activity, first.ad_source.android_link);
        // Only one task runs: the first progress callback for the first ad. Had the cell kept
        // listening to that ad, it would now show its seek bar and hide the download text.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the download's first progress, 0

        assertEquals(View.GONE, view.getSeekBar().getVisibility());
        assertEquals(View.VISIBLE, view.getDownLoadTv().getVisibility());
    }
}
