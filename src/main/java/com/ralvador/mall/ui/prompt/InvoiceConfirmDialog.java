/*
 * A two-button confirmation dialog whose title, HTML body and five optional extra lines are filled
 * through chained setters. The setters touch views found in onCreate or by id, so they work only
 * after the dialog's view exists. Either button reports to the InvoiceButtonListener and then
 * cancels the dialog.
 */
package com.ralvador.mall.ui.prompt;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.mall.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class InvoiceConfirmDialog extends BaseDialog implements View.OnClickListener {
    Button mConfirm, mCancel;
    private InvoiceButtonListener mListener;
    TextView mContent;
    private TextView mTitle;

    public InvoiceConfirmDialog(Context context, InvoiceButtonListener listener){
        super(context);
        // The listener can be replaced later through setConfirmDialogListener, but one must be set
        // before any button click.
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_invoice_confirm);
        mConfirm = (Button)findViewById(R.id.confirm);
        mContent = (TextView)findViewById(R.id.content);
        mCancel = (Button)findViewById(R.id.cancel);
        mTitle = (TextView) findViewById(R.id.title);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        resetWidth();
    }

    /**
     * Makes the title visible as well as setting it; mTitle is assigned in onCreate, so calling
     * this earlier throws.
     */
    public InvoiceConfirmDialog setTitle(String title){
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public InvoiceConfirmDialog setContent1(CharSequence msg){
        TextView content1 = (TextView)findViewById(R.id.content1);
        // A null or empty message hides this line; the text is still assigned afterwards.
        if(TextUtils.isEmpty(msg)){
            content1.setVisibility(View.GONE);
        }
        content1.setText(msg);
        return this;
    }

    public InvoiceConfirmDialog setContent2(CharSequence msg){
        TextView content2 = (TextView)findViewById(R.id.content2);
        if(TextUtils.isEmpty(msg)){
            content2.setVisibility(View.GONE);
        }
        content2.setText(msg);
        return this;
    }

    public InvoiceConfirmDialog setContent3(CharSequence msg){
        TextView content3 = (TextView)findViewById(R.id.content3);
        if(TextUtils.isEmpty(msg)){
            content3.setVisibility(View.GONE);
        }
        content3.setText(msg);
        return this;
    }

    public InvoiceConfirmDialog setContent4(CharSequence msg){
        TextView content4 = (TextView)findViewById(R.id.content4);
        if(TextUtils.isEmpty(msg)){
            content4.setVisibility(View.GONE);
        }
        content4.setText(msg);
        return this;
    }

    public InvoiceConfirmDialog setContent5(CharSequence msg){
        TextView content5 = (TextView)findViewById(R.id.content5);
        if(TextUtils.isEmpty(msg)){
            content5.setVisibility(View.GONE);
        }
        content5.setText(msg);
        return this;
    }

    /**
     * Adds 50 pixels of padding above and below and sets plain text, unlike setContent, which
     * parses HTML.
     */
    public void setContentAndPadding(String content) {
        mContent.setPadding(0, 50, 0, 50);
        mContent.setText(content);
    }

    /**
     * Returns the displayed text, so after setContent it gives the rendered text rather than the
     * HTML source.
     */
    public String getContent(){
        return mContent.getText().toString();
    }

    public InvoiceConfirmDialog setContent(String content){
        // Html.fromHtml interprets the string as markup, so tags style the text instead of being
        // shown literally.
        mContent.setText(Html.fromHtml(content));
        return this;
    }

    public InvoiceConfirmDialog setConfirm(String text){
        mConfirm.setText(text);
        return this;
    }

    public InvoiceConfirmDialog setCancel(String text){
        mCancel.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches by view id; mListener must be non-null or this throws.
        int id = v.getId();
        if (id == R.id.confirm) {
            mListener.onConfirmClick(v);
        } else if (id == R.id.cancel) {
            mListener.onCancelClick(v);
        }
        // Every click through this handler ends in cancel(), so the dialog closes after either
        // callback and any OnCancelListener also runs.
        cancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface InvoiceButtonListener{
        public void onConfirmClick(View v);
        public void onCancelClick(View v);
    }

    public void setConfirmDialogListener(InvoiceButtonListener invoiceButtonListener) {
        this.mListener = invoiceButtonListener;
    }

    public void setCancleAndConfirmBtnStyle(String cancleBtnTxt, String confirmBtnTxt, int cancleBtnType, int confirmBtnType){
        mCancel.setText(cancleBtnTxt);
        mConfirm.setText(confirmBtnTxt);
    }
}
