/*
 * Opens the download manager screen and checks its title-bar back button, once by tapping it and
 * once by measuring its laid-out size.
 */
package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.ralvador.ads.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Uses a plain Application, so the screen is built without the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerActivityTest {

    /** The download manager screen opens with its title bar; its back button closes it. */
    @Test
    public void opensAndBackButtonFinishes() {
        // setup() runs the creation lifecycle, so the activity is live and not finishing.
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.view_title_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackButtonHasRoomToTap() {
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // Runs the pending main-looper work so a layout pass assigns real sizes to the views.
        shadowOf(Looper.getMainLooper()).idle();
        View back = activity.findViewById(R.id.view_title_bar_back);
        // The message carries the measured size so a failure shows which side was zero.
        assertTrue("back " + back.getWidth() + "x" + back.getHeight(), back.getWidth() > 0 && back.getHeight() > 0);
    }
}
