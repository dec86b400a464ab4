/*
 * Runs an Alipay payment from a prepared order string inside a progress dialog that the user
 * cannot dismiss, then routes the outcome. onCreate starts payWithAli. Its AsyncTask calls
 * PayTask.pay on a pool thread, and onPostExecute scans the returned string for its resultStatus
 * segment. Depending on mType, it then posts a PayEvents.PayResultEvent, opens a scheme, or
 * launches PayResultActivity with a success extra. Along the way it toasts the outcome and calls
 * the optional PayCallback, and every task callback ends by calling cancel() on the dialog.
 */
package com.ralvador.core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.Logger;
import com.alvoro.kit.ProgressImageView;
import com.renvato.core.R;

import de.greenrobot.event.EventBus;

/**
 * 支付宝
 */
public class PayAliDialog extends Dialog implements DialogInterface.OnCancelListener {

    /**
     * Log tag under which the raw payment result string is written.
     */
    private final String tag = "PayAliActivity";
    private Activity mActivity;
    /**
     * Order info handed to PayTask.pay; when it is empty, onCreate starts no payment and the
     * dialog only shows the spinner.
     */
    private String ret;
    /**
     * Kept so onCancel can stop the payment; null until payWithAli runs.
     */
    private AsyncTask<String, String, String> task;
    private PayHelper.PayCallback onPayCallback;
    private String mOrderNo;
    private String scheme;
    /**
     * Selects the result routing: 1 reports through EventBus or the scheme, and any other value
     * opens PayResultActivity.
     */
    private int mType;
    /**
     * Set only by the second constructor; otherwise null, and passed as is in the non-success
     * events.
     */
    private PayModel mPayModel;
    ProgressImageView mProgressView;

    /**
     * Read only when the result arrives, so it must be set before the payment finishes (setting it
     * before show() is enough).
     */
    public void setCallback(PayHelper.PayCallback callback) {
        this.onPayCallback = callback;
    }

    /**
     * setCancelable(false) stops back presses and outside taps from dismissing the dialog, so it
     * closes only through the task's own cancel() calls.
     */
    public PayAliDialog(Activity context, String ret, String orderNo, String scheme, int type) {
        super(context, R.style.DialogStyle);
        setCancelable(false);
        mActivity = context;
        this.ret = ret;
        mType = type;
        mOrderNo = orderNo;
        this.scheme = scheme;
    }

    /**
     * Same as the other constructor, plus the PayModel that is attached to the non-success events.
     */
    public PayAliDialog(Activity context, PayModel payModel, String ret, String orderNo, String scheme, int type) {
        super(context, R.style.DialogStyle);
        setCancelable(false);
        mActivity = context;
        this.ret = ret;
        mType = type;
        mOrderNo = orderNo;
        this.scheme = scheme;
        mPayModel = payModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        mProgressView = (ProgressImageView) findViewById(R.id.view_list_empty_progress);
        // Dialog.onCreate runs on the first show(), so payment starts as soon as the dialog is
        // first shown.
        if (!TextUtils.isEmpty(ret)) {
            payWithAli(ret);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops the task only if it has not already been cancelled, then toasts the user; with no
        // task, nothing happens.
        if (task != null) {
            boolean cancel = task.isCancelled();
            if (!cancel) {
                task.cancel(true);
                ToastUtil.show(getContext(), getContext().getString(R.string.user_cancel));
            }
        }
    }

    /**
     * The spinner is visible only while the dialog window is attached and is hidden again on
     * detach.
     */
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

    /**
     * The anonymous task holds references to this dialog and mActivity, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private void payWithAli(final String payInfo) {

        task = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // PayTask.pay blocks until the payment UI returns, which is why it runs in
                // doInBackground and not on the main thread.
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(payInfo, true);

                Logger.log(tag, result);

                return result;
            }

            // Both cancellation callbacks just close the dialog, so a cancelled task gives no
            // result toast or callback.
            @Override
            protected void onCancelled(String s) {
                super.onCancelled(s);
                PayAliDialog.this.cancel();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!TextUtils.isEmpty(result)) {
                    // The result is a ';'-separated list of fields, and only pieces starting with
                    // resultStatus are examined; e.g. "resultStatus=9000;memo=x" yields the piece
                    // "resultStatus=9000", which takes a success branch below.
                    String[] all = result.split(";");
                    if (all != null && all.length > 0) {
                        int len = all.length;
                        Intent intent;
                        for (int i = 0; i < len; ++i) {
                            if (!TextUtils.isEmpty(all[i]) && all[i].startsWith("resultStatus")) {
                                // Type 1 handles only the first resultStatus piece, because every
                                // branch below returns.
                                if (mType == 1) {
                                        // Success with a scheme opens that scheme and returns
                                        // before any PayResultEvent is posted; the dialog is
                                        // cancelled here because the shared cancel() further down
                                        // is skipped.
                                        if (!TextUtils.isEmpty(scheme) && all[i].contains("9000")) {
                                        AppContextHolder.getInstance().openScheme(mActivity, scheme);
                                        PayAliDialog.this.cancel();
                                        ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_pay_success));
                                        if (onPayCallback != null) {
                                            onPayCallback.onSuccess();
                                        }
                                        return;
                                    } else if (all[i].contains("9000")) {
                                        ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_pay_success));
                                        EventBus.getDefault().post(new PayEvents.PayResultEvent(mOrderNo, true));
                                        if (onPayCallback != null) {
                                            onPayCallback.onSuccess();
                                        }
                                    } else if (all[i].contains("8000")) {
                                        ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_handle));
                                        EventBus.getDefault().post(new PayEvents.PayResultEvent(mOrderNo, mPayModel, false));
                                    }else if (all[i].contains("4000")) {
                                        ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_pay_fail));
                                        EventBus.getDefault().post(new PayEvents.PayResultEvent(mOrderNo, mPayModel, false));
                                        if (onPayCallback != null) {
                                            onPayCallback.onFail();
                                        }
                                    } else if (all[i].contains("6001")) {
                                        ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.user_cancel));
                                        EventBus.getDefault().post(new PayEvents.PayResultEvent(mOrderNo, mPayModel, false));
                                        if (onPayCallback != null) {
                                            onPayCallback.onCancel();
                                        }
                                    } else {
                                        ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_pay_fail));
                                        EventBus.getDefault().post(new PayEvents.PayResultEvent(mOrderNo, mPayModel, false));
                                        if (onPayCallback != null) {
                                            onPayCallback.onFail();
                                        }
                                    }
                                    // Closes the dialog for every type-1 outcome other than
                                    // success with a scheme.
                                    PayAliDialog.this.cancel();
                                    return;
                                }

                                // For any other type, each resultStatus piece opens
                                // PayResultActivity; the loop carries on because this path has no
                                // return.
                                intent = new Intent(mActivity, PayResultActivity.class);
                                if (all[i].contains("9000")) {
                                    ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_pay_success));
                                    intent.putExtra(PayResultActivity.KEY_SUCCESS, true);
                                    if (onPayCallback != null) {
                                        onPayCallback.onSuccess();
                                    }
                                } else if (all[i].contains("8000")) {
                                    ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_handle));
                                } else if (all[i].contains("4000")) {
                                    ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_pay_fail));
                                    intent.putExtra(PayResultActivity.KEY_SUCCESS, false);
                                    if (onPayCallback != null) {
                                        onPayCallback.onFail();
                                    }
                                } else {
                                    ToastUtil.show(AppContextHolder.getContext(), mActivity.getString(R.string.order_pay_fail));
                                    if (onPayCallback != null) {
                                        onPayCallback.onFail();
                                    }
                                    intent.putExtra(PayResultActivity.KEY_SUCCESS, false);
                                }
                                mActivity.startActivity(intent);
                            }
                        }
                    }
                }
                // Reached for an empty result, for a result with no resultStatus piece, and after
                // the non-type-1 loop; no callback fires in the first two cases.
                PayAliDialog.this.cancel();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                PayAliDialog.this.cancel();
            }
        };

        // Runs on the parallel pool instead of the default serial executor, so other AsyncTasks in
        // the app cannot queue ahead of the payment.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
