/*
 * Registers an ImagePickerDelegate for a live activity. It checks that the delegate stays on the
 * default EventBus until that activity is destroyed, after which the bus no longer holds it.
 */
package com.ralvador.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

/** The photo picker that screens hold while they are open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePickerDelegateTest {

    @Test
    public void theBusLetsGoOfThePickerWhenItsActivityIsDestroyed() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ImagePickerDelegate picker = new ImagePickerDelegate();
        // An empty photos callback is enough, because only bus registration is checked here.
        picker.register2(screen.get(), photos -> { });
        assertTrue(EventBus.getDefault().isRegistered(picker));

        // The full pause, stop and destroy sequence runs, as it would for a screen that closes.
        screen.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(picker));
    }
}
