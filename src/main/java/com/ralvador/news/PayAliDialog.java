/*
 * Shows a progress dialog that cannot be cancelled while an order string is paid through the
 * Alipay SDK's PayTask on a background AsyncTask. onCreate starts the payment when the string is
 * non-empty. The task's result is split into ';' entries, and an entry starting with resultStatus
 * picks a toast and a success extra for PayResultActivity; after that the dialog cancels itself.
 * The task is kept in a field so onCancel can stop it, and the progress view is shown and hidden
 * as the dialog's window attaches and detaches.
 */
package com.ralvador.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import android.os.AsyncTask;
import com.ralvador.news.ui.mall.PayResultActivity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.alvoro.kit.ProgressImageView;

public class PayAliDialog extends Dialog implements DialogInterface.OnCancelListener {


    private Activity mActivity;

    /**
     * The order string handed to PayTask.pay; when it is null or empty, onCreate starts no
     * payment.
     */
    private String ret;

    private final String tag = "PayAliActivity";
    /**
     * Held so onCancel can stop the running payment; it stays null until payWithAli runs.
     */
    private AsyncTask<String,String,String> task;

    ProgressImageView mProgressView;

    public PayAliDialog(Activity activity, String ret) {
        super(activity, R.style.DialogStyle);
        // Back presses and outside touches cannot close the dialog, so it closes only through the
        // cancel() calls in the task callbacks.
        setCancelable(false);
        mActivity = activity;
        this.ret = ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        mProgressView = (ProgressImageView) findViewById(R.id.view_list_empty_progress);
        if (!TextUtils.isEmpty(ret)) {
            // With an empty order the progress view still shows, but no task is created.
            payWithAli(ret);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels only a task that exists and is not already cancelled; after cancellation
        // AsyncTask delivers onCancelled instead of onPostExecute.
        if(task!=null && !task.isCancelled())
            task.cancel(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    private void payWithAli(final String order) {
        task = new AsyncTask<String,String,String >(){

            @Override
            protected String doInBackground(String... params) {
                // PayTask.pay blocks until the payment flow returns its result string, so it runs
                // here in doInBackground rather than on the main thread.
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(order);
                Trace.e(tag,result);
                return result;
            }

            @Override
            protected void onCancelled(String s) {
                super.onCancelled(s);
                // Closes the dialog when the task is cancelled, so it does not stay on screen.
                PayAliDialog.this.cancel();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if(TextUtils.isEmpty(s))
                {PayAliDialog.this.cancel();return;}
                // Example: for "resultStatus={9000};memo={}" the first entry starts with
                // resultStatus and contains 9000, so the success toast shows and PayResultActivity
                // gets success=true.
                String[] strs = s.split(";");
                if(strs==null || strs.length<=0) {PayAliDialog.this.cancel();return;}
                for(String tmp : strs)
                {
                    if(!TextUtils.isEmpty(tmp) && tmp.startsWith("resultStatus"))
                    {
                        Intent intent = new Intent(mActivity, PayResultActivity.class);
                        // The checks run in this order, so an entry containing both 9000 and 4000
                        // takes the success branch.
                        if(tmp.contains("9000"))
                        {
                            AppUtils.showToast(BaseApplication.getInstance(),
                                    mActivity.getString(R.string.order_pay_success));
                            Trace.e(tag,"订单支付成功");
                            intent.putExtra("success", true);
                        }
                        else if(tmp.contains("8000"))
                        {
                            // This branch shows its toast but puts no success extra on the intent,
                            // and the activity is still started below.
                            AppUtils.showToast(BaseApplication.getInstance(),
                                    mActivity.getString(R.string.order_handle));
                            Trace.e(tag, "正在处理中");
                        }
                        else if(tmp.contains("4000"))
                        {
                            AppUtils.showToast(BaseApplication.getInstance(),
                                    mActivity.getString(R.string.order_pay_fail));
                            Trace.e(tag,"订单支付失败");
                            intent.putExtra("success", false);
                        }
                        else
                        {
                            AppUtils.showToast(BaseApplication.getInstance(),
                                    mActivity.getString(R.string.order_pay_exception));
                            Trace.e(tag,"订单支付异常");
                            intent.putExtra("success", false);
                        }
                        // Starts PayResultActivity once for each entry that starts with
                        // resultStatus.
                        mActivity.startActivity(intent);
                    }
                }
                // Closes the dialog whether or not any resultStatus entry was found.
                PayAliDialog.this.cancel();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                PayAliDialog.this.cancel();
            }
        };
        task.execute();
    }
}
