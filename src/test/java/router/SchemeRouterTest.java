/*
 * Checks that SchemeRouter turns a mapped app link and an https address into intents for their
 * activities, gives null for an unmapped link or blank text, and starts an intent with the
 * referring link attached.
 */
package router;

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
// a sandbox of its own: the app's route table, loaded by earlier tests, would answer "url" before this test's mapping
@Config(application = Application.class, instrumentedPackages = "router")
public class SchemeRouterTest {

    public static class NewsActivity extends Activity {
    }

    public static class WebActivity extends Activity {
    }

    @Test
    public void appLinksAndWebAddressesBecomeIntentsAndStartWithTheirReferrer() {
        Application app = RuntimeEnvironment.getApplication();
        Routers.map("news/:id", NewsActivity.class, null, new ExtraTypes());
        Routers.map("url", WebActivity.class, null, new ExtraTypes());

        Intent news = SchemeRouter.getInstance().getIntent(app, "ralvador://news/42");
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("news", SchemeRouter.getSchemeType("ralvador://news/42"));
        assertEquals("42", SchemeRouter.getPathId("ralvador://news/42"));

        // The https address is expected to open the route named url, carrying the whole address in
        // its url extra.
        Intent web = SchemeRouter.resolve(app, "https://m.example.com/a");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example.com/a", web.getStringExtra("url"));

        // Its segments unknown and 1 fit neither route: news/:id needs the literal news, and url
        // has only one segment.
        assertNull(SchemeRouter.getIntent(app, "ralvador://unknown/1"));
        assertNull(SchemeRouter.getIntent(app, " "));

        // The application context is not an Activity, so Android needs the started intent to open
        // a new task.
        SchemeRouter.startActivity(app, news, "ralvador://home");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("ralvador://home", started.getStringExtra("msg_refer"));
        // Masking keeps only that bit, so other flags on the intent do not fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
