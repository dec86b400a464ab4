/*
 * Shows three confirm-style dialogs on a bare activity and presses their buttons. The unbind
 * dialog puts the account name into its question and calls back once. The simple check dialog
 * ignores confirm until a listener is set. The tourist logout dialog runs the caller's callback
 * and closes.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.ralvador.news.listener.ConfirmListener;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Confirm dialogs: confirm tells the caller and closes; without a listener confirm keeps the sheet open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void untiedDialogNamesTheAccountAndConfirmsOnce() {
        // A one-element array lets the lambda count the clicks.
        int[] confirms = {0};
        UntiedDialog dialog = new UntiedDialog(activity, v -> confirms[0]++);
        dialog.show();
        // The account name 微信 is placed into the fixed unbind question.
        dialog.setContent("微信");
        assertEquals("确定要解除绑定的微信吗?", ((TextView) dialog.findViewById(R.id.content_des)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(1, confirms[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void simpleCheckDialogConfirmNeedsAListener() {
        SimpleCheckDialog dialog = new SimpleCheckDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.confirm).performClick();
        // With no listener set, the confirm click leaves the dialog open.
        assertTrue(dialog.isShowing());

        int[] confirms = {0};
        dialog.setMListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                confirms[0]++;
            }

            @Override
            public void onCancel() {
            }
        });
        // The same button after setMListener runs onConfirm once and closes the dialog.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(1, confirms[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touristLogoutLeavesTheLogoutToTheCaller() {
        int[] confirms = {0};
        // The dialog performs no logout itself: it calls this callback and dismisses.
        TouristLogoutDialog dialog = new TouristLogoutDialog(activity, () -> confirms[0]++);
        dialog.show();
        dialog.findViewById(R.id.logout).performClick();
        assertEquals(1, confirms[0]);
        assertFalse(dialog.isShowing());
    }
}
