/*
 * Calls LocalNotifyService.onHandleWork and JobSchedulerService.onStartJob directly, then looks up
 * the notifications posted on the NotificationManager shadow by tag and id. The tests expect the
 * data's type to be used as the tag and its id as the notification id.
 */
package com.ralvador.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalNotifyServiceTest {

    private static ShadowNotificationManager notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm);
    }

    @Test
    public void showNotifyWorkPostsTheNotificationOfItsData() {
        LocalNotifyService service = Robolectric.buildService(LocalNotifyService.class).create().get();
        // The action "show_notify_match" with data of id 7 and type "match" is expected to post a
        // notification tagged "match" with id 7, titled from the data's title.
        Intent intent = new Intent("show_notify_match");
        intent.putExtra("data", "{\"id\":7,\"type\":\"match\",\"title\":\"Kick-off\",\"content\":\"Team A - Team B\",\"link\":\"ralvador://v1/match/1\"}");

        service.onHandleWork(intent);

        Notification n = notifications().getNotification("match", 7);
        assertNotNull(n);
        assertEquals("Kick-off", n.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void otherActionsAndBadDataShowNothing() {
        LocalNotifyService service = Robolectric.buildService(LocalNotifyService.class).create().get();
        // The count is taken first, so notifications from other tests do not matter. An unknown
        // action and text that is not JSON must each post nothing, and must not throw.
        int before = notifications().size();
        service.onHandleWork(new Intent("other").putExtra("data", "{\"id\":1,\"title\":\"x\"}"));
        service.onHandleWork(new Intent("show_notify").putExtra("data", "not json"));
        assertEquals(before, notifications().size());
    }

    @Test
    public void jobShowsTheNotificationOnlyWithinItsTimeWindow() throws Exception {
        JobSchedulerService job = Robolectric.buildService(JobSchedulerService.class).create().get();
        // Seconds since the epoch, the same unit as the begin and end values that params() stores.
        long now = System.currentTimeMillis() / 1000;

        // Job 3's window began a minute ago and ends in a minute, so it is shown. Job 4's window
        // opens an hour from now, so nothing is posted for it.
        job.onStartJob(params(3, "live", now - 60, now + 60));
        job.onStartJob(params(4, "live", now + 3600, now + 7200));

        assertNotNull(notifications().getNotification("live", 3));
        assertEquals(null, notifications().getNotification("live", 4));
    }

    /**
     * JobParameters is built through ReflectionHelpers, and its extras field is set directly,
     * because the test cannot construct it with its own extras. begin and end are in seconds, and
     * type and id become the notification's tag and id.
     */
    private static JobParameters params(int id, String type, long begin, long end) throws Exception {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("title", "Reminder");
        extras.putString("content", "Starts soon");
        extras.putInt("id", id);
        extras.putString("link", "ralvador://v1/match/" + id);
        extras.putLong("begin", begin);
        extras.putLong("end", end);
        extras.putString("type", type);
        JobParameters p = org.robolectric.util.ReflectionHelpers.callConstructor(JobParameters.class);
        org.robolectric.util.ReflectionHelpers.setField(p, "extras", extras);
        return p;
    }
}
