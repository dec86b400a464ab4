/*
 * Checks two sides of NotifyManager. dealAppNotification turns a tapped notification's link into a
 * started activity. initPush picks a notification style from shared preferences and registers a
 * JPush builder, or, when notices are off, starts a service with the close action.
 */
package com.ralvador.news.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvador.news.BaseSplashActivity;
import com.ralvador.news.R;
import com.ralvador.news.util.AppSharePreferences;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** NotifyManager sets up push with the user's notice setting and opens what a tapped notification names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyManagerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void aTappedNotificationOpensItsLinkOrElseTheApp() {
        NotifyManager.dealAppNotification(app(), "ralvador://news/9");
        Intent link = shadowOf(app()).getNextStartedActivity();
        // A ralvador link opens as an ACTION_VIEW intent on that link, which also carries the link
        // in the message-type extra and sets the Notifi flag.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("ralvador://news/9", link.getDataString());
        assertEquals("ralvador://news/9", link.getStringExtra(AppSchemeHelper.FLAG_EXTRA_NEW_MSG_TYPE));
        assertTrue(link.getBooleanExtra("Notifi", false));

        NotifyManager.dealAppNotification(app(), "https://example.com/page");
        // Any other link, such as an https page, starts the splash screen instead. The launch
        // comes from the application context, which Android allows only for an activity started
        // with FLAG_ACTIVITY_NEW_TASK.
        Intent splash = shadowOf(app()).getNextStartedActivity();
        assertEquals(BaseSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void firstPushInitChoosesAndStoresANotificationStyle() {
        NotifyManager.initPush(app());
        // With no style saved yet, initPush stores a nonzero layout type.
        assertTrue(AppSharePreferences.getNotificationLayoutType(app()) != 0);
    }

    @Test
    public void initPushStylesNotificationsOrClosesPushWhenNoticesAreOff() {
        AppSharePreferences.saveNotificationLayoutType(app(), 3);
        NotifyManager.initPush(app());
        // JPushInterface keeps its builders in a static map keyed by builder id, read here by
        // reflection. Saved layout type 3 leads to builder 1 with the dark layout and the bar
        // icon.
        java.util.Map<Integer, CustomPushNotificationBuilder> builders = ReflectionHelpers.getStaticField(JPushInterface.class, "BUILDERS");
        CustomPushNotificationBuilder builder = builders.get(1);
        assertEquals(R.layout.notification_dark, builder.layout);
        assertEquals(R.mipmap.icon_bar, builder.statusBarDrawable);

        AppSharePreferences.saveNotificationSetting(app(), "{\"notice\":false}");
        NotifyManager.initPush(app());
        // Once the saved setting has notice false, initPush starts a service whose action is
        // CLOSE_PUSH.
        assertEquals("CLOSE_PUSH", shadowOf(app()).getNextStartedService().getAction());
    }
}
