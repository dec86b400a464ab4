/*
 * Asks OtherAppPlayVideoHelper to play a link meant for another app while that app is not
 * installed. It confirms the dialog the helper shows, then checks that one download id was stored
 * in preferences.
 */
package com.ralvador.news.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.ralvador.core.CoreApp;
import com.ralvador.news.util.AppSharePreferences;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A video that plays in another app: without that app the user is offered its download, which is kept by id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtherAppPlayVideoHelperTest {

    @Before
    public void setUp() {
        // CoreApp receives the application before each test, ahead of any activity being built.
        CoreApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingPlayerAppIsDownloadedOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the link to play and the third is the address the player app is
        // downloaded from.
        OtherAppPlayVideoHelper.requestOtherAppPlayVideo(activity, "youku://play?vid=1", "http://apps.example.com/youku.apk");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm).performClick();

        assertEquals(1, AppSharePreferences.getDownloadIds(activity).size());
    }
}
