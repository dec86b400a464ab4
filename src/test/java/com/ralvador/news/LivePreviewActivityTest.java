/*
 * Starts LivePreviewActivity through its companion launch helper from a plain host activity. It
 * reads the recorded intent and builds the preview from it, checking that the screen does not
 * finish right away.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivePreviewActivityTest {

    @Test
    public void launchOpensThePreviewScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // launch sits on the companion object, so Java reaches it through the Companion field.
        LivePreviewActivity.Companion.launch(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LivePreviewActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records the start without running it, so the preview is built from the
        // recorded intent.
        LivePreviewActivity preview = Robolectric.buildActivity(LivePreviewActivity.class, started).setup().get();
        assertFalse(preview.isFinishing());
    }
}
