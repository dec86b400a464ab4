package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.qq.e.comm.managers.GDTAdSdk;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.SdkListHelper;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsResponseModel;
import com.ralvador.news.databinding.BaseSplashLayoutBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKSplashViewTest {

    /** What the splash tells its listener. */
    private final List<String> heard = new ArrayList<>();
    private final SplashAdListener listener = new SplashAdListener() {
        @Override public void onNoAD() { heard.add("noad"); }
        @Override public void onADClicked() { heard.add("click"); }
        @Override public void onADTick(long millisUntilFinished) { }
        @Override public void onADShow() { heard.add("show"); }
    };

    @After
    public void tearDown() {
        GDTAdSdk.nextFill = false;
    }

    /**
     * The splash layout's SDK view keeps the server's SDK list; the next start fetches that slot's
     * splash early and shows it once the server names the same network, and hands back "no ad" when
     * the network has no fill.
     */
    @Test
    public void keptSdkListLoadsTheSdkSplashNextStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DQDAds.init(activity.getApplication());
        AdsModel sdkAd = new AdsModel();
        sdkAd.setOrigin("");
        sdkAd.sdk_id = "splash-slot";
        AdsResponseModel response = new AdsResponseModel();
        response.addata = Collections.singletonList(sdkAd);
        response.sdk = Collections.singletonList(sdkAd);

        // First start: nothing was fetched early, so the splash hears no ad; the list is kept.
        BaseSplashLayoutBinding first = BaseSplashLayoutBinding.inflate(activity.getLayoutInflater());
        first.gdtSplashView.preLoad(first.logoIcon);
        first.gdtSplashView.setAdModel(response, listener);

        // Next start with a fill: the kept slot is fetched and shown in the view.
        GDTAdSdk.nextFill = true;
        BaseSplashLayoutBinding next = BaseSplashLayoutBinding.inflate(activity.getLayoutInflater());
        next.gdtSplashView.preLoad(next.logoIcon);
        next.gdtSplashView.setAdModel(response, listener);
        assertEquals(1, next.gdtSplashView.getChildCount());

        // And without one: nothing shows, the splash goes on.
        GDTAdSdk.nextFill = false;
        BaseSplashLayoutBinding empty = BaseSplashLayoutBinding.inflate(activity.getLayoutInflater());
        empty.gdtSplashView.preLoad(empty.logoIcon);
        empty.gdtSplashView.setAdModel(response, listener);
        assertEquals(0, empty.gdtSplashView.getChildCount());
        assertEquals(Arrays.asList("noad", "show", "noad"), heard);
    }

    /** Once the server names another network the splash hears no ad, and a load answer after that is not shown. */
    @Test
    public void aLoadAfterNoAdIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DQDAds.init(activity.getApplication());
        AdsModel kept = new AdsModel();
        kept.setOrigin("");
        kept.sdk_id = "splash-slot";
        SdkListHelper.saveSdkList(activity.getApplication(), Collections.singletonList(kept));
        AdsModel other = new AdsModel();
        other.setOrigin("other");
        AdsResponseModel response = new AdsResponseModel();
        response.addata = Collections.singletonList(other);

        GDTAdSdk.nextFill = true;
        BaseSplashLayoutBinding splash = BaseSplashLayoutBinding.inflate(activity.getLayoutInflater());
        splash.gdtSplashView.preLoad(splash.logoIcon);
        splash.gdtSplashView.setAdModel(response, listener);
        splash.gdtSplashView.onADLoaded();

        assertEquals(0, splash.gdtSplashView.getChildCount());
        assertEquals(Collections.singletonList("noad"), heard);
    }

    /** A server answer without ad data tells the listener there is no ad. */
    @Test
    public void anAnswerWithoutAdsHearsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DQDAds.init(activity.getApplication());
        AdsResponseModel response = new AdsResponseModel();
        response.addata = Collections.emptyList();

        BaseSplashLayoutBinding splash = BaseSplashLayoutBinding.inflate(activity.getLayoutInflater());
        splash.gdtSplashView.preLoad(splash.logoIcon);
        splash.gdtSplashView.setAdModel(response, listener);

        assertEquals(Collections.singletonList("noad"), heard);
    }
}
