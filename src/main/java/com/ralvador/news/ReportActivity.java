/*
 * Lets the user report an article for one of four reasons. The article id arrives in the "id"
 * extra, which the static getIntent helper sets. The radio group sets mType to 1–4. submit(View)
 * passes mType and the id to submit(int, String). That method validates them, then queues a POST
 * to the report path with the caller's headers and the "id" and "reason_id" params, and shows a
 * progress dialog. On success, or on an error whose message names status 401, it shows a success
 * toast and finishes; other errors show a failure toast.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.module.news.R;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;

@Router
@NBSInstrumented
public class ReportActivity extends BaseDqdActivity {
    private String mArticleId;
    /**
     * Stays 0 until a reason is picked, and submit rejects 0.
     */
    private int mType;
    private ProgressDialog mDialog;

    /**
     * This static overload takes arguments, so the no-argument getIntent() call in onCreate still
     * resolves to Activity's instance method.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mArticleId = getIntent().getStringExtra("id");
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Maps each reason radio button to a reason id from 1 to 4; a checked id outside these
        // four leaves mType unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Tracker.onCheckedChanged(group, checkedId);
                if (checkedId == R.id.radio_eroticism) {
                    mType = 1;
                } else if (checkedId == R.id.radio_rumour) {
                    mType = 2;
                } else if (checkedId == R.id.radio_tort) {
                    mType = 3;
                } else if (checkedId == R.id.radio__other) {
                    mType = 4;
                }
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The title bar is set up on every resume; mTitleViewListener closes the screen on the
        // left button.
        mTitleView.initTitleBar(null, R.drawable.return_btn_style, 0);
        mTitleView.setTitleViewListener(mTitleViewListener);
        mTitleView.setTitle(getResources().getString(R.string.report));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void submit(int type, String id) {
        // Rejects a report with no chosen reason, or with a null or empty id. It cancels any
        // dialog left showing from an earlier attempt before showing the error toast.
        if (type <= 0 || TextUtils.isEmpty(id)) {
            cancelDialog();
            ToastUtil.show(ReportActivity.this, getString(R.string.report_error_null));
            return;
        }

        ApiConfig.Endpoints endpoints = null;
        // The article id is appended to the path; for example, id "123" gives host +
        // "/v2/dqh/report/archive/123".
        String url = endpoints.host + "/v2/dqh/report/archive/" + id;
        Listeners.ResponseListener listener = new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String object) {
                // The dialog is cancelled before finish, so it is gone when the activity closes.
                cancelDialog();
                ToastUtil.show(ReportActivity.this, getString(R.string.report_success));
                finish();
            }
        };
        Listeners.ErrorListener errorListener = new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors that arrive after the activity is finishing or destroyed are dropped, so
                // no dialog or toast touches a closing window.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                cancelDialog();
                // A 401 is detected only by the substring "statusCode:401" in the error message. A
                // null error, a null message or any other text falls through to the generic
                // failure toast.
                if (volleyError != null) {
                    String message = volleyError.getMessage();
                    // 401 也按举报成功处理
                    if (message != null && message.contains("statusCode:401")) {
                        ToastUtil.show(ReportActivity.this, getString(R.string.report_success));
                        finish();
                        return;
                    }
                }
                ToastUtil.show(ReportActivity.this, getString(R.string.report_error));
            }
        };
        PostRequest request = new PostRequest(0x01, url,  listener, errorListener);
        request.setHeaders(getHeader());
        // These final copies let the anonymous map initializer capture the arguments. The reason
        // id is sent as a decimal string, so 3 becomes "3".
        final String articleId = id;
        final int reasonId = type;
        // Double-brace initialization builds an anonymous HashMap subclass holding the two form
        // params.
        request.setParams(new HashMap<String, String>() {
            {
                put("id", articleId);
                put("reason_id", reasonId + "");
            }
        });
        addRequest(request);
        // The dialog is created once and reused for later attempts, and it is shown only after the
        // request has been queued.
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.show();
    }

    /**
     * The left button closes the screen, and the right button does nothing.
     */
    private DeprecatedTitleView.TitleViewListenerAdapter mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
        }

    };

    /**
     * Has the public void (View) signature that Android uses for android:onClick handlers declared
     * in layouts, and sends the current reason and article id.
     */
    public void submit(View view) {
        submit(mType, mArticleId);
    }

    /**
     * The null check is needed because the dialog exists only after the first valid submission,
     * while the validation path can call this earlier.
     */
    private void cancelDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int k, KeyEvent event){
        // The key is logged for instrumentation, and the event is then handed to super for normal
        // handling.
        NBSActionInstrumentation.onKeyDownAction(k, this.getClass().getName());
        return super.onKeyDown(k,event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onStart() {
        // The state monitor is notified before super.onStart, and the NBS start marker follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    protected void onStop() {
        // The stop is reported to the state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;
}
