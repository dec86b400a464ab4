/*
 * Shows a dialog of five report reasons and a cancel button. Tapping a reason hands its number, 1
 * to 5, to the ReportListener given at construction. The views are only found and wired in
 * onCreate, and this class closes the dialog only on cancel.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ReportDialog extends BaseDialog implements View.OnClickListener {
    private TextView mReasonOne;
    private TextView mReasonTwo;
    private TextView mReasonThree;
    private TextView mReasonFour;
    private TextView mReasonFive;
    private Button mCancle;
    /**
     * Called without a null check in onClick, so it must be non-null.
     */
    private ReportListener mListener;

    public ReportDialog(Context context, ReportListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        mReasonOne = findViewById(R.id.reason_a);
        mReasonTwo = findViewById(R.id.reason_b);
        mReasonThree = findViewById(R.id.reason_c);
        mReasonFour = findViewById(R.id.reason_d);
        mReasonFive = findViewById(R.id.reason_e);
        mCancle = findViewById(R.id.cancel);
        mReasonOne.setOnClickListener(this);
        mReasonTwo.setOnClickListener(this);
        mReasonThree.setOnClickListener(this);
        mReasonFour.setOnClickListener(this);
        mReasonFive.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        resetWidth();
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // reason_a through reason_e map to 1 through 5 in order; ids that match none of the
        // branches do nothing.
        if (view.getId() == R.id.reason_a) {
            mListener.onReport(1);
        } else if (view.getId() == R.id.reason_b) {
            mListener.onReport(2);
        } else if (view.getId() == R.id.reason_c) {
            mListener.onReport(3);
        } else if (view.getId() == R.id.reason_d) {
            mListener.onReport(4);
        } else if (view.getId() == R.id.reason_e) {
            mListener.onReport(5);
        } else if (view.getId() == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The value passed is the reason number 1–5 chosen in onClick.
     */
    public interface ReportListener {
        void onReport(int position);
    }
}
