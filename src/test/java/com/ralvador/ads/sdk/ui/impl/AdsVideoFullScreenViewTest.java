/*
 * Builds the full-screen video ad view from hand-made children and binds it with an ad source read
 * from JSON by Gson. It checks that the advertiser, text and action fill the three TextViews. It
 * then checks that clicking the action starts an ADS_REPORT service with the click monitors and
 * opens the ad's link. AdsUtils.appContext is set for the test and cleared afterwards, since it is
 * static.
 */
package com.ralvador.ads.sdk.ui.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.AdsService;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The video interstitial shows the own ad's advertiser, text and button; its button reports the click and opens the ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsVideoFullScreenViewTest {

    /**
     * appContext is a static field, so it is cleared here to keep this test's application from
     * leaking into later tests.
     */
    @After
    public void tearDown() {
        AdsUtils.appContext = null;
    }

    /**
     * Gives the child its id and adds it to the parent, so onFinishInflate can find it by that id.
     */
    private static <V extends View> V child(android.view.ViewGroup parent, V view, int id) {
        view.setId(id);
        parent.addView(view);
        return view;
    }

    @Test
    public void showsAnOwnAdAndOpensItOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        AdsUtils.appContext = activity.getApplication();
        AdsVideoFullScreenView view = new AdsVideoFullScreenView(activity);
        TextView name = child(view, new TextView(activity), R.id.name);
        TextView content = child(view, new TextView(activity), R.id.content);
        TextView action = child(view, new TextView(activity), R.id.action);
        // The action gets a GradientDrawable background before binding, the kind of background
        // whose colour can be changed at run time; the ad carries an adaction_color.
        action.setBackground(new GradientDrawable());
        child(view, new UnifyImageView(activity), R.id.video_cover);
        child(view, new FrameLayout(activity), R.id.video_player);
        // Called by hand after the children are added, as an inflater would do, so the view can
        // look up its five children.
        view.onFinishInflate();

        AdsModel model = new AdsModel();
        model.click_mon_arr = new ArrayList<>(Collections.singletonList("http://ads.test/click"));
        // Gson fills the source from JSON keys such as author_info and android_link_v2, the way a
        // server response is read.
        model.ad_source = new com.google.gson.Gson().fromJson("{\"author_info\":\"Kick Shop\",\"title\":\"Boots on sale\","
                + "\"adaction\":\"Buy now\",\"adaction_color\":\"#FF5500\",\"android_link_v2\":\"https://shop.example/boots\"}",
                AdsModel.AdSourceModel.class);
        view.setupView(model, 0f);

        assertEquals("Kick Shop", name.getText().toString());
        assertEquals("Boots on sale", content.getText().toString());
        assertEquals("Buy now", action.getText().toString());

        action.performClick();
        // The first service started after the click must be the report; its action and its URL
        // list extra are both checked.
        Intent report = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AdsService.ADS_REPORT, report.getAction());
        // The report carries the ad's click monitor list as a string ArrayList under the SDK's
        // extra key.
        assertEquals(model.click_mon_arr, report.getStringArrayListExtra("com.ralvador.ads.sdk.extra.ADS_REPORT_URLS"));
        // The opened activity's data is the android_link_v2 value from the JSON.
        assertEquals(Uri.parse("https://shop.example/boots"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
