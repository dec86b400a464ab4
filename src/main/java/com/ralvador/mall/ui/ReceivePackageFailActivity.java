/*
 * Shows failure information for a return and offers two ways to continue. onCreate reads order_no,
 * application_id and item_code from the intent, sets up a title bar whose left button finishes the
 * screen, and fills the info text from the coupon config as HTML. The retry and self buttons both
 * open ChooseSaleReturnPlatformActivity with those three values, passing 1 and 2 respectively, and
 * then finish this screen.
 */
package com.ralvador.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.alvoro.core.CoreUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 揽件失败界面
 */
@Router
@NBSInstrumented
public class ReceivePackageFailActivity extends BaseMallActivity {
    /**
     * These three values are read once in onCreate, and both buttons pass them unchanged to
     * ChooseSaleReturnPlatformActivity.
     */
    private String order_no;
    private String application_id;
    private String mItemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        order_no = CoreUtils.getStringExtra(getIntent(),"order_no");
        application_id = CoreUtils.getStringExtra(getIntent(),"application_id");
        mItemCode = CoreUtils.getStringExtra(getIntent(), "item_code");
        setContentView(R.layout.activity_receive_package_fail);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        // The title text is fixed in code, not taken from a string resource.
        mTitleView.setTitle("揽件失败");
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        // Only the left button does anything, closing the screen; the right-click callback is
        // empty.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        TextView info = (TextView) findViewById(R.id.info);
        // The message comes from the config field insurance_take_goods_failed_txt and is parsed as
        // HTML, so tags in it render as formatting.
        info.setText(Html.fromHtml(CouponStore.getConfig().insurance_take_goods_failed_txt));
        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The last argument, 1 here and 2 for the self button, is the only difference
                // between what the two buttons start.
                Intent intent = ChooseSaleReturnPlatformActivity.getIntent(
                        ReceivePackageFailActivity.this,
                        order_no, application_id,mItemCode, 1);
                startActivity(intent);
                // Finishing right after starting the chooser removes this screen, so leaving the
                // chooser does not come back here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = ChooseSaleReturnPlatformActivity.getIntent(
                        ReceivePackageFailActivity.this,
                        order_no, application_id,mItemCode, 2);
                startActivity(intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Only reports the key to the instrumentation and leaves the handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());  //System Instrumentation
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides only wrap the super calls with the instrumentation's begin and
        // end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
    public NBSTraceUnit _nbs_trace;

}
