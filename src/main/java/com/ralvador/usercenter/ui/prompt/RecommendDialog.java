/*
 * Shows a dialog anchored to the bottom with four buttons, and forwards three of them to abstract
 * callbacks that a subclass supplies, passing the dialog and the tapped view. onCreate makes the
 * dialog the click listener on all four buttons, so onClick is the single entry point for taps.
 */
package com.ralvador.usercenter.ui.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.usercenter.R;

/**
 * Bottom sheet recommending the app to friends: WeChat, QQ, or more apps through the system share
 * sheet. The sheet closes after a choice or cancel.
 */
public abstract class RecommendDialog extends BaseDialog implements View.OnClickListener {

    public RecommendDialog(Context context) {
        super(context);
    }

    public abstract void onWechatClicked(Dialog dialog, View v);

    public abstract void onQQClicked(Dialog dialog, View v);

    public abstract void onMoreClicked(Dialog dialog, View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_dialog_recommend);
        findViewById(R.id.recommend_wechat).setOnClickListener(this);
        findViewById(R.id.recommend_qq).setOnClickListener(this);
        findViewById(R.id.recommend_more).setOnClickListener(this);
        findViewById(R.id.recommend_cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height, set after setContentView, make the sheet span the
        // screen's bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recommend_wechat) {
            // Each callback gets this dialog and the tapped view, and runs before the sheet
            // closes.
            onWechatClicked(this, v);
        } else if (id == R.id.recommend_qq) {
            onQQClicked(this, v);
        } else if (id == R.id.recommend_more) {
            onMoreClicked(this, v);
        }
        // cancel follows every tap, including the cancel button, which has no branch of its own;
        // cancel, unlike dismiss, also fires any cancel listener.
        cancel();
    }
}
