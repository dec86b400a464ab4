/*
 * Launches the app through StartApp with a global config whose news menu holds four tabs, the last
 * with a long label. The test taps that fourth title in the MagicIndicator strip of the main
 * screen's title bar, then checks that the title lies wholly inside the strip's bounds on screen.
 * The fixed screen size and native graphics give the titles measured widths, so together they can
 * be wider than the strip.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralvador.module.news.R;
import com.ralvador.news.start.StartApp;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.MainLooper;
import standin.ServerTest;

/** The news home's tab strip in the main screen's title bar, with more tabs than it has room for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start", "com.ralvador.news.fragment"}, qualifiers = "w411dp-h891dp")
public class BaseNews2FragmentTest extends ServerTest {

    @Test
    public void aSelectedTabsTitleIsBroughtIntoTheStrip() throws Exception {
        // Builds a JSON array of four menu entries with ids 1 to 4, each pointing at its own tabs
        // URL on the inherited server; a comma goes before every entry but the first.
        String menus = "";
        String[] labels = {"Headlines", "Transfers", "Results", "Women's Super League"};
        for (int i = 0; i < labels.length; i++) {
            menus += (i == 0 ? "" : ",") + "{\"id\":\"" + (i + 1) + "\",\"label\":\"" + labels[i] + "\",\"api\":\"" + server.url() + "/v1/tabs/" + (i + 1) + "\",\"type\":\"\"}";
        }
        // Answered before launch, so the start's config request gets these news menus.
        server.answer("/app/global/2/android.json", 200, "{\"menus\":{\"news\":[" + menus + "]}}");
        Activity main = StartApp.launch(StartApp.startIntent("", ""));
        MagicIndicator strip = main.findViewById(R.id.base_news_indicator2);
        // Index 3 is "Women's Super League", the last and longest title.
        View fourth = (View) ((CommonNavigator) strip.getNavigator()).getPagerTitleView(3);
        fourth.performClick();
        // The lambda never returns true; positions are read only after this wait, and the strip
        // must have scrolled toward the tapped title by then for the assertion to pass.
        MainLooper.await(() -> false);

        // Both positions are on-screen x values. The title's left edge must be at or right of the
        // strip's left edge, and its right edge at or left of the strip's right edge. With the
        // strip at 0 and 1000 wide, a 250-wide title at 700 passes (ends at 950) and one at 900
        // fails (ends at 1150).
        int[] at = new int[2];
        int[] title = new int[2];
        strip.getLocationOnScreen(at);
        fourth.getLocationOnScreen(title);
        assertTrue("title " + title[0] + "+" + fourth.getWidth() + " in strip " + at[0] + "+" + strip.getWidth(),
                title[0] >= at[0] && title[0] + fourth.getWidth() <= at[0] + strip.getWidth());
    }
}
