package com.ralvador.ads.sdk.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvador.ads.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerActivityTest {

    /** The download manager screen opens with its title bar; its back button closes it. */
    @Test
    public void opensAndBackButtonFinishes() {
        DownloadManagerActivity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.view_title_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
