/*
 * Checks the profile editor after a sample user read from samples/extras/user.json is saved as the
 * signed-in user. The first test makes the activity visible so views are laid out, then compares
 * real sizes and positions. The second taps Location and inspects the latest dialog. The third
 * pauses and resumes before tapping a gender button, then waits for the progress dialog shown
 * while the change is sent to close.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.ui.prompt.LocationSettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.MainLooper;

/** The news profile editor, signed in: its gender buttons side by side, its rows one under another, Location opens the region choice, a gender change is sent. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    @Test
    public void opensWithItsRowsGivenRoom() throws Exception {
        // The user is saved before the activity is built, so the editor opens signed in.
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        // visible() attaches the window so layout runs and widths and positions hold real numbers
        // instead of 0.
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().visible().get();
        // Inside the gender group the buttons are found by ids 0 and 1; a positive width shows the
        // first one was given room beside the other.
        assertTrue(activity.findViewById(R.id.gender_radio).findViewById(0).getWidth() > 0);
        int[] rows = {R.id.apply_layout, R.id.phonelayout, R.id.qqlayout, R.id.sinalayout, R.id.rl_weichat};
        // Starting at index 1 compares each row with the one before it. Every row must begin at or
        // below its predecessor's bottom and have a height, so rows neither overlap nor collapse.
        for (int i = 1; i < rows.length; i++) {
            assertTrue(activity.findViewById(rows[i]).getTop() >= activity.findViewById(rows[i - 1]).getBottom());
            assertTrue(activity.findViewById(rows[i]).getHeight() > 0);
        }
    }

    @Test
    public void tappingLocationOpensTheRegionChoice() throws Exception {
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        activity.findViewById(R.id.location).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LocationSettingDialog);
    }

    @Test
    public void changingTheGenderSendsIt() throws Exception {
        UserManager.getInstance().saveUser((UserEntity) StartApp.readTyped("samples/extras/user.json"));
        // Pause then resume runs the resume path a second time before the tap.
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().pause().resume().get();
        // Clicking the button with id 1 changes the gender and starts the send.
        activity.findViewById(R.id.gender_radio).findViewById(1).performClick();
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending instanceof ProgressDialog);
        // Waits until the progress dialog closes instead of assuming a fixed delay for the send.
        MainLooper.await(() -> !sending.isShowing());
    }
}
