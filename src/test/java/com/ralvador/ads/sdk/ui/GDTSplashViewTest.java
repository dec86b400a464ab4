/*
 * Tests the splash view around the ad SDK. Static switches on GDTAdSdk decide whether the next
 * load fills or fails, and SplashAD.last exposes the most recent splash so its click and close can
 * be fired.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GDTSplashViewTest {

    /**
     * Resets the static switches so a fill or error set here cannot leak into the next test.
     */
    @After
    public void tearDown() {
        GDTAdSdk.nextFill = false;
        GDTAdSdk.nextError = null;
    }

    /** A fill shows in the view (PRESENT) and its click and dismiss reach the listener; no fill gives NOADD. */
    @Test
    public void loadAdTracksStateAndForwardsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        // Extends the empty listener, so only these four callbacks are overridden.
        GDTSplashView.SplashAdListener listener = new GDTSplashView.EmptySplashAdListener() {
            @Override public void onADPresent() { heard.add("present"); }
            @Override public void onADClicked() { heard.add("click"); }
            @Override public void onADDismissed() { heard.add("dismiss"); }
            @Override public void onNoAD() { heard.add("noad"); }
        };
        GDTAdSdk.nextFill = true;
        GDTSplashView view = new GDTSplashView(activity);
        // Binds with no ad model; only the listener is used here.
        view.setAdModel(null, listener);
        view.loadAd(activity, new View(activity));
        assertEquals(GDTSplashView.State.PRESENT, view.getState());
        // A filled splash adds one child view to the splash view.
        assertEquals(1, view.getChildCount());
        SplashAD.last.click();
        SplashAD.last.close();

        GDTAdSdk.nextFill = false;
        // With no fill and an error set, the load reports no ad and the state becomes NOADD.
        GDTAdSdk.nextError = new AdError(5004, "no ad");
        GDTSplashView empty = new GDTSplashView(activity);
        empty.setAdModel(null, listener);
        empty.loadAd(activity, new View(activity));
        assertEquals(GDTSplashView.State.NOADD, empty.getState());
        // One shared list across both views shows the first view's three events arriving in order
        // before the second view's "noad".
        assertEquals(java.util.Arrays.asList("present", "click", "dismiss", "noad"), heard);
    }
}
