/*
 * Shows a dialog whose layout holds a title and a description. It fills both texts from the
 * constructor arguments in onCreate, then stretches the window to the full display width and pins
 * it to the top of the screen.
 */
package com.ralvador.core.prompt;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvato.core.R;

public class TopDescDialog extends BaseDialog {

    private final String title;

    private final String desc;

    public TopDescDialog(Context context, String title, String desc) {
        super(context);
        this.title = title;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_top_desc);

        TextView titleText = (TextView) findViewById(R.id.title);
        TextView descText = (TextView) findViewById(R.id.desc);
        titleText.setText(title);
        descText.setText(desc);
        resetWidth();
    }

    @Override
    public void resetWidth() {
        Window window = getWindow();
        // Without a window there are no attributes to change, so sizing is skipped quietly.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.TOP);
    }
}
