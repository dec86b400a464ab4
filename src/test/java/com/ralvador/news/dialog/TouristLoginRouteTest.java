/*
 * Checks that the visitor dialog's "login" choice starts LoginActivity through the route table
 * loaded by H5VideoFullScreenActivityTest.routeFromThisApp. It also checks that the started intent
 * carries jump_when_success as false and that the dialog is closed afterwards.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.news.model.TouristModel;
import com.ralvador.usercenter.ui.LoginActivity;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.ServerTest;

/** The started app's ARouter table: the visitor prompt's login choice ("/BnUserCenter/Login") opens the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class TouristLoginRouteTest extends ServerTest {

    @Test
    public void loginChoiceOpensTheLoginScreenThroughTheRoute() throws Exception {
        // Loads the route table before the dialog is built, so the tap on btn2 can resolve its
        // path.
        com.ralvador.news.H5VideoFullScreenActivityTest.routeFromThisApp();
        TouristModel.DataModel login = new TouristModel.DataModel();
        // Only the type is set; with "login" the tap opens a screen instead of posting a sign-in.
        login.setType("login");
        TouristModel model = new TouristModel();
        model.setData(Collections.singletonList(login));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouristLoginDialog dialog = new TouristLoginDialog(activity, model);
        dialog.show();

        dialog.findViewById(R.id.btn2).performClick();

        // The started intent is read from the application's shadow; the assertion needs the route
        // to have started the activity there.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        // The default given is true, so this passes only if the extra is present and set to false.
        assertFalse(opened.getBooleanExtra("jump_when_success", true));
        assertFalse(dialog.isShowing());
    }
}
