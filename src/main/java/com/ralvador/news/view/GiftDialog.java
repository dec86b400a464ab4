/*
 * Shows a gift message dialog with a title, content and one confirm button, and forwards the
 * confirm tap to the listener given at construction. The views are looked up in onCreate, so the
 * chainable setters only work once the dialog has been created, for example after show. Every
 * click handled here also cancels the dialog.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GiftDialog extends BaseDialog implements View.OnClickListener {

    TextView mTitleView;
    TextView mConfirmView;
    TextView mContentView;

    /**
     * Called on confirm without a null check, so it must be non-null whenever the confirm button
     * can be tapped.
     */
    private ConfirmDialogListener mListener;

    public GiftDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);

        mTitleView = (TextView) findViewById(R.id.title);
        mContentView = (TextView) findViewById(R.id.content);
        mConfirmView = (TextView) findViewById(R.id.confirm);
        mConfirmView.setOnClickListener(this);

        resetWidth();
    }

    /**
     * Returns this so several setters can be chained after show().
     */
    public GiftDialog setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    public GiftDialog setContent(String content) {
        mContentView.setText(content);
        return this;
    }

    public GiftDialog setConfirm(String confirm) {
        mConfirmView.setText(confirm);
        return this;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.confirm) {
            mListener.onConfirm(v);
        }
        // Cancels the dialog for whichever view was clicked, confirm included, after the listener
        // has run.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface ConfirmDialogListener {
        void onConfirm(View view);
    }
}
