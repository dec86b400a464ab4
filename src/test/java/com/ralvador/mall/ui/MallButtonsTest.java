/*
 * Builds three mall screens and checks one button on each. The audience and after-sale forms'
 * buttons must carry the submit string resource. The pay-for-another panel, opened through its
 * start method from a plain activity, must lay out its close button with a non-zero size.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.ralvador.mall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall's forms end with a button that says Submit; the pay-for-another panel closes by a button with room to tap. */
@RunWith(RobolectricTestRunner.class)
public class MallButtonsTest {
    /**
     * Builds and sets up the screen with no intent extras and returns the given button's text; the
     * view must be a Button or the cast fails.
     */
    private static String submit(Class<? extends Activity> screen, int button) {
        return ((Button) Robolectric.buildActivity(screen).setup().get().findViewById(button)).getText().toString();
    }

    @Test
    public void theAudienceFormSaysSubmit() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submit), submit(AudienceInputActivity.class, R.id.btn_submit));
    }

    @Test
    public void theAfterSaleFormSaysSubmit() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submit), submit(AfterSaleCreateActivity.class, R.id.bt_commit));
    }

    @Test
    public void thePayForAnotherPanelsCloseButtonHasRoom() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start records the intent on the caller's shadow, and that intent is then built into the
        // panel; the order number is the only argument passed.
        PayForAnotherActivity.start(caller, "7300100002");
        View close = Robolectric.buildActivity(PayForAnotherActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get().findViewById(R.id.iv_close);
        // Idling after the view is found still lets queued layout work run before its size is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("close " + close.getWidth() + "x" + close.getHeight(), close.getWidth() > 0 && close.getHeight() > 0);
    }
}
