/*
 * Handles a QR scan result passed in the "result" extra. A result containing "http" is opened in
 * WebActivity under the QR-result title, and this screen finishes; any other non-empty text is
 * shown in the error area. An empty or missing result leaves the layout as inflated. The title
 * bar's left button closes the screen, which slides up on entry and slides right on exit.
 */
package com.ralvador.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.util.AppUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 二维码扫描不能识别其他类型错误类
 */
@NBSInstrumented
public class QrErrorsActivity extends BaseActivity {

    /**
     * Log tag for this screen.
     */
    private static final String tag = "video";
    public NBSTraceUnit _nbs_trace;
    private DeprecatedTitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_errors);

        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.title_qr_result));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        // Entry animation: this screen slides in with activity_up, and the previous screen gets no
        // exit animation.
        overridePendingTransition(R.anim.activity_up, 0);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {

            @Override
            public void onLeftClick() {
                QrErrorsActivity.this.finish();
            }

            @Override
            public void onRightClick(){

            }
        });
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        mTitleView.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);

        String results = getIntent().getStringExtra("result");

        // A null or empty result skips both branches, so the content area keeps its state from the
        // layout.
        if (!TextUtils.isEmpty(results)) {

            // contains, not startsWith, so text with "http" anywhere in it, such as "see http...",
            // is sent to the web screen as well.
            if (results.contains("http")) {
                // This screen finishes after starting WebActivity, so back returns to the screen
                // that opened it.
                startActivity(WebActivity.getIntent(context, results, getString(R.string.title_qr_result)));
                finish();
            } else {
                // The content area is shown only in this branch, with the raw result text as the
                // error message.
                findViewById(R.id.lay_content).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.error_tv)).setText(results);
            }
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // The slide-right exit animation is requested both on stop and on destroy.
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to instrumentation, then uses default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Lifecycle hooks that only wrap the default calls with instrumentation markers.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
