/*
 * Shows a titled alert dialog with up to three buttons (confirm, cancel and an optional redirect)
 * and forwards each button click to a ConfirmDialogListener. onCreate inflates the layout and
 * looks up the views, so the chainable setters must be called only after the dialog has been
 * created, or the view fields are still null. Each click is reported first and then closes the
 * dialog.
 */
package com.ralvador.news.flowpacket;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 流量包提示弹窗
 */
@NBSInstrumented
public class FlowPacketAlertDialog extends BaseDialog implements View.OnClickListener {

    private TextView mContent;
    private Button mCancel;
    private Button mConfirm;
    private TextView mTitle;
    /**
     * Called on every button click with no null check, so it must be set, by the constructor or by
     * setConfirmDialogListener, before the user can tap a button.
     */
    private ConfirmDialogListener mListener;
    private Button mRedirect;

    public interface ConfirmDialogListener {

        /**
         * 取消
         */
        void onCancelClick(View view);

        /**
         * 确定
         */
        void onConfirmClick(View view);

        /**
         * 跳转按钮点击
         */
        void onRedirectClick(View view);
    }

    /**
     * @param listener 点击事件回调
     */
    FlowPacketAlertDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields are assigned only from here on; any setter called before onCreate runs
        // would dereference null.
        setContentView(R.layout.layout_dialog_flow_packet);

        this.mRedirect = (Button) findViewById(R.id.redirect);
        this.mConfirm = (Button) findViewById(R.id.confirm);
        this.mContent = (TextView) findViewById(R.id.content);
        this.mCancel = (Button) findViewById(R.id.cancel);
        this.mTitle = (TextView) findViewById(R.id.title);

        this.mRedirect.setOnClickListener(this);
        this.mConfirm.setOnClickListener(this);
        this.mCancel.setOnClickListener(this);

        resetWidth();
    }

    /**
     * 设置内容
     */
    public FlowPacketAlertDialog setContent(String content) {
        // The text is parsed as HTML, so tags render as styling; setContentAndPadding instead
        // shows its text as plain characters.
        mContent.setText(Html.fromHtml(content));
        return this;
    }

    /**
     * 设置标题
     */
    public FlowPacketAlertDialog setTitle(String title) {
        mTitle.setText(title);
        // The title is made visible here, and nothing in this class hides it again.
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置内容，并且设置内边距
     */
    public void setContentAndPadding(String content) {
        // Adds 50 pixels above and below the text; the left and right padding are set to zero.
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(content);
    }

    /**
     * 获取内容
     */
    public String getContent() {
        return mContent.getText().toString();
    }

    /**
     * 设置确认文字
     *
     * @param btnText 按钮文字
     */
    public FlowPacketAlertDialog setConfirm(String btnText) {
        mConfirm.setText(btnText);
        return this;
    }

    /**
     * 设置取消文字
     *
     * @param btnText 按钮文字
     */
    public FlowPacketAlertDialog setCancel(String btnText) {
        mCancel.setText(btnText);
        return this;
    }

    /**
     * 设置跳转按钮文字，为空时隐藏按钮
     */
    public FlowPacketAlertDialog setRedirect(String btnText) {
        // Null or empty text hides the redirect button together with its divider, so no stray
        // divider is left beside the other buttons.
        if(TextUtils.isEmpty(btnText)) {
            mRedirect.setVisibility(View.GONE);
            findViewById(R.id.divider_2).setVisibility(View.GONE);
        }
        else {
            mRedirect.setVisibility(View.VISIBLE);
            findViewById(R.id.divider_2).setVisibility(View.VISIBLE);
            mRedirect.setText(btnText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.confirm) {
            mListener.onConfirmClick(v);
        } else if (id == R.id.cancel) {
            mListener.onCancelClick(v);
        }
        else if (id == R.id.redirect) {
            mListener.onRedirectClick(v);
        }
        // Runs after the listener returns, so every click on any of the three buttons closes the
        // dialog, whatever the listener did.
        cancel(); //自行关闭对话框
        NBSActionInstrumentation.onClickEventExit();
    }

    //设置取消按钮和确认按钮文字
    public void setCancleAndConfirmBtnStyle(String cancleText, String confirmText, int cancelBtnTextColor, int confirmBtnTextColor) {
        mCancel.setText(cancleText);
        mConfirm.setText(confirmText);
    }

    /**
     * Replaces the listener that was given to the constructor.
     */
    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        mListener = listener;
    }
}
