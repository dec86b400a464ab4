/*
 * Opens a staff page for a fixed person id against canned detail and follow answers, then waits
 * until the pager has an adapter. It checks the name text and the vertical layout: the name sits
 * above the tab strip, and the pager starts below the tabs with a height above zero. top and
 * bottom measure in window coordinates, so views in different parents can be compared.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A staff member's page: the name and role in the head, the tabs and their pages under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class StaffInfoActivityTest extends ServerTest {

    @Before
    public void setUp() {
        // ImageLoader is set up before each test with the app's cache directory.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheNameInTheHeadAndThePagesUnderIt() throws Exception {
        server.answer("/data/v1/detail/person/5000000001", 200,
                "{\"base_info\":{\"person_name\":\"Marco Bellini\",\"person_en_name\":\"Head coach\"}}");
        // The follow state is answered as well, because the page asks for it alongside the detail.
        server.answer("/person/followed/5000000001", 200, "{\"followed\":false}");
        StaffInfoActivity activity = Robolectric.buildActivity(StaffInfoActivity.class,
                StaffInfoActivity.getIntent(RuntimeEnvironment.getApplication(), "5000000001")).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The adapter is set once the detail has loaded; idling the main looper then runs the
        // layout passes that update queued.
        MainLooper.await(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.player_name);
        View tabs = activity.findViewById(R.id.tab_layout);

        assertEquals("Marco Bellini", name.getText().toString());
        // The message carries both edges, so a failure shows the overlap in pixels.
        assertTrue(bottom(name) + " " + top(tabs), bottom(name) <= top(tabs));
        assertTrue("pager " + pager.getHeight(), top(pager) >= bottom(tabs) && pager.getHeight() > 0);
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Index 1 of the location array is the y coordinate in the window.
        return at[1];
    }

    private static int bottom(View view) {
        // Bottom edge is the window y plus the height; for example, a top of 200 with a height of
        // 60 gives 260.
        return top(view) + view.getHeight();
    }
}
