/*
 * Exercises the base activity through a minimal subclass that inflates one title bar into a plain
 * frame. One check covers setup: the window's decor view ends with a swipe-back layout, and the
 * base class binds mTitleView to the view carrying the title bar id. Another covers startActivity:
 * it copies the incoming referer list into the outgoing intent, appends this page's generic name
 * and passes the routed raw URL on. The last shows that night() attaches an overlay view and day()
 * detaches it.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.swipe.SwipeBackLayout;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The base page most screens extend: swipe-to-close frame, title bar, referer chain, night overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseDqdActivityTest {

    /**
     * The title view gets the titlebar_layout id after inflation, because the base class is
     * expected to find it by that id. The cast requires the layout's root view to be a
     * DeprecatedTitleView.
     */
    public static class TitlePage extends BaseDqdActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            DeprecatedTitleView title = (DeprecatedTitleView) LayoutInflater.from(this)
                    .inflate(R.layout.view_titlebar_usercenter, root, false);
            title.setId(R.id.titlebar_layout);
            root.addView(title);
            setContentView(root);
        }

        /**
         * This name is what a page started from here finds at the end of its referer chain.
         */
        @Override
        public String getPageGenericName() {
            return "/test/page";
        }
    }

    /**
     * setup runs create through resume, so the content view and the decor are in place when a test
     * inspects them.
     */
    private ActivityController<TitlePage> open(Intent intent) {
        return Robolectric.buildActivity(TitlePage.class, intent).setup();
    }

    @Test
    public void pageGetsTheSwipeFrameAndItsTitleBar() {
        TitlePage page = open(new Intent()).get();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        // The last child of the decor is checked, not a fixed index, so the swipe frame must be
        // added after everything else.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof SwipeBackLayout);
        assertNotNull(page.mTitleView);
        assertSame(page.findViewById(R.id.titlebar_layout), page.mTitleView);
        assertFalse(page.isStartSwipeFinish());
    }

    @Test
    public void startedPageGetsTheRefererChainAndThisPagesScheme() {
        Intent opening = new Intent();
        ArrayList<String> before = new ArrayList<>();
        before.add("/home");
        opening.putExtra("multi_refer", before);
        // The router's raw-URL key carries the link that opened this page; it should reappear as
        // msg_refer on the next page's intent.
        opening.putExtra(com.github.mzule.activityrouter.router.Routers.KEY_RAW_URL, "ralvador://test/page");
        TitlePage page = open(opening).get();
        // With a single earlier entry, the referer the page reports is just that entry.
        assertEquals("/home", page.getMultiReferer());

        // startActivity is called on the page itself so the base class can add its extras before
        // the shadow records the intent.
        page.startActivity(new Intent(page, TitlePage.class));

        Intent next = shadowOf(page).getNextStartedActivity();
        ArrayList<String> chain = next.getStringArrayListExtra("multi_refer");
        assertEquals("/home", chain.get(0));
        // The chain keeps the earlier entry first and this page's generic name last.
        assertEquals("/test/page", chain.get(chain.size() - 1));
        assertEquals("ralvador://test/page", next.getStringExtra("msg_refer"));
    }

    @Test
    public void nightPutsAnOverlayOverThePageAndDayTakesItAway() {
        TitlePage page = open(new Intent()).get();
        page.night();
        assertNotNull(page.getMNightView().getParent());
        // night is called twice before a single day, and the overlay still ends up detached, so
        // repeated night calls need only one day to undo.
        page.night();
        page.day();
        assertEquals(null, page.getMNightView().getParent());
    }
}
