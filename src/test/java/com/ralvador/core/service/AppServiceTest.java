/*
 * Runs AppService's notification-status work against server answers and the status stored through
 * PreferenceUtils. setUp builds the service with Robolectric; each test seeds a stored status,
 * calls onHandleWork with the push-status action and then looks for a write to
 * /push/service_status. The status the service works out here is 1: a stored 4 differs, so it is
 * sent and 1 is stored, while a stored 1 matches and nothing is sent.
 */
package com.ralvador.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvador.news.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The app's work service: the notification status is reported to the server only when it changed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin", application = android.app.Application.class)
public class AppServiceTest extends ServerTest {
    private Context context;
    private AppService service;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(AppService.class);
    }

    /**
     * Polls every 10 ms, idling the main looper, until the path has been written or 5000 ms pass;
     * on time-out it returns quietly and the caller's assertNotNull reports the failure.
     */
    private static void awaitWritten(String path) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (server.written(path) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aChangedNotificationStatusIsReportedAndKept() throws Exception {
        PreferenceUtils.setNotificationStatus(context, 4);

        service.onHandleWork(new Intent("ACTION_PUSH_NOTIFICATION_STATUS"));
        awaitWritten("/push/service_status");

        assertNotNull(server.written("/push/service_status"));
        assertEquals(1, PreferenceUtils.getNotificationStatus(context));
    }

    @Test
    public void anUnchangedStatusSendsNothing() throws Exception {
        PreferenceUtils.setNotificationStatus(context, 1);

        service.onHandleWork(new Intent("ACTION_PUSH_NOTIFICATION_STATUS"));
        // An absence cannot be waited for, so the test gives the background work 300 ms and one
        // looper idle before checking that nothing was written.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(server.written("/push/service_status"));
    }
}
