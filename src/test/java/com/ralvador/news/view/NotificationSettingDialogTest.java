/*
 * Opens the notification-setting dialog through its static factory. It checks that the title and
 * button label passed in are the ones displayed. Pressing the open button must start the per-app
 * notification settings action and dismiss the dialog. The image loader is set up in a @Before
 * method, so it runs ahead of every test in the class.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.renvato.core.R;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationSettingDialogTest {

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void openButtonGoesToTheAppNotificationSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is null. The first string appears as the title and the last as the
        // open button's label. The middle string is not checked.
        NotificationSettingDialog dialog = NotificationSettingDialog.showNotificationSettingDialog(activity, null,
                "Stay informed", "Turn on notifications", "Go");
        assertEquals("Stay informed", ((TextView) dialog.findViewById(R.id.notification_setting_title)).getText().toString());
        assertEquals("Go", ((TextView) dialog.findViewById(R.id.notification_setting_open)).getText().toString());

        dialog.findViewById(R.id.notification_setting_open).performClick();
        // The action is compared rather than a component, because the settings screen is reached
        // by a system action and not by one of this app's classes.
        Intent next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
        // After one click the dialog is both gone and has started the settings screen.
        assertFalse(dialog.isShowing());
    }
}
