/*
 * Registers a route pattern with the activity router library and builds an intent for a matching
 * ralvador link through ActivityRouter. It starts that intent with a referring link and reads the
 * started intent back from the application's shadow.
 */
package com.ralvador.news.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.Routers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityRouterTest {

    /**
     * A plain activity local to the test, used only as the target the route resolves to.
     */
    public static class TopicActivity extends Activity {
    }

    @Test
    public void linkOpensItsScreenWithThePageItCameFrom() {
        // The :id segment of the pattern becomes the intent extra id, so a link ending in topic/5
        // yields id "5".
        Routers.map("p02b/topic/:id", TopicActivity.class, null, new ExtraTypes());
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = ActivityRouter.buildIntent(app, "ralvador://p02b/topic/5");
        ActivityRouter.startActivity(app, intent, "ralvador://v1/main/news");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
        // The third argument of startActivity comes back as the msg_refer extra.
        assertEquals("ralvador://v1/main/news", started.getStringExtra("msg_refer"));
        assertNull(SchemeManager.getSchemeIntent(app, ""));
    }
}
