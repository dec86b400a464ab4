package com.ralvador.core.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.alvoro.core.CoreUtils;
import com.renvato.core.R;

/**
 * Shows the common prompts of the Java screens: a progress dialog with a text, and a confirm
 * dialog whose buttons call back and then close it.
 */
public final class PromptUtils {

    private PromptUtils() {
    }

    /** Told which button of a confirm dialog was clicked; the dialog closes right after. */
    public interface ConfirmCallback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /** A choice shown by its value and sent back by its key. */
    public interface KeyValueItem {
        String getKey();

        String getValue();
    }

    /** A choice shown by its value and sent back by its key. */
    public interface OptionItem {
        String getKey();

        String getValue();
    }

    // ---- progress

    /** Shows a progress dialog with the text; returns it so that the caller can close it. */
    public static Dialog showProgressDialog(Activity activity, String msg, boolean cancelable) {
        ProgressContentDialog dialog = new ProgressContentDialog(activity, cancelable, msg == null ? "" : msg);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    public static Dialog show(Activity activity, String msg, boolean cancelable) {
        return showProgressDialog(activity, msg, cancelable);
    }

    public static Dialog showProgress(Activity activity, String msg, boolean cancelable) {
        return showProgressDialog(activity, msg, cancelable);
    }

    public static Dialog showLoading(Activity activity, String msg, boolean cancelable) {
        return showProgressDialog(activity, msg, cancelable);
    }

    public static Dialog showLoadingDialog(Activity activity, String msg, boolean cancelable) {
        return showProgressDialog(activity, msg, cancelable);
    }

    /** Closes the dialog when it is showing; null or hidden dialogs are left alone. */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismiss(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismissProgress(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismissProgressDialog(Dialog dialog) {
        dismissDialog(dialog);
    }

    // ---- confirm

    public static void showConfirmDialog(Activity activity, String okButton, String cancelButton, String msg,
                                         final ConfirmCallback callback) {
        final NewConfirmDialog dialog = new NewConfirmDialog(activity, null);
        dialog.setConfirmDialogListener(new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View v) {
                if (callback != null) {
                    callback.onConfirm(dialog);
                }
            }

            @Override
            public void onCancel(View v) {
                if (callback != null) {
                    callback.onCancel(dialog);
                }
            }
        });
        dialog.show();
        dialog.setConfirm(okButton);
        dialog.setCancel(cancelButton);
        dialog.setContent(msg);
    }

    public static void showConfirmDialog(Activity activity, String msg, ConfirmCallback callback) {
        showConfirmDialog(activity, CoreUtils.getString(R.string.ok), CoreUtils.getString(R.string.cancel), msg, callback);
    }

    public static void showConfirm(Activity activity, String msg, ConfirmCallback callback) {
        showConfirmDialog(activity, msg, callback);
    }
}
