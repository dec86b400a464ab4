/*
 * Shows a one-button notice dialog and hands the button press back through ConfirmDialogListener.
 * onCreate sets the layout, wires tv_know to this class and calls resetWidth from BaseDialog.
 * Every click routed here cancels the dialog; a tv_know click first calls the listener's onCancel,
 * so the listener must be non-null. Each click passes through tracking calls, with the
 * instrumentation enter and exit hooks paired around the handler.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.module.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AllFollowDialog extends BaseDialog implements View.OnClickListener{

    TextView mKnow;
    private ConfirmDialogListener mListener;

    public AllFollowDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_all_follow);
        mKnow = (TextView) findViewById(R.id.tv_know);
        mKnow.setOnClickListener(this);
        resetWidth();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_know) {
            mListener.onCancel(v);
        }
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface ConfirmDialogListener {
        void onCancel(View v);
    }

}
