/*
 * Shows a single-button notice with an optional title and content, inflated in onCreate. Both the
 * close icon and the OK button dismiss the dialog by default, so it can be closed even if no
 * setter is called. setTitle, setContent and setConfirmButton chain by returning the dialog, and
 * they only take effect after onCreate has bound the views, that is once the dialog has been shown
 * or created.
 */
package com.ralvador.race.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.R;

public class LateAlertDialog extends BaseDialog {

    TextView tv_title, tv_content;

    Button btn_ok;


    public LateAlertDialog(Context context) {
        super(context);
    }

    public LateAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LateAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_layout_dialog);
        tv_title = (TextView) findViewById(com.ralvador.game.R.id.tv_title);
        tv_content = (TextView) findViewById(com.ralvador.data.R.id.tv_content);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // This listener is set only here, so the close icon only ever dismisses.
        findViewById(com.ralvador.data.R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Default OK behaviour; setConfirmButton overwrites this listener with one that also calls
        // back.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public LateAlertDialog setTitle(String title) {
        if (tv_title != null) {
            // A null or empty title hides the title view with GONE instead of showing blank text.
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }
        }
        return this;
    }

    public LateAlertDialog setContent(String content) {
        if (tv_content != null) {
            if (TextUtils.isEmpty(content)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(content);
            }
        }
        return this;
    }

    public LateAlertDialog setConfirmButton(String text, final View.OnClickListener clickListener) {
        if (btn_ok != null) {
            btn_ok.setText(text);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the callback, so the caller's listener runs after the
                    // dialog has already been told to close.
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
