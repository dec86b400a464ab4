/*
 * Binds a community feed video ad and drives the feedback popup opened from its close mark. The
 * popup's reasons come from the "negative_model" JSON written to the "ads_sdk" shared preferences
 * before the view exists. Picking a reason must both dismiss the popup and hide the ad view.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.ads.sdk.ui.impl.AdsNativeDqdVideoCommunityCommonView;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad feedback popup, opened from the close mark of a community feed ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackAdWindowTest {

    /** The close mark opens the popup with the kept reasons; picking one closes it and hides the ad. */
    @Test
    public void closeMarkOpensReasonsAndPickingOneHidesTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image loader is initialised before the ad view is inflated.
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        // The negative-feedback choices the ad server gave, as the ad SDK keeps them.
        activity.getSharedPreferences("ads_sdk", Context.MODE_PRIVATE).edit()
                .putString("negative_model", "{\"report_list\":[\"Not interested\",\"Seen it\"],\"no_ad_reasons\":[]}").commit();
        // Inflated with no parent and then set as the content view, so the popup has a window to
        // anchor to.
        AdsNativeDqdVideoCommunityCommonView view = (AdsNativeDqdVideoCommunityCommonView) LayoutInflater.from(activity)
                .inflate(R.layout.ads_native_dqd_video_community_common, null);
        activity.setContentView(view);
        AdsModel model = new AdsModel();
        model.ad_source = new AdsModel.AdSourceModel();
        model.ad_source.title = "Boots on sale";
        model.ad_source.video_url = "https://video.example/boots.mp4";
        view.setupView(model, new AdsRequestModel("tab", "2", "1"), false, false);

        // The close mark is the view with id ads_download_close.
        view.findViewById(R.id.ads_download_close).performClick();
        // The popup is found as the latest one the application showed.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof FeedbackAdWindow);
        assertTrue(popup.isShowing());
        RecyclerView reasons = popup.getContentView().findViewById(R.id.recycler_view);
        // Two items, one for each report_list entry in the stored JSON.
        assertEquals(2, reasons.getAdapter().getItemCount());

        // The list is measured at 1080 pixels wide and laid out by hand, since a RecyclerView
        // creates its child rows only during layout, and getChildAt(0) needs one.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        TextView first = reasons.getChildAt(0).findViewById(R.id.text_item);
        assertEquals("Not interested", first.getText().toString());
        first.performClick();
        // Runs the main-looper tasks the pick posted before the popup and the view are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        // The picked reason hides the ad itself with GONE.
        assertEquals(View.GONE, view.getVisibility());
    }
}
