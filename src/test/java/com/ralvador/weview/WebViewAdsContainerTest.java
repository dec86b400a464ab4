/*
 * Tests of the ad overlay laid over a ScrolledWebView. The caller wires the overlay to the page by
 * calling attachWebView and setting the page's scroll listener to the overlay's own. After that,
 * showVideoView places the ad box at the model's offsetY, and page scrolling shifts the box up by
 * the same amount. Closing hides the container, and drags on a WebViewAdsView scroll the page
 * underneath. page() gives the web view fixed scroll metrics because no real content loads in
 * Robolectric. drag() sends a full touch gesture in evenly spaced steps.
 */
package com.ralvador.weview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvador.ads.sdk.ui.impl.AdsBannerSimpleView;
import com.ralvador.news.model.H5VideoModel;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The web page's ad container laid over the page: its ad shown where the page says, moved with the page, and drags on it scrolling the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "mdpi")
public class WebViewAdsContainerTest {

    /**
     * A 320 by 180 video slot whose top is offsetY pixels down the page.
     */
    private static H5VideoModel place(int offsetY) {
        H5VideoModel model = new H5VideoModel();
        model.setWidth(320);
        model.setHeight(180);
        model.setOffsetY(offsetY);
        return model;
    }

    /** A loaded page 3000 px tall in a 800 px window, with the container over it as a caller joins them. */
    private static ScrolledWebView page(Activity activity, CustomScrollFrameLayout over) {
        // The web view and the overlay share one 480 by 800 root, so the overlay covers the page
        // exactly. The overlay is added second, so it sits on top and gets touches first.
        FrameLayout root = new FrameLayout(activity);
        ScrolledWebView web = new ScrolledWebView(activity) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // When measured with unspecified height, the page reports 3000 px, as a loaded
                // page would. Any other measure falls through to the normal path.
                if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.UNSPECIFIED) {
                    setMeasuredDimension(480, 3000);
                } else {
                    super.onMeasure(widthSpec, heightSpec);
                }
            }

            @Override
            protected int computeVerticalScrollRange() {
                // A 3000 px range, an 800 px extent and the real scrollY as offset give a maximum
                // scroll of 3000 - 800 = 2200. This lets scrollTo and drags move the page without
                // content.
                return 3000;
            }

            @Override
            protected int computeVerticalScrollExtent() {
                return 800;
            }

            @Override
            protected int computeVerticalScrollOffset() {
                return getScrollY();
            }
        };
        root.addView(web, new FrameLayout.LayoutParams(480, 800));
        root.addView(over, new FrameLayout.LayoutParams(480, 800));
        // Setting the root as the activity content attaches both views to a window, so layout and
        // touch dispatch work.
        activity.setContentView(root);
        return web;
    }

    private static void drag(View view, float fromY, float toY) {
        // Every event shares the same down time. The moves are 100 ms apart and the up comes at
        // 500 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            // The moves land on quarter steps. For 700 to 500 that is 650, 600, 550 and 500.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void showsItsAdWhereThePageSaysFollowsThePageAndCloses() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewAdsContainer container = new WebViewAdsContainer(activity);
        ScrolledWebView web = page(activity, container);
        container.attachWebView(web);
        web.setOnScrollChangeListener(container.getOnScrollChangeListener());

        // With offset 500 and height 180, the box gets topMargin 500 and height 180, as asserted
        // below.
        container.showVideoView("http://v.example/a.mp4", place(500), null, null);
        ViewGroup ads = container.findViewById(R.id.video_player);
        // The ad view is the first child of the video_player group.
        AdsBannerSimpleView banner = (AdsBannerSimpleView) ads.getChildAt(0);
        assertEquals("广告", ((TextView) banner.findViewById(com.ralvador.ads.sdk.R.id.ads_label)).getText().toString());
        View box = container.findViewById(R.id.videobox);
        assertEquals(500, ((FrameLayout.LayoutParams) box.getLayoutParams()).topMargin);
        assertEquals(180, box.getLayoutParams().height);

        // The scroll reaches the box through the listener set above: 500 - 120 = 380.
        web.scrollTo(0, 120);
        assertEquals(380, ((FrameLayout.LayoutParams) box.getLayoutParams()).topMargin);

        // Close hides the whole container, not only the box.
        container.findViewById(R.id.close_video).performClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void dragsOnTheAdsViewScrollThePageAndItsBoxFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewAdsView adsView = new WebViewAdsView(activity);
        ScrolledWebView web = page(activity, adsView);
        adsView.attachWebView(web);
        web.setOnScrollChangeListener(adsView.getOnScrollChangeListener());
        adsView.showVideoView("http://v.example/a.mp4", place(300), null, null);
        // For WebViewAdsView, the view's own layout params carry the offset; there is no inner
        // box.
        assertEquals(300, ((FrameLayout.LayoutParams) adsView.getLayoutParams()).topMargin);

        // Dragging up 200 px scrolls the page down. Touch slop can take part of the distance, so
        // only a positive scroll is asserted, with the margin staying at 300 minus that scroll.
        drag(adsView, 700, 500);
        assertTrue("scrolled " + web.getScrollY(), web.getScrollY() > 0);
        assertEquals(300 - web.getScrollY(), ((FrameLayout.LayoutParams) adsView.getLayoutParams()).topMargin);
    }
}
