/*
 * Checks that CoreApp.init stores the application for both CoreApp and AppContextHolder. After
 * that, activity lifecycle callbacks keep two counters: live activities and foreground activities.
 * The counts are read as changes from a baseline, because earlier tests in the same process may
 * have left activities behind.
 */
package com.ralvador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreAppTest {

    @Test
    public void holdsTheApplicationAndCountsLiveAndForegroundActivities() {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        assertSame(app, CoreApp.app());
        assertSame(app, AppContextHolder.getContext());

        int live = CoreApp.activityCount();
        int foreground = CoreApp.foregroundCount();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(live + 1, CoreApp.activityCount());
        assertEquals(foreground + 1, CoreApp.foregroundCount());
        assertEquals(live + 1, AppContextHolder.getActivityCount());

        // After pause and stop, the foreground count is back at its baseline but the live count
        // still includes the activity.
        controller.pause().stop();
        assertEquals(foreground, CoreApp.foregroundCount());
        assertEquals(live + 1, CoreApp.activityCount());

        // Only destroy lowers the live count back to the baseline.
        controller.destroy();
        assertEquals(live, CoreApp.activityCount());
    }
}
