/*
 * Exercises the page pop-up ad flow against the test server. showPop fetches the ad list for a
 * page key, keeps it in PopAdsManager's map under that key, and shows a HomePopDialog when an ad
 * exists. The tests wait on the main looper for the dialog or for the map, because the result
 * arrives only after showPop has returned.
 */
package com.ralvador.news.homepop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.core.ImageLoader;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;
import standin.ServerTest;

/** A page's pop-up ad comes from the ad server, shows over the page, and a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PopAdsManagerTest extends ServerTest {
    /**
     * HomePopupManager and PopAdsManager hold static state. Each test therefore starts from an
     * empty popup queue, no current popup, the manager disabled and no ads map.
     */
    @Before
    public void clear() {
        HomePopupManager.popupQueue.clear();
        HomePopupManager.currentPopup = null;
        HomePopupManager.enabled = false;
        PopAdsManager.setAdsMap(null);
    }

    @Test
    public void thePopupAdShowsAndItsTapOpensTheLink() throws Exception {
        String link = server.url() + "/ads/land/pop";
        // The server's reply holds one popup ad whose android_link is the landing URL built above
        // and whose image is served from the same server.
        server.answer("/ads/plat/v4", 200, "{\"addata\":[{\"aid\":\"pop-1\",\"ad_type\":\"popup\",\"ad_source\":{"
                + "\"title\":\"Derby week\",\"android_link\":\"" + link + "\",\"image\":[{\"pic\":\"" + server.url() + "/ads/img/pop.png\"}]}}],\"sdk\":[]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DQDAds.init(activity.getApplication());
        ImageLoader.init(activity, activity.getCacheDir());

        PopAdsManager.showPop(activity, "derby");
        MainLooper.await(() -> ShadowDialog.getLatestDialog() instanceof HomePopDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomePopDialog);
        assertTrue(dialog.isShowing());
        // The map is keyed by the page name passed to showPop; one popup ad came back, so that
        // key's list holds one.
        assertEquals(1, PopAdsManager.getAdsMap().get("derby").size());

        // Tapping the background view opens the ad's android_link as the started intent's data and
        // dismisses the dialog.
        dialog.findViewById(R.id.iv_bg).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(link, opened.getDataString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withoutAdsNothingShows() throws Exception {
        server.answer("/ads/plat/v4", 200, "{\"addata\":[],\"sdk\":[]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DQDAds.init(activity.getApplication());

        PopAdsManager.showPop(activity, "quiet");
        // The map turning non-null marks the fetch as finished. With no ad data the page gets an
        // empty list and no popup becomes current.
        MainLooper.await(() -> PopAdsManager.getAdsMap() != null);

        assertTrue(PopAdsManager.getAdsMap().get("quiet").isEmpty());
        assertEquals(null, HomePopupManager.currentPopup);
    }
}
