/*
 * Builds its layout in code: a message, a cancel button that reports failure, and an authorize
 * button. The authorize button dismisses the dialog and runs the Alipay AuthTask on a new thread,
 * because the call blocks until the user is done. field pulls resultStatus and result out of the
 * SDK's answer string. The outcome is posted back to the main thread before the listener hears of
 * it, so listener code may touch views.
 */
package com.ralvador.news.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.ralvador.module.news.R;

/**
 * Asks the user to let the app read the Alipay account the refund goes to; on "authorize" the
 * Alipay SDK runs the authorization with the server's code. A finished authorization (status
 * 9000) hands its result ("{...&user_id=...}") to the listener; anything else is a failure.
 */
public class AuthorizationAliDialog extends Dialog {

    public interface AuthorizationListener {
        void onSuccess(String result);

        void onFailed();
    }

    private final Activity mActivity;
    private final AuthorizationListener mListener;
    private final String mAuthInfo;

    public AuthorizationAliDialog(Activity activity, AuthorizationListener listener, String authInfo) {
        super(activity);
        mActivity = activity;
        mListener = listener;
        mAuthInfo = authInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView message = new TextView(getContext());
        message.setText(R.string.ali_authorization_tip);
        root.addView(message);
        Button authorize = new Button(getContext());
        authorize.setId(android.R.id.button1);
        authorize.setText(R.string.ali_authorization_confirm);
        // Dismissed before authorizing, so the dialog is not left over the SDK's own screens.
        authorize.setOnClickListener(v -> {
            dismiss();
            authorize();
        });
        Button cancel = new Button(getContext());
        cancel.setId(android.R.id.button2);
        cancel.setText(R.string.cancel);
        // Cancelling reports a failure, so the listener always hears one outcome for each button
        // press.
        cancel.setOnClickListener(v -> {
            dismiss();
            mListener.onFailed();
        });
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(authorize);
        root.addView(buttons);
        setContentView(root);
    }

    private void authorize() {
        // Made here on the UI thread, so the listener's callbacks run on the main thread and not
        // on the worker thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // This call blocks until the SDK answers, which is why it runs off the main thread.
            String answer = new AuthTask(mActivity).auth(mAuthInfo, true);
            final String status = field(answer, "resultStatus");
            final String result = field(answer, "result");
            main.post(() -> {
                if ("9000".equals(status)) {
                    // field strips the braces, so they are put back around the result before it is
                    // passed on.
                    mListener.onSuccess("{" + result + "}");
                } else {
                    mListener.onFailed();
                }
            });
        }).start();
    }

    /** A field of the SDK's answer "resultStatus={..};memo={..};result={..}", without its braces. */
    static String field(String answer, String name) {
        // A null answer gives an empty status, which is not "9000", so it ends in onFailed.
        if (answer == null) {
            return "";
        }
        for (String part : answer.split(";")) {
            // Example: with name "result", the part "result={abc}" passes and substring(8, 11)
            // gives "abc". The part "resultStatus={...}" does not match, because after "result" it
            // has "S" and not "={".
            if (part.startsWith(name + "={") && part.endsWith("}")) {
                return part.substring(name.length() + 2, part.length() - 1);
            }
        }
        return "";
    }
}
