package com.ralvador.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A game's detail screen shows the game the stand-in server describes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GameDetailActivityTest extends ServerTest {
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheGameTheServerDescribes() throws Exception {
        server.answer("/game/detail", 200, "{\"data\":{\"game\":{\"id\":\"5\",\"title\":\"Club Manager\",\"comment\":\"Run a club\"}}}");
        server.answer("/game/feeds", 200, "{\"data\":[]}");
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                GameDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        TextView name = activity.findViewById(R.id.tv_name);
        MainLooper.await(() -> name.getText().length() > 0);

        assertEquals("Club Manager", name.getText().toString());
        assertEquals("Run a club", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void pullingTheFeedDownRefreshesIt() throws Exception {
        server.answer("/game/detail", 200, "{\"data\":{\"game\":{\"id\":\"5\",\"title\":\"Club Manager\",\"comment\":\"Run a club\"}}}");
        server.answer("/game/feeds", 200, "{\"data\":{\"next\":\"\",\"data\":[{\"id\":\"81\",\"title\":\"Season 2 patch notes\"}]}}");
        GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class,
                GameDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "5")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        MainLooper.await(() -> list.getChildCount() > 0);

        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 10;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + step * 30, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 600, 0));

        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }
}
