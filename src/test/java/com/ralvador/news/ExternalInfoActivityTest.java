package com.ralvador.news;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A weibo post (ralvador://weibo/<id>): its comments list fills the room under the comment field, inside its pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ExternalInfoActivityTest extends ServerTest {

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheCommentsInsideItsRefreshLayout() throws Exception {
        server.answer("/v2/wall/weibo/801", 200, "{\"id\":801,\"content\":\"Matchday\",\"author\":{\"username\":\"Riverside FC\"}}");
        server.answer("/weibos/comments/801", 200, "{\"total\":1,\"comments\":[{\"id\":\"1\",\"content\":\"Come on!\","
                + "\"created_at\":\"2026-12-15 18:05:00\",\"user\":{\"id\":\"3\",\"username\":\"Mara\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExternalInfoActivity.class)
                .putExtra("id", "801").putExtra("type", "weibo");
        ExternalInfoActivity activity = Robolectric.buildActivity(ExternalInfoActivity.class, intent).setup().visible().get();
        ListView list = activity.findViewById(R.id.comment_listdata);
        MainLooper.await(() -> list.getAdapter().getCount() > 2);

        assertSame(activity.findViewById(R.id.swipe_refresh_layout), list.getParent());
        list.getRootView().requestLayout();
        MainLooper.await(() -> list.getChildCount() > 0);
        assertTrue("list " + list.getHeight(), list.getHeight() > 0 && list.getChildCount() > 0);
    }
}
