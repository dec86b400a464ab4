/*
 * Shows a fixed notice whose title, message and button text are captured in final fields at
 * construction and applied only when the view is created. Tapping the button closes it.
 */
package com.ralvador.core.prompt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvato.core.R;

/**
 * A notice with one button that closes it: an optional title, the message, and the button text
 * (the platform's "OK" when none is given).
 */
public class RemindDialog extends BaseDialog {

    private final String mMessage;
    private final String mTitle;
    private final String mButton;

    public RemindDialog(Context context, String message, String title) {
        this(context, message, title, null);
    }

    public RemindDialog(Context context, String message, String title, String button) {
        super(context);
        mMessage = message;
        mTitle = title;
        mButton = button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they find no views.
        setContentView(R.layout.dialog_remind);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(mTitle);
        // A null or empty title hides the title view completely, so no blank row is left above the
        // message.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.content)).setText(mMessage);
        Button button = (Button) findViewById(R.id.confirm);
        if (!TextUtils.isEmpty(mButton)) {
            button.setText(mButton);
        }
        // The button only dismisses; nothing is reported back to the caller.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        resetWidth();
    }
}
