/*
 * A bottom-anchored share sheet that subclasses complete by implementing the two share callbacks.
 * onCreate builds and sizes the window and hides a share option when its app package is reported
 * missing. onClick routes taps to those callbacks.
 */
package com.ralvador.news.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralvador.news.R;
import com.ralvador.news.util.AppUtils;
import com.ralvador.core.prompt.BaseDialog;

public abstract class RecommendDialog extends BaseDialog implements View.OnClickListener {
    protected RecommendDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);
        findViewById(R.id.news_share_friend).setOnClickListener(this);
        findViewById(R.id.news_share_weixin).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.popup_anim_style);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Stretches the window to the full display width so the sheet spans the screen.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);


        // AppUtils.isInstalled decides by package name; when the package is missing, that option's
        // whole layout is removed.
        if(!AppUtils.isInstalled(getContext(),"com.tencent.mm")){
            findViewById(R.id.weixin_layout).setVisibility(View.GONE);
        }

        if(!AppUtils.isInstalled(getContext(),"com.tencent.mobileqq")){
            findViewById(R.id.qq_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.news_share_weixin:
                // Each share callback runs before cancel(), so the dialog is still showing while
                // the subclass handles the tap. Note that the friend button maps to onQQClicked.
                onWechatClicked(this,v);
                cancel();
                break;
            case R.id.news_share_friend:
                onQQClicked(this,v);
                cancel();
                break;
        }
    }

    public abstract void onQQClicked(Dialog dialog,View view);
    public abstract void onWechatClicked(Dialog dialog,View view);


}
