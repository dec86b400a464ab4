/*
 * Clicks each of the privacy screen's two rows in turn and reads the intent that each click starts
 * from the activity's shadow, checking the target class.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The privacy screen's two rows open the system permission and the personalized ads settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InfoAndPrivilegeActivityTest {

    @Test
    public void eachRowOpensItsSettingsScreen() {
        // setup runs create, start and resume, so the rows' click listeners are in place.
        InfoAndPrivilegeActivity activity = Robolectric.buildActivity(InfoAndPrivilegeActivity.class).setup().get();

        activity.findViewById(R.id.mSystemPrivilegeSettingLayout).performClick();
        // getNextStartedActivity removes the intent it returns, so the second read sees only the
        // intent from the second click.
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivilegeActivity.class.getName(), first.getComponent().getClassName());

        activity.findViewById(R.id.mCustomAdsSettingLayout).performClick();
        Intent second = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomAdsSettingActivity.class.getName(), second.getComponent().getClassName());
    }
}
