/*
 * Shows the result of a payment. On success it posts an order-update event, shows the amount and
 * order number from pay info stored in shared preferences, and fetches the order's pay details to
 * fill in the creation and payment times. On failure it either goes to the order list, when the
 * payment came from order confirmation, or closes at once. The stored pay info is read in onCreate
 * and overwritten with blank values in onDestroy, so a later open does not show this payment
 * again. The back key and the two buttons all leave through MainActivity with a flag saying where
 * to go.
 */
package com.ralvador.news.ui.mall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.PayResponseModel;
import com.ralvador.news.model.PayResultModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean intent extra read in onCreate to choose the success or failure path.
     */
    public static final String KEY_SUCCESS = "success";

    /**
     * Extra that gotoOrder sets on the MainActivity intent.
     */
    public static final String KEY_GO_ORDER = "go_order";

    public static final String KEY_GO_PAY = "go_pay";
    /**
     * Loaded from shared preferences in onCreate and set to null in onDestroy.
     */
    public PayResultModel mResult;
    private TitleView mTitle;
    private TextView payMoney;
    private TextView orderNum;
    private TextView orderCreate;
    private TextView orderPay;
    /**
     * Taken only from the stored pay info on the success path; request() builds its URL from it.
     */
    private String orderNo;
    private boolean sucess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_pay_result);
        // Views must be bound first, because the success path writes to them right away.
        init();
        sucess = getIntent().getBooleanExtra(KEY_SUCCESS, false);
        mResult = AppSharePreferences.getPayInfo(this);
        if (sucess) {
            if(TextUtils.isEmpty(orderNo)){
                EventBus.getDefault().post(new MyOrderActivity.UpdataOrderList());
            }else{
                EventBus.getDefault().post(new MyOrderActivity.UpdateOrderEvent(2, orderNo, sucess));
            }
            if (null != mResult) {
                payMoney.setText(String.format(getString(R.string.goods_price), mResult.price));
                orderNum.setText(mResult.order_no);
                // Copies the stored order number so the detail request below has an order to ask
                // for.
                orderNo = mResult.order_no;
            }
            // With no stored order number, no detail request is sent and only the stored amount is
            // shown.
            if (!TextUtils.isEmpty(orderNo))
                request();
            // Analytics event recorded each time the success screen is shown.
            MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_pay_success_show");

        } else {
            // On failure, stored info flagged as coming from order confirmation sends the user to
            // the order list; otherwise the screen closes without showing anything.
            if (null != mResult && mResult.isFromConfirmOrder) {
                gotoOrder();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean isFlingEnable() {
        return false;
    }

    public void init() {
        mTitle = (TitleView) findViewById(R.id.titlebar_layout);
        mTitle.setTitle(getString(R.string.pay_result));
        // On KitKat and later the title bar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(getApplicationContext());
            mTitle.setPadding(0, statusBarHeight, 0, 0);
        }
        payMoney = (TextView) findViewById(R.id.pay_money);
        orderNum = (TextView) findViewById(R.id.order_num);
        orderCreate = (TextView) findViewById(R.id.order_create);
        orderPay = (TextView) findViewById(R.id.order_pay);
        findViewById(R.id.my_order).setOnClickListener(this);
        findViewById(R.id.mall_main).setOnClickListener(this);
    }


    /**
     * Logs an analytics event, opens MainActivity with KEY_GO_ORDER set and finishes, so this
     * result screen is not left on the back stack.
     */
    private void gotoOrder() {
        MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_pay_success_to_order");
        Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
        intent.putExtra(KEY_GO_ORDER, true);
        startActivity(intent);
        finish();
    }

    /**
     * Same pattern as gotoOrder, but with the goToMall flag and its own analytics event.
     */
    private void gotoMall() {
        MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_pay_success_to_home_click");
        Intent intent = new Intent(PayResultActivity.this, MainActivity.class);
        intent.putExtra("goToMall",true);
        startActivity(intent);
        finish();
    }

    /**
     * GET on the order's pay path with the OAuth headers; on response it shows the info section
     * and fills in the created and paid times.
     */
    public void request() {
        String url = Urls.MALL_MAIN + "order/" + orderNo + "/pay";
        Class clazz = PayResponseModel.class;
        Map<String, String> heads = AppUtils.getOAuthMap(getApplicationContext());
        GsonRequest<PayResponseModel> request = new GsonRequest<PayResponseModel>(Request.Method.GET, url, clazz, heads, null,
                new Response.Listener<PayResponseModel>() {
                    @Override
                    public void onResponse(PayResponseModel mShopTagModels) {
                        findViewById(R.id.info).setVisibility(View.VISIBLE);
                        orderCreate.setText(mShopTagModels.created_at);
                        orderPay.setText(mShopTagModels.pay_time);
                        // Keeps the stored amount when the server returns no pay price.
                        if (!TextUtils.isEmpty(mShopTagModels.pay_price))
                            payMoney.setText(getString(R.string.goods_price,mShopTagModels.pay_price));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                String message = (entity != null && !TextUtils.isEmpty(entity.getMessage())) ? entity.getMessage() : getString(R.string.request_fail);
                AppUtils.showToast(getApplicationContext(), message);
            }
        });
        addRequest(request);
    }

    /**
     * Overwrites the stored pay info with empty fields and isFromConfirmOrder false, so the next
     * open takes the failure path and simply finishes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mResult = null;
        PayResultModel pay = new PayResultModel();
        pay.order_create = "";
        pay.price = "";
        pay.order_no = "";
        pay.isFromConfirmOrder = false;
        AppSharePreferences.savePayInfo(getApplicationContext(), pay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leads to the mall through gotoMall instead of the previous screen, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoMall();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_order:
                gotoOrder();
                break;
            case R.id.mall_main:
                gotoMall();
                break;
        }
    }
}
