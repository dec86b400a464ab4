/*
 * Registers routes with Routers.map onto the nested activities, opens links, and checks the
 * started intents. Each test uses its own path prefix (t1, t2 or t3). The nested activity class
 * names contain "Test$", which RouteTablesTest skips when it walks every mapping.
 */
package com.github.mzule.activityrouter.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoutersTest {

    /**
     * Empty activities that serve only as route targets.
     */
    public static class ListActivity extends Activity {
    }

    public static class LeagueActivity extends Activity {
    }

    @Test
    public void openPicksMostSpecificRouteAndTypesExtras() {
        ExtraTypes general = new ExtraTypes();
        // Four segments, the last two of which are placeholders; with no extra types declared,
        // both bind as strings.
        Routers.map("t1/main/:base_type/:sub_type", ListActivity.class, null, general);
        ExtraTypes league = new ExtraTypes();
        // setIntExtra takes an array of names; splitting "id" gives the single name id.
        league.setIntExtra("id".split(","));
        // Renames the query key from to the extra key source.
        league.setTransfer(Collections.singletonMap("from", "source"));
        Routers.map("t1/main/:base_type/league/:id", LeagueActivity.class, null, league);
        Application app = RuntimeEnvironment.getApplication();

        // The link has five segments, so only the league pattern fits; it binds base_type to data
        // and id to 9, and from=push is renamed to source.
        assertTrue(Routers.open(app, "ralvador://t1/main/data/league/9?from=push"));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("data", intent.getStringExtra("base_type"));
        assertEquals(9, intent.getIntExtra("id", -1));
        assertEquals("push", intent.getStringExtra("source"));
        // The full link is also passed on, under KEY_RAW_URL.
        assertEquals("ralvador://t1/main/data/league/9?from=push", intent.getStringExtra(Routers.KEY_RAW_URL));
        // The start comes from the application context, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Four segments fit the general pattern, binding sub_type to cup.
        assertTrue(Routers.open(app, "ralvador://t1/main/data/cup"));
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("cup", other.getStringExtra("sub_type"));
    }

    @Test
    public void unmatchedLinkGoesToNotFoundAndOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        final Uri[] notFound = new Uri[1];
        RouterCallback callback = new RouterCallback() {
            public void notFound(Context context, Uri uri) { notFound[0] = uri; }
            public boolean beforeOpen(Context context, Uri uri) { return false; }
            public void afterOpen(Context context, Uri uri) { }
            public void error(Context context, Uri uri, Throwable e) { }
        };

        // An unmatched link makes open return false and calls notFound with the parsed Uri.
        assertFalse(Routers.open(app, "ralvador://t2/unknown/page", callback));

        assertEquals("ralvador://t2/unknown/page", notFound[0].toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // resolve gives null for the same link, so nothing can be started from it.
        assertNull(Routers.resolve(app, "ralvador://t2/unknown/page"));
    }

    @Test
    public void routerActivityOpensTheDeepLinkAndFinishes() {
        Routers.map("t3/topic/:id", LeagueActivity.class, null, new ExtraTypes());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralvador://t3/topic/77"));

        // Only create() is run, so the link must be opened and finish() called while onCreate
        // runs.
        ActivityController<RouterActivity> controller = Robolectric.buildActivity(RouterActivity.class, link).create();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), started.getComponent().getClassName());
        // No int extra was declared for this route, so id stays the string "77".
        assertEquals("77", started.getStringExtra("id"));
        assertTrue(controller.get().isFinishing());
    }
}
