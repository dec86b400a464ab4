package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.util.AppUtils;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A GIF collection link opens the player, which lists the collection's items and shows the first GIF with its caption. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GifCollectionPlayActivityTest extends ServerTest {

    @Test
    public void collectionLinkPlaysItsGifs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppUtils and ImageLoader are initialised first, since the player lays out and loads GIFs
        // at setup.
        AppUtils.init(app);
        ImageLoader.init(app, app.getCacheDir());
        // Two items: the first at time 23 with a sized GIF, the second at time 88 with a GIF that
        // has no size.
        server.answer("/v2/article/gif_collection/91005", 200, "{\"code\":0,\"data\":{\"id\":91005,\"page_title\":\"Derby goals\","
                + "\"sub_items\":[{\"id\":1,\"article_title\":\"Opener\",\"time\":23,\"detail_gif\":[{\"url\":\"https://img.localhost/a.gif\",\"width\":480,\"height\":270}]},"
                + "{\"id\":2,\"article_title\":\"Equaliser\",\"time\":88,\"detail_gif\":[{\"url\":\"https://img.localhost/b.gif\"}]}]}}");

        // open returns true when the link matched a route. The started intent is read back from
        // the shadow rather than launched, so the route's extras reach the built activity.
        assertTrue(Routers.open(app, "ralvador://v1/gif/article/91005"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        GifCollectionPlayActivity activity = Robolectric.buildActivity(GifCollectionPlayActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.gif_list);
        // The collection arrives asynchronously, so the test waits for both items.
        MainLooper.await(() -> list.getAdapter().getCount() == 2);
        // Item 1 joins time 88 and title Equaliser into "88' Equaliser".
        assertEquals("88' Equaliser", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        FrameLayout container = activity.findViewById(R.id.gif_container);
        // The last child of the container holds the first item's caption, "23' Opener".
        assertEquals("23' Opener", ((TextView) container.getChildAt(container.getChildCount() - 1).findViewById(R.id.tv_content)).getText().toString());
    }
}
