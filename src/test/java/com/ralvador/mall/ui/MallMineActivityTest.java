/*
 * Checks that the mall's personal centre screen builds with its title and the fragment tagged
 * "fragment", and that setTitleRightButton puts its text into the first child of the title bar's
 * right layout. The image loader is set up against the controller's activity before setup() runs
 * the lifecycle, and the main looper is drained before anything is read.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The mall centre screen opens with its title and fragment, and the cart host sets the right button text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MallMineActivityTest extends ServerTest {
    @Test
    public void opensWithTitleAndFragmentAndSetsRightButton() {
        org.robolectric.android.controller.ActivityController<MallMineActivity> controller = Robolectric.buildActivity(MallMineActivity.class);
        // get() returns the activity before onCreate, so the loader can be initialized before
        // setup() drives the lifecycle.
        ImageLoader.init(controller.get(), controller.get().getCacheDir());
        MallMineActivity activity = controller.setup().get();
        // Runs work posted to the main thread during setup, such as pending fragment transactions,
        // so the fragment lookup below can find it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("My mall", activity.getMTitle().getTitle().getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment"));

        // The button is read back as child 0 of the right layout, so this call must leave the new
        // text view first in that layout.
        activity.setTitleRightButton("Edit");
        TextView right = (TextView) activity.getMTitle().getRightLayout().getChildAt(0);
        assertEquals("Edit", right.getText().toString());
    }
}
