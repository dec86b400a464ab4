package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.module.news.R;

/**
 * Asks to confirm an action (such as deleting a picked video): a message, a confirm and a cancel
 * button, and a check box whose changes the listener hears. Either button closes the dialog.
 */
public class FavConfirmDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private final ConfirmDialogListener mListener;
    private TextView mContentView;
    private TextView mConfirmView;
    private CharSequence mContent;
    private CharSequence mConfirm;

    public FavConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fav_confirm);
        mContentView = (TextView) findViewById(R.id.dialog_content);
        mConfirmView = (TextView) findViewById(R.id.dialog_confirm);
        mConfirmView.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.dialog_check)).setOnCheckedChangeListener(this);
        if (mContent != null) {
            mContentView.setText(mContent);
        }
        if (mConfirm != null) {
            mConfirmView.setText(mConfirm);
        }
        resetWidth();
    }

    /** The message; may be set before or after show(). */
    public void setContent(CharSequence content) {
        mContent = content;
        if (mContentView != null) {
            mContentView.setText(content);
        }
    }

    /** The confirm button's text; may be set before or after show(). */
    public void setConfirm(CharSequence confirm) {
        mConfirm = confirm;
        if (mConfirmView != null) {
            mConfirmView.setText(confirm);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            if (v.getId() == R.id.dialog_confirm) {
                mListener.onConfirm(v);
            } else {
                mListener.onCancel(v);
            }
        }
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mListener != null) {
            mListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public interface ConfirmDialogListener {
        void onConfirm(View view);

        void onCancel(View view);

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}
