/*
 * Checks that GameDetailActivity, run under Robolectric, shows the game it is given, refreshes its
 * feed when pulled down and claims a gift on a tap. Each test first registers answers on the
 * inherited server for the paths the screen will request. It then builds the activity from
 * GameDetailActivity.getIntent with game id "5" and waits with MainLooper.await until the answer
 * has reached the views before asserting. The order matters: setup() starts the requests, so the
 * answers must be in place before the activity is built.
 */
package com.ralvador.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.core.UserManager;
import com.ralvador.news.R;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.GiftDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;
import standin.ServerTest;

/** A game's detail screen shows the game the stand-in server describes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GameDetailActivityTest extends ServerTest {
    @Before
    public void setUp() {
        // Gives the image loader the application and its cache directory before any activity in
        // this class is built, since each screen binds images as it fills.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheGameTheServerDescribes() throws Exception {
        // The game sits under data.game. Its title and comment are the values later read back from
        // tv_name and tv_info.
        server.answer("/game/detail", 200, "{\"data\":{\"game\":{\"id\":\"5\",\"title\":\"Club Manager\",\"comment\":\"Run a club\"}}}");
        server.answer("/game/feeds", 200, "{\"data\":[]}");
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                GameDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        // setup() only starts the request, and the name view stays empty until the answer is
        // applied. The assertions therefore wait for non-empty text instead of running straight
        // away.
        MainLooper.await(() -> name.getText().length() > 0);

        assertEquals("Club Manager", name.getText().toString());
        assertEquals("Run a club", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void pullingTheFeedDownRefreshesIt() throws Exception {
        server.answer("/game/detail", 200, "{\"data\":{\"game\":{\"id\":\"5\",\"title\":\"Club Manager\",\"comment\":\"Run a club\"}}}");
        // Unlike the other tests, the feed answer holds one item under data.data, so the list has
        // a row on screen for the drag to start on.
        server.answer("/game/feeds", 200, "{\"data\":{\"next\":\"\",\"data\":[{\"id\":\"81\",\"title\":\"Season 2 patch notes\"}]}}");
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                GameDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits for at least one child view, which means the feed answer has been bound and laid
        // out.
        MainLooper.await(() -> list.getChildCount() > 0);

        int[] at = new int[2];
        // Window coordinates are used because the events go in through the activity's
        // dispatchTouchEvent, which routes them from the window down.
        list.getLocationInWindow(at);
        // The touch starts horizontally centred and 10 pixels below the list's top edge, just
        // inside the first row.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves, 10 ms apart and each 30 px lower, drag the finger down. At step 20 the
        // move is at now + 200 ms and y + 600.
        for (int step = 1; step <= 20; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
        }
        // The UP lands at the last move's point (y + 600) 20 ms later, which ends the pull.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 600, 0));

        // This is read right after the UP, with no wait, so the test expects the gesture itself to
        // leave the layout refreshing.
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void tappingGetGiftClaimsTheGiftAndShowsItsCode() throws Exception {
        // AppUtils is initialised before the user is saved. The user comes from the sample file
        // samples/extras/user.json through StartApp.readTyped, so the tap runs with a saved user.
        AppUtils.init(RuntimeEnvironment.getApplication());
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        server.answer("/game/detail", 200, "{\"data\":{\"game\":{\"id\":\"5\",\"title\":\"Club Manager\",\"comment\":\"Run a club\"}}}");
        server.answer("/game/feeds", 200, "{\"data\":[]}");
        // The claim answer carries the gift code that the dialog's content view is expected to
        // show.
        server.answer("/gift/recive", 200, "{\"data\":{\"info\":{\"title\":\"Starter pack\",\"code\":\"CM-2026\"}}}");
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                GameDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        MainLooper.await(() -> name.getText().length() > 0);

        View gift = activity.findViewById(R.id.easy_layout);
        int[] at = new int[2];
        gift.getLocationInWindow(at);
        // Aims at the centre of easy_layout, again in window coordinates for dispatchTouchEvent.
        float x = at[0] + gift.getWidth() / 2f, y = at[1] + gift.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP at the same point 50 ms apart make a tap rather than a drag.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The dialog appears only after the claim request is answered, so the test polls until
        // Robolectric's latest dialog is a GiftDialog.
        MainLooper.await(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog);

        assertTrue("the tap claims the gift", ShadowDialog.getLatestDialog() instanceof GiftDialog);
        assertEquals("CM-2026", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }
}
