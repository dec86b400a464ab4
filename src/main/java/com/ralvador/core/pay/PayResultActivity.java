/*
 * Shows the result screen after a payment. onCreate reads the success flag from the intent and the
 * last PayResultModel from PayResultStore. On success it posts an order event, fills the price and
 * order number from the stored model and, when an order number exists, fetches the order's pay
 * details to fill in the rest. On failure it either opens the order list at index 1, when the
 * stored model came from order confirmation, or simply finishes. The back key and the mall button
 * go to the mall, the order button goes to the order list, and onDestroy blanks the stored model
 * for the next visit.
 */
package com.ralvador.core.pay;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.OrderRefreshEvent;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.PayResponseModel;
import com.ralvador.news.model.PayResultModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;
import com.github.mzule.activityrouter.annotation.Router;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 支付结果activity
 */

@Router("payment-result")
public class PayResultActivity extends BaseDqdActivity implements View.OnClickListener {

    private DeprecatedTitleView mTitle;
    private TextView payMoney;
    private TextView orderNum;
    private TextView orderPay;
    private TextView orderCreate;

    private String orderNo;

    private boolean sucess;

    /**
     * Intent extra read in onCreate; when it is absent, the result is treated as a failure.
     */
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_GO_PAY = "go_pay";
    public static final String KEY_GO_ORDER = "go_order";

    /**
     * Filled by the pay-details response; gotoOrder treats null the same as the all-orders case.
     */
    public PayResponseModel mResponse;

    public PayResultModel mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Views must be bound before onCreate writes to payMoney and orderNum.
        init();

        sucess = getIntent().getBooleanExtra(KEY_SUCCESS, false);

        mResult = PayResultStore.load(this);

        if (sucess) {
            if (mResult != null) {
                orderNo = mResult.order_no;
            }
            // Without a known order number, a general OrderRefreshEvent is sent instead of a
            // status update for one order.
            if (TextUtils.isEmpty(orderNo)) {
                EventBus.getDefault().post(new OrderRefreshEvent());
            }else {
                EventBus.getDefault().post(new OrderStatusEvent(2, orderNo, sucess));
            }


            // These values show at once; the response in request() may later replace the price
            // with pay_price.
            if (mResult != null) {
                payMoney.setText(String.format(getString(R.string.goods_price), mResult.price));
                orderNum.setText(mResult.order_no);
                orderNo = mResult.order_no;
            }
            if (!TextUtils.isEmpty(orderNo)) {
                request();
            }
            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_pay_success_show");
        } else if (mResult != null && mResult.isFromConfirmOrder) {
            // 跳转我的订单页面
            AppContextHolder.getInstance().getNavigator().openMainPageToOrderList(this, 1);
            finish();
        } else {
            // Both failure paths close this screen; only the order-confirmation case opens the
            // order list first.
            finish();
        }
    }

    public void init() {
        //title
        mTitle = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitle.setTitle(getString(R.string.pay_result));
        // From KitKat on, the title bar is padded by the status bar height so its content sits
        // below the status bar.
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

    @Override
    public boolean isFlingEnable() {
        return false;
    }

    private void gotoOrder() {
        MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_pay_success_to_order");
        // Index 0 when no response has arrived yet or the response asks for the full list,
        // otherwise 2; e.g. tapping before request() answers gives 0.
        boolean isVirtualGoods = mResponse == null || mResponse.shouldJumpToOrderAll();
        int index = isVirtualGoods ? 0 : 2;
        AppContextHolder.getInstance().getNavigator().openMainPageToOrderList(PayResultActivity.this, index);
        finish();
    }

    private void gotoMall() {
        MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_pay_success_to_home_click");
        AppContextHolder.getInstance().getNavigator().openMainPageToMall(PayResultActivity.this);
        finish();
    }


    public void request() {
        // E.g. orderNo "A1" gives baseUrl + "order/A1/pay".
        String url = ApiConfig.Urls.baseUrl + "order/" + orderNo + "/pay";
        GsonRequest<PayResponseModel> request = new GsonRequest<PayResponseModel>(0,
                url, PayResponseModel.class,
                getHeader(), null, new Listeners.ResponseListener<PayResponseModel>() {

            @Override
            public void onResponse(PayResponseModel data) {
                showResponse(data);
            }
            public void showResponse(PayResponseModel response) {
                mResponse = response;
                findViewById(R.id.info).setVisibility(View.VISIBLE);
                orderCreate.setText(response.created_at);
                // A pay_time that is empty or is the literal text "null" hides both the value and
                // its label.
                if (CoreUtils.isEmpty(response.pay_time) || CoreUtils.isEqual(response.pay_time, "null")) {
                    orderPay.setVisibility(View.GONE);
                    findViewById(R.id.text_order_pay).setVisibility(View.GONE);
                } else {
                    orderPay.setText(response.pay_time);
                }

                if (!TextUtils.isEmpty(response.pay_price)) {
                    payMoney.setText(getString(R.string.goods_price, response.pay_price));
                }
            }
        },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips the toast once the screen is going away.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        // Falls back to the generic request_fail text when the error cannot be
                        // parsed or has no message.
                        String errorMsg = errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())
                                ? getString(R.string.request_fail) : errorEntity.getMessage();
                        ToastUtil.show(getApplicationContext(), errorMsg);
                    }
                }
        );

        HttpClient2.getInstance().add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mResult = null;

        // Overwrites the store with an empty order number, price and creation time, so a later
        // successful visit finds no order number and takes the OrderRefreshEvent path.
        PayResultModel resultModel = new PayResultModel();

        resultModel.order_create = "";
        resultModel.price = "";
        resultModel.order_no = "";

        PayResultStore.save(getApplicationContext(), resultModel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        // The back key is consumed and always leads to the mall; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoMall();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_order) {
            gotoOrder();
        } else if (id == R.id.mall_main) {
            gotoMall();
        }
    }

}
