/*
 * Checks MallActivity's ComplexTitleView for two tabs, chosen with the "position" extra. For each
 * tab it checks the title text and whether the centre title view is visible. On the first tab it
 * also clicks the left view, which must finish the activity.
 */
package com.ralvador.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvador.library.ui.view.ComplexTitleView;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.ServerTest;

/** The mall screen's title bar (ComplexTitleView): the title follows the tab, the message entry shows on the centre tab only, the left button closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MallActivityTitleTest extends ServerTest {

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Tab 0 is used for the home tab and tab 3 for the centre tab. After setup, the main looper is
     * advanced by two seconds of scheduled time so that posted and delayed work runs before the
     * views are read.
     */
    private static MallActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("position", tab);
        MallActivity mall = Robolectric.buildActivity(MallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return mall;
    }

    @Test
    public void homeTabTitlesTheMallWithoutTheMessageEntryAndTheLeftButtonCloses() {
        MallActivity mall = open(0);
        ComplexTitleView title = mall.findViewById(R.id.simple_title_view);
        assertEquals(mall.getString(R.string.lib_main_title_mall), ((TextView) title.findViewById(R.id.tv_mall_title)).getText().toString());
        // On the home tab the view returned by getMMallCenterTitleView must be GONE. It takes no
        // space in the bar.
        assertEquals(View.GONE, mall.getMMallCenterTitleView().getVisibility());

        // mLeftView is the bar's public left control. Clicking it should put the activity into the
        // finishing state.
        title.mLeftView.performClick();
        assertTrue(mall.isFinishing());
    }

    @Test
    public void centreTabShowsTheMessageEntry() {
        // Tab index 3 is the one that gives the centre title and shows the centre title view.
        MallActivity mall = open(3);
        ComplexTitleView title = mall.findViewById(R.id.simple_title_view);
        assertEquals(mall.getString(R.string.title_mall_center), ((TextView) title.findViewById(R.id.tv_mall_title)).getText().toString());
        assertEquals(View.VISIBLE, mall.getMMallCenterTitleView().getVisibility());
    }
}
