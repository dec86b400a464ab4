/*
 * Builds its views in onCreate: a tip naming the phone number, a numeric code field, a hidden
 * error line and a verify button. The button passes the trimmed code to the listener. A later
 * verifyFail call from the listener empties the field and reveals the error.
 */
package com.ralvador.news.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;

/**
 * Asks for the code the server sent to the user's phone; "verify" hands the phone number and the
 * code to the listener, which calls verifyFail() when the server turns the code down.
 */
public class SmsVerifyDialog extends Dialog {

    public interface VerifyDialogListener {
        void onVerifyCode(String phoneNumber, String code);
    }

    private final VerifyDialogListener mListener;
    private final String mPhoneNumber;
    private EditText mCodeView;
    private TextView mErrorView;

    public SmsVerifyDialog(Context context, VerifyDialogListener listener, String phoneNumber) {
        super(context);
        mListener = listener;
        // The phone number is kept for the tip text and passed back with each code.
        mPhoneNumber = phoneNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(getContext());
        title.setText(getContext().getString(R.string.sms_verify_tip, mPhoneNumber));
        root.addView(title);
        mCodeView = new EditText(getContext());
        mCodeView.setId(android.R.id.edit);
        // The number input type brings up a numeric keyboard for the code.
        mCodeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(mCodeView);
        mErrorView = new TextView(getContext());
        // Hidden at first; only verifyFail shows it, and each new submit hides it again.
        mErrorView.setText(R.string.phone_number_verify_fail);
        mErrorView.setVisibility(View.GONE);
        root.addView(mErrorView);
        Button verify = new Button(getContext());
        verify.setId(android.R.id.button1);
        verify.setText(R.string.sms_verify_confirm);
        verify.setOnClickListener(v -> {
            // Leading and trailing spaces are dropped; an empty result sends nothing and leaves
            // the error line as it is.
            String code = mCodeView.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                mErrorView.setVisibility(View.GONE);
                mListener.onVerifyCode(mPhoneNumber, code);
            }
        });
        root.addView(verify);
        setContentView(root);
    }

    /** The code was wrong: the field is emptied for another try and the failure shown. */
    public void verifyFail() {
        // Before onCreate the views do not exist yet, so a call then has no effect.
        if (mCodeView != null) {
            mCodeView.setText("");
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
}
