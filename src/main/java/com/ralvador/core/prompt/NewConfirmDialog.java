/*
 * The views are found in onCreate, so setters that touch them need the dialog to have been created
 * (shown) first; otherwise they hit null fields. The listener may be a plain DialogListener, which
 * hears only confirm with an empty tag. It may instead be a ConfirmDialogListener, which hears
 * either button together with the clicked View. After either click the dialog is cancelled. Any
 * cancel listener then runs, and the window is dismissed. Most setters return this, so calls can
 * be chained.
 */
package com.ralvador.core.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvato.core.R;

/**
 * Two-button confirm dialog sized to 7/9 of the screen width. A click on a button tells the
 * listener and then cancels the dialog. The texts may be set once the dialog is shown.
 */
public class NewConfirmDialog extends Dialog implements View.OnClickListener {
    TextView mTitle;
    TextView mContent;
    Button mConfirm;
    Button mCancel;
    /**
     * May be null, in which case a click only closes the dialog.
     */
    private DialogListener mListener;

    public NewConfirmDialog(Context context, DialogListener listener) {
        super(context, R.style.DialogStyle);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_new);
        mTitle = (TextView) findViewById(R.id.title);
        mConfirm = (Button) findViewById(R.id.confirm);
        mContent = (TextView) findViewById(R.id.content);
        mCancel = (Button) findViewById(R.id.cancel);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // Runs after setContentView, when the window's attributes can take effect.
        resetWidth();
    }

    public NewConfirmDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NewConfirmDialog setContent(CharSequence content) {
        mContent.setText(content);
        return this;
    }

    public void setContentAndPadding(String content) {
        // The padding is in pixels and sets left and right to 0, replacing the layout's horizontal
        // padding.
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }

    public NewConfirmDialog setConfirm(String confirm) {
        mConfirm.setText(confirm);
        // Also shows the button, which undoes an earlier hide.
        mConfirm.setVisibility(View.VISIBLE);
        return this;
    }

    public NewConfirmDialog setCancel(String cancel) {
        mCancel.setText(cancel);
        mCancel.setVisibility(View.VISIBLE);
        return this;
    }

    /** Shows or hides the cancel button. */
    public void showCancel(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCancleAndConfirmBtnStyle(String cancleBtnText, String confirmBtnText, int cancleBtnStyle, int confirmBtnStyle) {
        mCancel.setText(cancleBtnText);
        mConfirm.setText(confirmBtnText);
    }

    /**
     * Replaces the listener given to the constructor.
     */
    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            // The narrower type is tested first because it is also a DialogListener. Its String
            // form does nothing by default, so it receives only the View form.
            if (mListener instanceof ConfirmDialogListener) {
                ((ConfirmDialogListener) mListener).onConfirm(v);
            } else if (mListener != null) {
                // A plain listener receives an empty tag.
                mListener.onConfirm("");
            }
        } else if (id == R.id.cancel) {
            // A plain DialogListener is not told of a cancel click.
            if (mListener instanceof ConfirmDialogListener) {
                ((ConfirmDialogListener) mListener).onCancel(v);
            }
        }
        // Runs for both buttons, after the listener returns.
        cancel();
    }

    public void resetWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision. For example, a width of 1080 gives
        // 1080*7/9 = 840.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 9;
        getWindow().setAttributes(params);
    }

    /** Told which button was clicked. */
    public interface ConfirmDialogListener extends DialogListener {
        void onConfirm(View v);

        void onCancel(View v);

        /**
         * Empty by default, so implementers need only the two View methods.
         */
        @Override
        default void onConfirm(String tag) {
        }
    }

    /** Told when the confirm button was clicked. */
    public interface DialogListener {
        void onConfirm(String tag);
    }
}
