/*
 * Builds its whole content in code instead of from a layout: a vertical, centred column of
 * spinner, message and cancel button, padded on every side. Callers chain setContent to change the
 * step text and call showProgress to toggle the spinner, which starts hidden. Back presses and
 * outside taps are switched off, so the cancel button is the user's way out.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.renvato.core.R;

/**
 * The progress dialog shown while a post or comment is compressed, uploaded and sent: a spinner,
 * the step's text, and a cancel button that closes the dialog and tells the listener.
 */
public class CreateThreadDialog extends BaseDialog {

    /**
     * Called after the dialog has already been cancelled; v is the cancel button that was clicked.
     */
    public interface DialogListener {
        void onCancel(View v);
    }

    private final DialogListener mListener;
    private final ProgressBar mProgress;
    private final TextView mContent;
    private final Button mCancel;

    public CreateThreadDialog(Context context, DialogListener listener) {
        super(context);
        mListener = listener;
        // With cancelling turned off, back presses and taps outside leave the dialog open.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16dp to pixels: at a density of 2.0 the padding is 32 px per side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress);
        mContent = new TextView(context);
        mContent.setId(R.id.content);
        mContent.setGravity(Gravity.CENTER);
        root.addView(mContent);
        mCancel = new Button(context);
        mCancel.setId(R.id.cancel);
        mCancel.setText(R.string.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before telling the listener, so the listener sees it already
                // closed; with a null listener the tap only closes it.
                cancel();
                if (mListener != null) {
                    mListener.onCancel(v);
                }
            }
        });
        root.addView(mCancel);
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resetWidth runs here, once the dialog's window has been created, and not in the
        // constructor.
        resetWidth();
    }

    /**
     * Returns the dialog so the text can be set and show() called in one chain.
     */
    public CreateThreadDialog setContent(String content) {
        mContent.setText(content);
        return this;
    }

    public void showProgress(boolean show) {
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
