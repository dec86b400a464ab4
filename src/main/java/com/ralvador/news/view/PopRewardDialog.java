/*
 * A dialog fragment for entering a reward amount and choosing one of two pay buttons. A text
 * watcher enables both buttons only while the amount parses to a number from 1 to 10000. A tapped
 * button passes its view tag and the raw amount text to the PayListener. Dismissal, including
 * dismissal after a cancel, is reported to an optional DialogListener.
 */
package com.ralvador.news.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.util.DecimalInputFilter;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PopRewardDialog extends DialogFragment {
    private ImageView mAliPay;
    private ImageView mWXPay;
    private EditText mEditPrice;
    private PayListener listener;
    /**
     * Tag name exposed for callers showing or finding this fragment.
     */
    public static final String TAG = "PopRewardDialog";
    private DialogListener mDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface PayListener {
        void onPayRequest(String type, String price);
    }


    public interface DialogListener {
        void onDismissListener();
    }


    /**
     * Factory that returns a fresh instance; listeners must be set on it before the buttons are
     * used.
     */
    public static PopRewardDialog getRewardDialog() {
        return new PopRewardDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        dialog.setContentView(R.layout.popup_reward);
        // Touches outside do not close the dialog; the close button or back do.
        dialog.setCanceledOnTouchOutside(false);

        mWXPay = (ImageView) dialog.findViewById(R.id.wx_reward_btn);
        mAliPay = (ImageView) dialog.findViewById(R.id.ali_reward_btn);
        mEditPrice = (EditText) dialog.findViewById(R.id.edit_price);

        mEditPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The negated comparisons also reject NaN, since every comparison with NaN is
                    // false. Example: "0.5" and "20000" disable the buttons, "50" enables them.
                    // Empty text disables them before any parsing.
                    if(TextUtils.isEmpty(s) || !(Float.valueOf(s.toString()) >= 1) || !(Float.valueOf(s.toString()) <= 10000)){
                        mEditPrice.setTextColor(getResources().getColor(R.color.lib_color_reward_price));
                        setPayButtonEnable(false);
                    }else{
                        mEditPrice.setTextColor(getResources().getColor(R.color.lib_color_font2));
                        setPayButtonEnable(true);
                    }
                } catch (NumberFormatException e) {
                    Logger.log("", e.getMessage());
                    mEditPrice.setTextColor(getResources().getColor(R.color.lib_color_reward_price));
                    setPayButtonEnable(false);
                }
            }
        });
        // LengthFilter caps the text at 10 characters, alongside the decimal filter.
        InputFilter[] filters = new InputFilter[]{
                new DecimalInputFilter(10),
                new InputFilter.LengthFilter(10)
        };
        mEditPrice.setFilters(filters);

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Both pay buttons share one listener and are told apart by their view tags.
        mWXPay.setOnClickListener(onClickListener);
        mAliPay.setOnClickListener(onClickListener);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        //根据x，y坐标设置窗口需要显示的位置
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.y = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);


        // Posted 200 ms later, after onCreateDialog has returned and the dialog can be shown, to
        // bring up the keyboard for the amount field.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditPrice, 0);
            }

        }, 200);
        // Buttons start disabled because the watcher has not run yet on the empty field.
        setPayButtonEnable(false);

        return dialog;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (listener != null) {
                // The raw text is passed on unparsed; the range check only controls whether the
                // buttons can be tapped.
                String price = mEditPrice.getText().toString();
                listener.onPayRequest((String) v.getTag(), price);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    private void setPayButtonEnable(boolean enable) {
        // Needs the button fields from onCreateDialog; calling it before they are set would throw.
        mWXPay.setEnabled(enable);
        mAliPay.setEnabled(enable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss also runs after a cancel, so only this method calls the listener, when one
        // has been set.
        if (mDialogListener != null) {
            mDialogListener.onDismissListener();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setDialogListener(DialogListener dialogListener){
        this.mDialogListener = dialogListener;
    }
}
