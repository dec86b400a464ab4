/*
 * Builds a two-button alert dialog whose layout is inflated in onCreate, after which its window
 * width is fixed relative to the screen. Callers chain setContent, setConfirmButton and
 * setCancelButton, each returning the dialog, to fill in text and attach handlers. The setters
 * only act once onCreate has bound the views, which Android runs when the dialog is first shown or
 * created, so calling them earlier has no effect.
 */
package com.ralvador.race.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.R;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.ScreenUtils;

public class ExitAlertDialog extends BaseDialog {

    /**
     * Bound in onCreate and null before that, which is why each setter checks it first.
     */
    TextView tv_content;

    Button btn_ok, btn_cancel;


    public ExitAlertDialog(Context context) {
        super(context);
    }

    public ExitAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ExitAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_layout_dialog_2);
        tv_content = (TextView) findViewById(com.ralvador.data.R.id.tv_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(com.alvoro.core.R.id.btn_cancel);

        resetWidth();
    }

    @Override
    public void resetWidth() {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // The width is the screen width minus 40 dp; for example, on a 1080 px screen where 40 dp
        // is 120 px, the dialog is 960 px wide.
        attributes.width = screenWidth - DensityUtil.dip2px(getContext(), 40.0F);
        this.getWindow().setAttributes(attributes);
    }

    public ExitAlertDialog setContent(String content) {
        if (tv_content != null) {
            // Null or empty text hides the content view with GONE instead of showing a blank line.
            if (TextUtils.isEmpty(content)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(content);
            }
        }
        return this;
    }

    public ExitAlertDialog setConfirmButton(String text, final View.OnClickListener clickListener) {
        if (btn_ok != null) {
            btn_ok.setText(text);
            // Replaces any earlier listener on the button. The dialog is dismissed first, then the
            // caller's listener, if one was given, receives the clicked view.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
        return this;
    }

    public ExitAlertDialog setCancelButton(String text, final View.OnClickListener clickListener) {
        if (btn_cancel != null) {
            btn_cancel.setText(text);
            // Follows the same order as the confirm button; with a null listener the button only
            // closes the dialog.
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
        return this;
    }
}
