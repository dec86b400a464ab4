package com.ralvador.game.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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
}
