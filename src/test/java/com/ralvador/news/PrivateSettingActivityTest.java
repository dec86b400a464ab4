/*
 * Builds the privacy settings activity visible, with no server, and checks the title and three row
 * labels against string resources. It then requires the permissions row to have a height, clicks
 * it, and checks that the next started activity is InfoAndPrivilegeActivity.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The privacy settings screen: labelled rows under its title; the permissions row opens the permissions screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivateSettingActivityTest {

    @Test
    public void rowsShowTheirLabelsAndPermissionsOpens() {
        PrivateSettingActivity activity = Robolectric.buildActivity(PrivateSettingActivity.class).setup().visible().get();

        // Each label is compared with its string resource, so the test follows the app's wording
        // rather than fixed text.
        assertEquals(activity.getString(R.string.private_setting), ((TextView) activity.findViewById(R.id.view_titlebar_title)).getText().toString());
        assertEquals(activity.getString(R.string.private_policy), ((TextView) activity.findViewById(R.id.policy_title)).getText().toString());
        assertEquals(activity.getString(R.string.logoff_account), ((TextView) activity.findViewById(R.id.logoff_title)).getText().toString());
        View privilege = activity.findViewById(R.id.mPrivilegeLayout);
        // A height above zero shows the row was laid out and shown; a row set to GONE would
        // measure zero.
        assertTrue("row " + privilege.getHeight(), privilege.getHeight() > 0);
        assertEquals(activity.getString(R.string.privilege_setting), ((TextView) activity.findViewById(R.id.mPrivilegeTitleView)).getText().toString());
        privilege.performClick();
        // Only the started component's class is checked, not its extras.
        assertEquals(InfoAndPrivilegeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
