/*
 * Shows the reward dialog fragment through the platform FragmentManager. Pending transactions and
 * main looper work are flushed so that the dialog and its views exist, and then amounts are typed
 * into the price field. One test covers a too-small amount, a text with two decimal points, and a
 * valid amount whose button tap sends the type and the text to the listener. The other test shows
 * the dialog with no listeners set and checks that close removes the fragment.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom reward amount: an amount from 1 to 10000 turns the pay buttons on and goes to the listener with the pay type. */
@RunWith(RobolectricTestRunner.class)
public class PopRewardDialogTest {

    @Test
    public void anAmountInRangeIsPaidWithTheTappedType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopRewardDialog reward = PopRewardDialog.getRewardDialog();
        final String[] paid = new String[2];
        reward.setListener((type, price) -> {
            paid[0] = type;
            paid[1] = price;
        });
        // An empty dialog listener is set only here. The second test shows the dialog without one.
        reward.setDialogListener(() -> { });
        reward.show(activity.getFragmentManager(), PopRewardDialog.TAG);
        // show only commits a transaction. executePendingTransactions runs it now, and idling the
        // main looper runs posted work, so getDialog below is not null.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = reward.getDialog();
        EditText price = dialog.findViewById(R.id.edit_price);

        // 0.5 lies under the lower bound, so the wx button stays disabled.
        price.setText("0.5");
        assertFalse(dialog.findViewById(R.id.wx_reward_btn).isEnabled());
        // Two decimal points: the assert shows the whole text is cleared rather than cut back to
        // 1.5.
        price.setText("1.5.5");
        assertEquals("", price.getText().toString());

        price.setText("8.80");
        assertTrue(dialog.findViewById(R.id.wx_reward_btn).isEnabled());
        dialog.findViewById(R.id.wx_reward_btn).performClick();
        assertEquals("wx", paid[0]);
        // The price arrives as the typed text, so 8.80 keeps its trailing zero.
        assertEquals("8.80", paid[1]);
    }

    @Test
    public void closingWithoutADismissListenerKeepsTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopRewardDialog reward = PopRewardDialog.getRewardDialog();
        reward.show(activity.getFragmentManager(), PopRewardDialog.TAG);
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        reward.getDialog().findViewById(R.id.close).performClick();
        // An idle and a transaction flush after the click let the removal run before isAdded is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        assertFalse(reward.isAdded());
    }
}
