/*
 * Opens the game centre fragment without any server and checks what it shows straight after
 * commitNow. It expects four children in the recommended-games row, a visible top area, and five
 * games once header and footer views are subtracted. It then sends a down and an up touch to the
 * banner gallery. The pull-to-refresh layout must be disabled while the touch is down and enabled
 * again after the up.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.core.CoreApp;
import com.ralvador.news.R;
import com.ralvador.news.view.GameHeadGalleryView;
import com.ralvador.news.view.PullLoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game centre tab: its header and game list, and the banner pager keeping the pull-to-refresh out of its way. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameCenterFragmentTest {

    @Test
    public void gameCenterShowsItsHeaderAndGamesAndTheBannerHoldsOffTheRefresh() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // CoreApp and ImageLoader are both set up first, since the plain test application does not
        // set them up.
        CoreApp.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GameCenterFragment.newInstance()).commitNow();

        LinearLayout recommended = activity.findViewById(R.id.layout_game_new_container);
        // These counts are read with no waiting, so this content must be present as soon as the
        // view is created.
        assertEquals(4, recommended.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_game_top).getVisibility());
        ListAdapter games = ((PullLoadMoreListView) activity.findViewById(R.id.lv_game)).getAdapter();
        assertEquals(5, games.getCount() - ((PullLoadMoreListView) activity.findViewById(R.id.lv_game)).getHeaderViewsCount()
                - ((PullLoadMoreListView) activity.findViewById(R.id.lv_game)).getFooterViewsCount());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        GameHeadGalleryView gallery = activity.findViewById(R.id.game_header_gallery_view);
        // Both events use one timestamp and the point (1, 1); only the action differs between
        // them.
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, in that order.
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(refresh.isEnabled());
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(refresh.isEnabled());
    }
}
