/*
 * Launches the whole app through StartApp with a menu of three news tabs and one article answered
 * for each tab. It then clicks tab titles out of order and checks that the screen shows each tab's
 * article. The home helper searches nested child fragment managers for the first BaseNewsFragment,
 * withText finds a tab title by its text, and StartApp.describe gives the screen text that the
 * checks search.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** A news home tab page shows the rows its api answers, whichever place it has in the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start", "com.ralvador.news.fragment"})
public class NewsLatest2FragmentTest extends ServerTest {

    // Searches depth-first, so a fragment's children are checked before its later siblings.
    // Fragments that are not added are skipped, since getChildFragmentManager throws for a
    // fragment without a host.
    private static BaseNewsFragment home(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseNewsFragment) return (BaseNewsFragment) fragment;
            BaseNewsFragment inner = fragment.isAdded() ? home(fragment.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    // Depth-first search of the view tree for the first TextView whose text exactly equals the
    // given text; it returns null if none matches.
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // Answers one tab's api path with a single article whose id is 9, then the tab id, then 001
    // (e.g. 91001 for tab 1), titled with the given text.
    private void tab(String id, String title) {
        server.answer("/v1/tabs/" + id, 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"prev\":\"\",\"articles\":["
                + "{\"id\":\"9" + id + "001\",\"title\":\"" + title + "\",\"comments_total\":\"3\"}]}}");
    }

    @Test
    public void eachTabShowsItsRowsHoweverItIsReached() throws Exception {
        // The menu's api fields hold the server's own URLs, so each tab loads from the answers set
        // by tab(). The ids are 1, 2 and 4, which are not consecutive.
        server.answer("/app/global/2/android.json", 200, "{\"menus\":{\"news\":["
                + "{\"id\":\"1\",\"label\":\"Headlines\",\"api\":\"" + server.url() + "/v1/tabs/1\",\"type\":\"\"},"
                + "{\"id\":\"2\",\"label\":\"Transfers\",\"api\":\"" + server.url() + "/v1/tabs/2\",\"type\":\"\"},"
                + "{\"id\":\"4\",\"label\":\"Results\",\"api\":\"" + server.url() + "/v1/tabs/4\",\"type\":\"\"}]}}");
        tab("1", "Derby ends level");
        tab("2", "Striker joins on loan");
        tab("4", "Cup holders go through");
        // An answer for /fixed/getList with an empty next is also given before launch.
        server.answer("/fixed/getList", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\"}}");
        // startIntent is called with two empty strings.
        Activity main = StartApp.launch(StartApp.startIntent("", ""));
        BaseNewsFragment home = home(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        // two tabs away from the first, then the one between
        withText(home.requireView(), "Results").performClick();
        // The wait is on the described screen text rather than the click, because the tab's rows
        // arrive from the server after the click.
        MainLooper.await(() -> StartApp.describe(main).contains("Cup holders go through"));
        String shown = StartApp.describe(main);
        // Passing shown as the assertion message prints the whole screen description if the
        // article is missing.
        assertTrue(shown, shown.contains("Cup holders go through"));
        // Transfers, which sits between Headlines and Results, is reached second, going back by
        // one tab.
        withText(home.requireView(), "Transfers").performClick();
        MainLooper.await(() -> StartApp.describe(main).contains("Striker joins on loan"));
        shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("Striker joins on loan"));
    }
}
