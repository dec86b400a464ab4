/*
 * Opens GameGroupActivity for game "7" through the intent GameGroupActivity.start returns, with
 * the server answering that game's groups path with two circles. The test waits until the
 * CoterieAdapter behind the RecyclerView has items, then checks the count and the first title.
 */
package com.ralvador.game.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.R;
import com.ralvador.news.adapter.CoterieAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A game's circle list shows the circles the stand-in server sends for that game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GameGroupActivityTest extends ServerTest {

    @Test
    public void listsTheGameCirclesTheServerSends() throws Exception {
        // Initialised inside the test because this class has no @Before. It must run before the
        // activity is built.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The path ends in the id passed to start below. The answer holds two groups and an empty
        // next.
        server.answer("/leagues/groups/7", 200, "{\"data\":{\"groups\":[{\"id\":3,\"title\":\"Club Manager fans\"},{\"id\":4,\"title\":\"Trading\"}],\"next\":\"\"}}");
        GameGroupActivity activity = Robolectric.buildActivity(GameGroupActivity.class,
                GameGroupActivity.start(RuntimeEnvironment.getApplication(), "7")).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview_content);
        CoterieAdapter adapter = (CoterieAdapter) list.getAdapter();
        // getCount is read from the adapter, not from laid-out children, so no layout pass is
        // needed before asserting.
        MainLooper.await(() -> adapter.getCount() > 0);

        assertEquals(2, adapter.getCount());
        assertEquals("Club Manager fans", adapter.getItem(0).title);
    }
}
