/*
 * Shows a confirm dialog with a message and confirm and cancel buttons, sized to 7/9 of the screen
 * width. The views are looked up in onCreate, so the text and button setters only work after the
 * dialog has been created, for example after show(). Tapping either button calls the matching
 * ConfirmListener method and then cancels the dialog. With no listener, taps do nothing and the
 * dialog stays open.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewConfirmDialog extends Dialog implements View.OnClickListener {
    TextView mContent;
    Button mConfirm;//确定
    Button mCancel;//取消
    private ConfirmListener mListener;

    public NewConfirmDialog(Context context, ConfirmListener listener) {
        super(context, R.style.ads_style_dialog);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_dialog_confirm_new);
        mConfirm = (Button) findViewById(R.id.confirm);
        mContent = (TextView) findViewById(R.id.content);
        mCancel = (Button) findViewById(R.id.cancel);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        resetWidth();
    }

    public NewConfirmDialog setContent(String content) {
        // The content is parsed as HTML, unlike setContentAndPadding, which sets plain text with
        // 50 px top and bottom padding.
        mContent.setText(Html.fromHtml(content));
        return this;
    }

    public void setContentAndPadding(String content) {
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }

    /**
     * 设置确认按钮的文案
     */
    public NewConfirmDialog setConfirm(String confirm) {
        mConfirm.setText(confirm);
        // Setting a label also makes that button visible again.
        showConfirm(true);
        return this;
    }

    /**
     * 设置取消按钮的文案
     */
    public NewConfirmDialog setCancel(String cancel) {
        mCancel.setText(cancel);
        showCancel(true);
        return this;
    }

    /**
     * 是否显示确认按钮
     */
    public NewConfirmDialog showConfirm(boolean show) {
        mConfirm.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 是否显示取消按钮
     */
    public NewConfirmDialog showCancel(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Without a listener the dialog is not cancelled either.
        if (null == mListener){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.confirm) {
            mListener.onConfirm(v);

        } else if (id == R.id.cancel) {
            mListener.onCancel(v);
        }
        // Runs after either listener call, so every handled tap closes the dialog.
        this.cancel();
        NBSActionInstrumentation.onClickEventExit();
    }
    public interface ConfirmListener {
        void onConfirm(View v);
        void onCancel(View v);
    }

    /**
     * 设置确认和取消按钮的样式
     *
     * @param cancleBtnText    取消文案
     * @param confirmBtnText   确定文案
     * @param cancleBtnStyle   取消样式
     * @param confirmBtnStyle  确定样式
     */
    public void setCancleAndConfirmBtnStyle(String cancleBtnText, String confirmBtnText, int cancleBtnStyle, int confirmBtnStyle) {
        mCancel.setText(cancleBtnText);
        mConfirm.setText(confirmBtnText);
    }

    public void setConfirmDialogListener(ConfirmListener listener) {
        mListener = listener;
    }

    public void resetWidth(){
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplies before dividing, e.g. 1080 px becomes 1080 * 7 / 9 = 840 px.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 9;
        params.width = width;
        getWindow().setAttributes(params);
    }
}
