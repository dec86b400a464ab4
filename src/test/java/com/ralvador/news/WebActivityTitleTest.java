/*
 * Opens WebActivity with a url, the title Match centre and a hideaddress extra, idling the main
 * looper so setup work finishes. With hideaddress "1" the inner bar shows the title and the
 * address bar is hidden. With "0" the address bar shows the url and the inner bar is hidden. Both
 * tests tap the visible bar's back button and expect the activity to finish; the view ids come
 * from com.renvato.core.R.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The web screen's two title bars: the inner bar (WebTitleViewInner) for the app's own pages, the address bar (WebTitleView) for other sites. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTitleTest {

    /**
     * hideAddress is put as a string extra, so the tests pass "1" and "0" rather than a boolean.
     */
    private static WebActivity open(String url, String hideAddress) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", "Match centre").putExtra("hideaddress", hideAddress);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void ownPageShowsItsTitleInTheInnerBarWhoseBackCloses() {
        // Both tests use the same url, so only the hideaddress extra decides which bar shows.
        WebActivity activity = open("https://pages.example/centre.html", "1");
        View inner = activity.findViewById(R.id.simple_title_view2);
        assertEquals(View.VISIBLE, inner.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.simple_title_view).getVisibility());
        assertEquals("Match centre", ((TextView) inner.findViewById(R.id.tv_title_big)).getText().toString());

        // Back on the inner bar finishes the activity.
        inner.findViewById(R.id.lib_title_web_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherSiteShowsItsAddressInTheWebBarWhoseBackCloses() {
        WebActivity activity = open("https://pages.example/centre.html", "0");
        View bar = activity.findViewById(R.id.simple_title_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.simple_title_view2).getVisibility());
        // The little title line of the address bar holds the url itself, not the given title.
        assertEquals("https://pages.example/centre.html", ((TextView) bar.findViewById(R.id.tv_title_little)).getText().toString());

        bar.findViewById(R.id.lib_title_web_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
