/*
 * Wires a NiceSpinner to a modal list dialog. setup replaces the spinner's click listener. On each
 * tap it reads the current contents of the captured item list and shows their values in an
 * AlertDialog. A pick writes the index and value back to the spinner before telling the listener.
 * bind does the same as setup.
 */
package com.ralvador.mall.ui.view.spinner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ralvador.core.view.spinner.NiceSpinner;

import java.util.List;

/**
 * Makes a form spinner pick from a list: a tap opens the list of values; the picked item is shown,
 * marked selected, and the listener hears it.
 */
public class SpinnerHelper {

    public static void setup(final Activity activity, final NiceSpinner spinner, final List<? extends SpinnerItem> items,
                             final SpinnerListener listener) {
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty list opens nothing, and no dialog is shown over an activity that
                // is finishing.
                if (items == null || items.isEmpty() || activity.isFinishing()) {
                    return;
                }
                // Values are rebuilt on every tap, so items added to the same list later show up.
                CharSequence[] values = new CharSequence[items.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = items.get(i).getValue();
                }
                new AlertDialog.Builder(activity)
                        .setItems(values, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row position indexes the same list the values were read
                                // from.
                                SpinnerItem item = items.get(which);
                                spinner.setSelectedIndex(which);
                                spinner.setText(item.getValue());
                                if (listener != null) {
                                    listener.onItemSelected(spinner, item, which);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    public static void bind(Activity activity, NiceSpinner spinner, List<? extends SpinnerItem> items, SpinnerListener listener) {
        setup(activity, spinner, items, listener);
    }
}
