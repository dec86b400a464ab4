/*
 * Hosts a payment started through Pay.startPay while showing a spinner. getIntent packs the
 * order's RetOther, order number and scheme into extras, onCreate unpacks and checks them, and the
 * first onResume hands RetOther as JSON to Pay.startPay. When the activity resumes again after
 * that, it posts a bare PayResultEvent and finishes.
 */
package com.ralvador.core.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.model.PayModel;
import com.alvoro.kit.ProgressImageView;
import com.renvato.core.R;

import de.greenrobot.event.EventBus;

import pay.Pay;

/**
 * 支付加载中
 */
public class PayProgressActivity extends BaseDqdActivity {


    /**
     * These extra keys must match the ones onCreate reads.
     */
    public static Intent getIntent(Context context, PayModel.RetOther other, String orderNo, String scheme) {
        Intent intent = new Intent(context, PayProgressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("retOther", other);
        intent.putExtras(bundle);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("scheme", scheme);
        return intent;
    }

    private ProgressImageView mProgressImageView;
    private boolean mIsRequesting;
    private PayModel.RetOther mRetOther;
    private String mOrderNo;
    private String mScheme;
    private boolean mHasStartPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_progress);
        mProgressImageView = (ProgressImageView) findViewById(R.id.view_list_empty_progress);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the activity returns early; since mRetOther stays null, onResume then
        // starts nothing.
        if (bundle == null) {
            return;
        }
        mRetOther = bundle.getParcelable("retOther");
        mOrderNo = intent.getStringExtra("order_no");
        mScheme = intent.getStringExtra("scheme");
        // A missing RetOther or order number reports failure through EventBus and closes the
        // activity instead of paying.
        if (mRetOther == null || TextUtils.isEmpty(mOrderNo)) {
            EventBus.getDefault().post(new PayResultEvent(false, getString(R.string.order_pay_fail), mOrderNo));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mHasStartPay separates the first resume, which starts payment, from the return from the
        // payment screen, which reports back.
        if (!mHasStartPay) {
            if (mRetOther != null) {
                Pay.startPay(this, JSON.toJSONString(mRetOther));
                mHasStartPay = true;
            }
        } else if (!mIsRequesting) {
            requestCallBack4Alipay();
        }
    }

    /**
     * The empty override swallows the back key, so the user cannot leave while payment is under
     * way.
     */
    @Override
    public void onBackPressed() {

    }

    private void requestCallBack4Alipay() {
        EventBus.getDefault().post(new PayResultEvent());
        finish();
    }

    public static class PayResultEvent {

        public String message;
        public boolean success;
        public boolean handled;
        public String orderNo;
        public String remark;

        /**
         * Leaves success and handled false and the strings null.
         */
        public PayResultEvent() {
        }

        public PayResultEvent(boolean success, String message, String orderNo) {
            this.success = success;
            this.message = message;
            this.orderNo = orderNo;
        }
    }

}
