/*
 * Shows a privacy-policy consent dialog that the back key and outside touches cannot close;
 * tapping the agree area is the only way out. That tap calls the listener's onAgree, stores the
 * agreement in preferences through the owning activity, and then closes the dialog. Two text links
 * open the privacy policy and the user agreement through SchemeRouter, each with title_mode 1. The
 * listener must be set with setAgreePolicyListener before the agree area can be tapped.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.prompt.BaseDialog;
import com.ralvador.news.listener.AgreePolicyListener;
import router.SchemeRouter;
import com.ralvador.news.util.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PrivatePolicyDialog extends BaseDialog {
    private LinearLayout root_layout;
    private TextView private_policy_tv, user_agreement_tv;
    private LinearLayout agree_ly;
    /**
     * Context used to store the agreed flag in preferences.
     */
    private Activity mActivity;

    /**
     * Called first when the user agrees; set through setAgreePolicyListener.
     */
    private AgreePolicyListener listener;

    public PrivatePolicyDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setAgreePolicyListener(AgreePolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private_policy);

        // The views exist only after setContentView, so the lookups must come after it.
        agree_ly = findViewById(R.id.agree_ly);
        root_layout = findViewById(R.id.root_layout);
        private_policy_tv = findViewById(R.id.private_policy_tv);
        user_agreement_tv = findViewById(R.id.user_agreement_tv);

        agree_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Order: listener, then preference, then dismiss. If onAgree throws, nothing is
                // stored and the dialog stays open, while finally still closes the instrumentation
                // span.
                try {
                    listener.onAgree();
                    PreferenceUtils.setPrivatePolicyAgreed(mActivity);
                    dismissPopDialog();
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        // Consumes clicks on the dialog background
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        private_policy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    // SchemeRouter builds the intent from the app-scheme URI; title_mode 1 is
                    // passed on to the screen that opens.
                    Intent intent = SchemeRouter.getIntent(getContext(), "ralvador:///url/https://topic.newsapp.example/webapp/privacy/privacy.html");
                    intent.putExtra("title_mode", 1);
                    getContext().startActivity(intent);
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        user_agreement_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    // Same route for the user agreement page, with the same title mode.
                    Intent intent = SchemeRouter.getIntent(getContext(), "ralvador:///url/https://m.newsapp.example/serviceProtocol.html");
                    intent.putExtra("title_mode", 1);
                    getContext().startActivity(intent);
                } finally {
                    NBSActionInstrumentation.onClickEventExit();
                }
            }
        });
        // Together these two flags leave agreeing as the only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void dismissPopDialog() {
        // On API 19 and lower the dialog is cancelled, otherwise dismissed; any exception is
        // printed and not rethrown.
        try {
            if (Build.VERSION.SDK_INT <= 19) {
                cancel();
            } else {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
