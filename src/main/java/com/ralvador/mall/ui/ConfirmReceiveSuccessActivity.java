/*
 * Shows the transaction-success screen whose single button sends the user on to the review screen.
 * getIntent packs the order number and item under "orderNo" and "product". The click handler reads
 * both back from the launching intent, converts the item into the review model, starts the review
 * activity through the app router, and then closes this screen. The other lifecycle overrides only
 * add tracing marks around the superclass calls.
 */
package com.ralvador.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.R;
import com.ralvador.mall.model.OrderShopInfo;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.JsonHelper;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
@SuppressWarnings("unused")
public class ConfirmReceiveSuccessActivity extends BaseMallActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * These keys must match what the click handler reads; the product is read back with
     * getParcelableExtra.
     */
    public static Intent getIntent(Context context, String orderId, OrderShopInfo product) {
        Intent intent = new Intent(context, ConfirmReceiveSuccessActivity.class);
        intent.putExtra("orderNo", orderId);
        intent.putExtra("product", product);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_receive_success);
        MallUtils.setupTitle(this, "交易成功");
        findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The extras are read at click time rather than in onCreate, so they come from the
                // intent the activity holds when the button is tapped.
                OrderShopInfo product = (OrderShopInfo) CoreUtils.getParcelableExtra(getIntent(), "product");
                String orderId = CoreUtils.getStringExtra(getIntent(), "orderNo");
                Intent intent = AppContextHolder.getInstance().getRouter().getMallCommentActivity(getActivity());
                Bundle bundle = new Bundle();
                // The review screen reads the app's order item, holding this item.
                com.ralvador.news.model.OrderShopModel item = new com.ralvador.news.model.OrderShopModel();
                // The two OrderShopInfo types are separate classes, so the mall item is converted
                // by writing it to JSON and parsing that JSON back as the review-side type.
                item.setItem_info(JsonHelper.fromJson(JsonHelper.toJson(product), com.ralvador.news.model.OrderShopInfo.class));
                // The review screen is handed the keys "orderShopModel" and "orderId", which
                // differ from this screen's own "product" and "orderNo".
                bundle.putParcelable("orderShopModel", item);
                bundle.putString("orderId", orderId);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                // This screen finishes right after starting the review, so Back from the review
                // does not return here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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
}
