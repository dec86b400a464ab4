/*
 * Builds the followed-groups strip inside a fully set-up Activity and taps its all_group view. It
 * then reads the next started activity from the application's shadow and checks that the click led
 * to NewGroupListActivity.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.group.NewGroupListActivity;
import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The followed-groups strip: "all groups" opens the group list through its ARouter path. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class TeamFollow2ViewTest extends ServerTest {

    @Test
    public void allGroupsOpensTheGroupListThroughTheRoute() throws Exception {
        // Runs the routing setup shared with the full-screen video test before the view exists,
        // because the tap finds its target through a route.
        H5VideoFullScreenActivityTest.routeFromThisApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TeamFollow2View view = new TeamFollow2View(activity);

        view.findViewById(R.id.all_group).performClick();

        // Only the component class of the started intent is compared; its extras are not checked.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewGroupListActivity.class.getName(), opened.getComponent().getClassName());
    }
}
