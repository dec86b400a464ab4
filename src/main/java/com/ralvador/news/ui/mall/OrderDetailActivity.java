/*
 * Shows one shop order, fetched by the id passed in the launching intent, and lets the user pay
 * for it, cancel it, contact support or view shipping. Three things call request(): every resume,
 * the end of the payment countdown and any UpdateOrderEvent on the EventBus. Its response replaces
 * mOrderModel, refills the views, and then setmStateComment() decides which buttons and timer
 * apply. Payment and cancellation both read mOrderModel from the last response. Cancel reasons
 * come from text cached in shared preferences, and are fetched from the server when that text is
 * absent. A successful cancel posts UpdateOrderEvent, which this activity also receives and
 * answers with a reload.
 */
package com.ralvador.news.ui.mall;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.LoginActivity;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.CustomServerModel;
import com.ralvador.news.model.IdNameModel;
import com.ralvador.news.model.OrderModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.DateUtil;
import com.ralvador.news.util.DealPay;
import com.ralvador.news.util.EmptyViewErrorManager;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.AdvancedCountdownTimer;
import com.ralvador.core.prompt.CommonListChooseDialog;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.OrderItemView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderDetailActivity";
    TextView mStateTv;
    Button mCustomerService;
    Button mCacleOrder;
    TextView mLogistics;
    TextView mPersonTv;
    TextView mNumTv;
    TextView mPrice;
    EmptyView mEmptyView;
    TextView mAddressTv;
    TextView mOrderCreatTime;
    TitleView mTitleView;
    TextView mStateTimeTv;
    OrderItemView viewOrderItem;
    ImageView mFinichIcon;
    TextView mOrderPayTimeTv;
    TextView mOrderIdTv;
    TextView mExpressCompany;
    SimpleDraweeView mStateIcon;
    TextView mPayPrice;
    Button mPayAgain;
    TextView mDiscount;

    /**
     * Latest order parsed by request(). It is null until the first response arrives, which the
     * support and logistics clicks check for before using it.
     */
    private OrderModel mOrderModel;
    /**
     * Order id read from the intent extra in onCreate. It is used to build the detail URL on every
     * reload.
     */
    private String orderId;
    /**
     * Cancel reasons parsed from the preference cache. Its reason list fills the cancel dialog,
     * and tapped positions index back into the same list.
     */
    private IdNameModel mIdNameModel;
    /**
     * Payment countdown. It is replaced on each setTimer call and cancelled in onDestroy, so no
     * tick writes to views after the activity is gone.
     */
    MyCountDownTimer myTimer;
    private ProgressDialog progressDialog;

    /**
     * Puts only the order id extra. IS_LOCAL_MESSAGE is not set here, so finish() uses its default
     * of true and simply closes.
     */
    public static void start(Context context,String orderId){
        Intent intent = new Intent(context,OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mStateTv = (TextView) findViewById(R.id.tv_state);
        mCustomerService = (Button) findViewById(R.id.iv_customer_services);
        mCacleOrder = (Button) findViewById(R.id.bt_cacle_order_bottom);
        mLogistics = (TextView) findViewById(R.id.logistics);
        mPersonTv = (TextView) findViewById(R.id.tv_person);
        mNumTv = (TextView) findViewById(R.id.tv_num);
        mPrice = (TextView) findViewById(R.id.price);
        mEmptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mOrderCreatTime = (TextView) findViewById(R.id.tv_order_creattime);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mStateTimeTv = (TextView) findViewById(R.id.tv_state_time);
        viewOrderItem = (OrderItemView) findViewById(R.id.view_order_item);
        mFinichIcon = (ImageView) findViewById(R.id.iv_finich_icon);
        mOrderPayTimeTv = (TextView) findViewById(R.id.tv_order_pay_time);
        mOrderIdTv = (TextView) findViewById(R.id.tv_order_id);
        mExpressCompany = (TextView) findViewById(R.id.express_company);
        mStateIcon = (SimpleDraweeView) findViewById(R.id.iv_state_icon);
        mPayPrice = (TextView) findViewById(R.id.pay_price);
        mPayAgain = (Button) findViewById(R.id.bt_pay_again_bottom);
        mDiscount = (TextView) findViewById(R.id.discount);
        // Registers before the first load so that an UpdateOrderEvent posted while this screen
        // exists reaches onEvent. onDestroy unregisters.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Expects extras carrying orderId, as start() provides. An intent with no extras makes
        // getExtras() return null here.
        orderId = intent.getExtras().getString("orderId");
        initView();
    }

    private void initView() {
        mTitleView.setTitle(getString(R.string.order_detail_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                // Goes through the overridden finish(), so the title back button also honours
                // IS_LOCAL_MESSAGE.
                OrderDetailActivity.this.finish();
            }

            @Override
            public void onRightClicked() {

            }
        });
        mCacleOrder.setOnClickListener(this);
        mPayAgain.setOnClickListener(this);
        mCustomerService.setOnClickListener(this);
        mLogistics.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Fills the cancel-reason cache early. On a preference miss this sends the reason request,
        // so the list can be stored before the user taps cancel.
        getOrderCancleReason();
    }


    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the status after the user returns from payment,
        // support, login or the logistics page.
        request();
        super.onResume();
    }

    /**
     * Called by EventBus for each UpdateOrderEvent, including the one this screen posts after a
     * successful cancel. It reloads the order.
     */
    public void onEvent(MyOrderActivity.UpdateOrderEvent event) {
        request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //在线客服
            case R.id.iv_customer_services:
                // Support requires a login. Without one, the login screen opens with
                // jump_when_success set to false and no support screen is started.
                if (!AppUtils.isLogin(this)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                        /*创建登录页面并跳转*/
                    intent.putExtra("jump_when_success", false);
                    startActivity(intent);
                } else {
                    CustomServerModel model = new CustomServerModel();
                    // Attaches the order number only when an order has loaded; otherwise the
                    // support model is sent without one.
                    if (mOrderModel != null) {
                        model.order_id = mOrderModel.getOrder_no();
                    }
                    Intent intent = CustomServerActivity.getCustomServerIntent(this, model);
                    startActivity(intent);
                    /*统计"个人中心-我的订单-订单详情-联系客服"数*/
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_detail_contact_click");
                }
                break;
            //在线支付
            case R.id.bt_pay_again_bottom:{
                choosePayDialog();
            }
            break;
            //取消订单
            case R.id.bt_cacle_order_bottom:
                // Uses reasons that are already parsed. Otherwise it tries the cache again, which
                // may send a fresh request and return false; the dialog then stays unshown until a
                // later tap finds the saved list.
                if (mIdNameModel!= null) {
                    creatCancleDialog();
                } else {
                    if (getOrderCancleReason()) {
                        creatCancleDialog();
                    }
                }

                break;

            //物流信息
            case R.id.logistics:
                // Ignored until an order has loaded. The page URL is the mall base followed by
                // order/<order number>/logistics.
                if (mOrderModel != null) {
                    WebActivity.start(this, Urls.MALL_MAIN + "order/" + mOrderModel.getOrder_no() + "/logistics", getResources().getString(R.string.order_search_logistics));
                    /*统计"订单列表页-查看物流次数*/
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_list_check_wuliu");
                }
                break;
        }
    }

    /**
     * Offers the two payment channels in a list dialog and starts the pay request for the one
     * tapped.
     */
    private void choosePayDialog() {
        // The indexes matter: onItemClicked sends pay_type alipay for position 0 and weixin for
        // position 1.
        List<String> choosePay = new ArrayList<>();
        choosePay.add(0,getResources().getString(R.string.pay_of_zhifubao));
        choosePay.add(1,getResources().getString(R.string.pay_of_weixin));
        CommonListChooseDialog commonListChooseDialog = new CommonListChooseDialog(this,choosePay,-1) {
            @Override
            public void onItemClicked(View v, String entity, int position) {
                if(position == 0){
                    requestPay(false,OrderDetailActivity.this,mOrderModel,progressDialog);
                }else if(position == 1){
                    // Orders flagged is_haitao cannot use the weixin channel. The user gets a
                    // notice toast and no request is sent.
                    if (mOrderModel.isIs_haitao()){
                        AppUtils.showToast(OrderDetailActivity.this,getResources().getString(R.string.pay_of_weixin_haitao_notice));
                    }else {
                        requestPay(true,OrderDetailActivity.this,mOrderModel,progressDialog);
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };
        commonListChooseDialog.show();
        commonListChooseDialog.setTitle(getResources().getString(R.string.pay_way));
    }

    /**
     * Posts a pay request for the order and hands the raw response string, with the pay price, to
     * DealPay.deal. All toasts and the dialog use the passed context and progressDialog.
     */
    private void requestPay(final boolean isWeiXin, final Context context, final OrderModel orderModel, final ProgressDialog progressDialog){
        DealPay dealPay = new DealPay();
        // Goes on only when DealPay reports the chosen channel as available; otherwise this method
        // does nothing.
        if(dealPay.hasPayWay(context,isWeiXin)){
            // Without an order number the pay URL cannot be built, so a generic failure toast is
            // shown instead.
            if(TextUtils.isEmpty(orderModel.getOrder_no())){
                AppUtils.showToast(context,context.getResources().getString(R.string.request_fail));
            }else{
                String function = "order/" + orderModel.getOrder_no() + "/pay";
                String url = Urls.MALL_MAIN + function;
                // Shown before sending and dismissed in both listeners, so success and failure
                // each close it.
                progressDialog.show();
                Map<String,String> header= AppUtils.getOAuthMap(context);
                Map<String,String> params = new HashMap<String, String>();
                params.put("order_no",orderModel.getOrder_no());
                params.put("pay_type",isWeiXin?"weixin":"alipay");
                StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        DealPay dealPay = new DealPay();
                        dealPay.deal(context,response,isWeiXin,orderModel.getPay_price());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ErrorEntity entity = AppUtils.getErrorEntity(error);
                        String errorText;
                        // Prefers the server's message parsed from the error and falls back to the
                        // generic request_fail text when there is none.
                        if(entity == null || TextUtils.isEmpty(entity.getMessage())){
                            errorText = context.getResources().getString(R.string.request_fail);
                        }else{
                            errorText= entity.getMessage();
                        }
                        AppUtils.showToast(context,errorText);
                    }
                });
                req.setHeaders(header);
                req.setParams(params);
                addRequest(req);
            }
        }
    }

    /**
     * 获取取消订单原因
     */
    private boolean getOrderCancleReason(){
        // Returns true only when reasons were parsed into mIdNameModel during this call.
        boolean isGetCancel = false;
        String str = AppSharePreferences.getOrderCancleReason(this);
        if (!TextUtils.isEmpty(str)) {
            mIdNameModel = JSON.parseObject(str,IdNameModel.class);
            isGetCancel = true;
        }else{
            // On a cache miss this queues the fetch. Its listener saves the text only when the
            // response arrives, so the re-read below finds it only if it is already stored.
            requestCanCleReason(this);
            str = AppSharePreferences.getOrderCancleReason(this);
            if (!TextUtils.isEmpty(str)) {
                mIdNameModel = JSON.parseObject(str,IdNameModel.class);
                isGetCancel = true;
            }
        }
        return isGetCancel;
    }

    private void requestCanCleReason(final Context context) {
        // Sent without OAuth headers. A non-empty body is cached as-is in preferences and later
        // parsed as IdNameModel.
        StringRequest request = new StringRequest(Urls.MALL_MAIN + "order/cancelreason", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (!TextUtils.isEmpty(result)){
                    AppSharePreferences.saveOrderCancleReason(context,result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String reason;
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                if(entity != null && !TextUtils.isEmpty(entity.getMessage())){
                    reason = entity.getMessage();
                }else{
                    reason = context.getString(R.string.request_fail);
                }
                AppUtils.showToast(context,reason);
            }
        });
        addRequest(request);
    }


    /**
     * 展示取消订单原因对话框
     */
    private void creatCancleDialog() {
        // Assumes mIdNameModel is set. Both call paths reach here only after a non-null check or a
        // true return from getOrderCancleReason.
        CommonListChooseDialog d = new CommonListChooseDialog(this, mIdNameModel.getReason(), -1) {
            @Override
            public void onItemClicked(View v, String entity, int position) {
                // Sends the reason text at the tapped position of the same list the dialog shows.
                requestCancleOrder(mIdNameModel.getReason().get(position));
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };
        d.show();
        d.setTitle(getResources().getString(R.string.order_cancle_reason));
    }

    @Override
    public void finish() {
        // Defaults to true, so MainActivity is started before this screen closes only when the
        // launcher explicitly passes false.
        boolean isLocalMessage = getIntent().getBooleanExtra("IS_LOCAL_MESSAGE", true);
        if (!isLocalMessage) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    private void request() {
        String function = "order/" + orderId;
        String url = Urls.MALL_MAIN + function;
        // Sends OAuth headers with the request; the body is parsed into OrderModel.
        GsonRequest<OrderModel> request = new GsonRequest<OrderModel>(url, OrderModel.class, AppUtils.getOAuthMap(this), new Response.Listener<OrderModel>() {
            @Override
            public void onResponse(OrderModel orderModel) {
                // A null parse result shows the empty state; the fields filled by earlier
                // responses are not cleared.
                if (orderModel != null) {
                    mEmptyView.show(false);
                    mOrderModel = orderModel;
                    mStateTv.setText(mOrderModel.getStatus_des());
                    //地址与收件人信息
                    if (mOrderModel.getAddress() != null && !TextUtils.isEmpty(mOrderModel.getAddress().getRecipient_name()) && !TextUtils.isEmpty(mOrderModel.getAddress().getRecipient_phone()) && mOrderModel.getAddress().getArea() != null && !TextUtils.isEmpty(mOrderModel.getAddress().getAddress())) {
                        // Reached only when name, phone, area and street are all present;
                        // otherwise the previous text stays. The area's toString is joined to the
                        // street with no separator.
                        mPersonTv.setText(mOrderModel.getAddress().getRecipient_name() + "  " + mOrderModel.getAddress().getRecipient_phone());
                        mAddressTv.setText(mOrderModel.getAddress().getArea().toString() + mOrderModel.getAddress().getAddress());
                    }
                    if (mOrderModel != null && mOrderModel.getAddress() != null) {
                        if (TextUtils.isEmpty(mOrderModel.getAddress().getRecipient_id_no())) {
                            mNumTv.setVisibility(View.GONE);
                        } else {
                            // Keeps the first and last four characters and adds a star for each
                            // index from 5 to length-6. For an 18-character id that gives 4 + 8
                            // stars + 4 = 16 characters, with indexes 4 and 13 left out. Ids
                            // shorter than four characters make substring throw.
                            String id = mOrderModel.getAddress().getRecipient_id_no();
                            StringBuilder sb = new StringBuilder();
                            sb.append(id.substring(0, 4));
                            for (int i = 0; i < id.length(); i++) {
                                if (i > 4 && i < id.length() - 5) {
                                    sb.append("*");
                                }
                            }
                            sb.append(id.substring(id.length() - 4, id.length()));
                            mNumTv.setText(sb);
                        }
                    }
                    mOrderIdTv.setText(String.format(getResources().getString(R.string.order_id), mOrderModel.getOrder_no()));
                    mOrderCreatTime.setText(String.format(getResources().getString(R.string.order_create_time), mOrderModel.getCreated_at()));
                    viewOrderItem.setData(mOrderModel,"detail");
                    viewOrderItem.showTotalView(false);
                    mPrice.setText(getString(R.string.goods_price,mOrderModel.getPrice()));
                    mPayPrice.setText(getString(R.string.goods_price,mOrderModel.getPay_price()));
                    // Discount text is written only when present, so an empty discount keeps
                    // whatever the row held before.
                    if(!TextUtils.isEmpty(orderModel.getDiscount())){
                        mDiscount.setText(getString(R.string.format_discount,orderModel.getDiscount()));
                    }
                    mExpressCompany.setText(TextUtils.isEmpty(orderModel.getLogistics_cost())?"":orderModel.getLogistics_cost());
                    // Concatenating with an empty string turns a null icon URL into the text
                    // "null" before it is parsed.
                    mStateIcon.setImageURI(Uri.parse(""+mOrderModel.getStatus_icon()));
                    // The status detail line is shown only when it has text. For waiting orders
                    // with an expiry, the timer then rewrites it each second with the remaining
                    // time in front.
                    if(!TextUtils.isEmpty(mOrderModel.getStatus_des_more())){
                        mStateTimeTv.setText(mOrderModel.getStatus_des_more());
                        mStateTimeTv.setVisibility(View.VISIBLE);
                    }else{
                        mStateTimeTv.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(mOrderModel.getPay_time())){
                        mOrderPayTimeTv.setVisibility(View.VISIBLE);
                        mOrderPayTimeTv.setText(String.format(getResources().getString(R.string.order_pay_time), mOrderModel.getPay_time()));
                    }else{
                        mOrderPayTimeTv.setVisibility(View.GONE);
                    }
                    // The logistics link follows the server's show_logistics flag; its click
                    // handler also needs mOrderModel.
                    mLogistics.setVisibility(mOrderModel.isShow_logistics()?View.VISIBLE:View.GONE);
                    // Runs last so that button visibility and the timer are based on the order
                    // just stored.
                    setmStateComment();
                } else {
                    mEmptyView.onEmpty();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e(TAG, error);
                // On failure the empty view shows the error, and its refresh action calls
                // request() again.
                AppUtils.showErrorView(OrderDetailActivity.this, error, new EmptyViewErrorManager(mEmptyView) {
                    @Override
                    public void onRefresh() {
                        request();
                    }
                });
            }
        });
        // Stores a fresh tag in mRequestTag before the request is queued.
        mRequestTag = getUniqueRequestTag();
        addRequest(request);
    }

    private void setTimer() {
        // Cancels any previous countdown first, so that a reload does not leave two timers writing
        // the status line.
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        if (mOrderModel.getExpire_time() > 0) {
            // expire_time is treated as seconds: 900 becomes 900000 ms, counted down in 1000 ms
            // ticks, about 900 ticks in all.
            myTimer = new MyCountDownTimer(1000 * mOrderModel.getExpire_time(), 1000);
            myTimer.start();
        }
    }

    /**
     * Counts down the payment window; it updates the status line each tick and reloads the order
     * at the end.
     */
    class MyCountDownTimer extends AdvancedCountdownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Each tick puts the formatted remaining time in front of status_des_more, replacing
            // the static text set by request().
            String hms = DateUtil.formatTimer(millisUntilFinished);
            mStateTimeTv.setText(hms + mOrderModel.getStatus_des_more());
        }

        @Override
        public void onFinish() {
            // At zero the order is reloaded, so the screen shows whatever status the server now
            // reports.
            request();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that events stop reaching this activity. The timer is also cancelled so
        // that its ticks stop touching views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    private void setmStateComment() {
        // Both buttons are hidden at the start of every call, so a reload that moves the order out
        // of wait removes them.
        mPayAgain.setVisibility(View.GONE);
        mCacleOrder.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mOrderModel.getStatus())) {
            // For wait, pay and cancel are offered and the countdown starts when an expiry is set.
            // For complete, the finished icon is shown. Any other status shows neither.
            if (mOrderModel.getStatus().equals("wait")) {
                if (mOrderModel.getExpire_time() > 0) {
                    setTimer();
                }
                mPayAgain.setVisibility(View.VISIBLE);
                mCacleOrder.setVisibility(View.VISIBLE);
            } else if (mOrderModel.getStatus().equals("complete")) {
                mFinichIcon.setVisibility(View.VISIBLE);
                mFinichIcon.setBackgroundResource(R.drawable.icon_order_finich);
            }
        }
    }


    private void requestCancleOrder(String reason) {
        // URL-encodes the reason for the query string. UTF-8 is a charset every Java platform must
        // support, so the catch is not expected to run.
        String reasonEncode = null;
        try {
            reasonEncode = URLEncoder.encode(reason, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The reason goes in the query string of a DELETE on order/<order number>, with an empty
        // parameter map.
        String url = Urls.MALL_MAIN + "order/" + mOrderModel.getOrder_no() + "?reason=" + reasonEncode;
        GsonRequest<IdNameModel> request = new GsonRequest<IdNameModel>(Request.Method.DELETE, url, IdNameModel.class, AppUtils.getOAuthMap(OrderDetailActivity.this), new HashMap<String, String>(), new Response.Listener<IdNameModel>() {
            @Override
            public void onResponse(IdNameModel idNameModel) {
                // A null result gives no feedback at all.
                if (idNameModel != null) {
                    // On success it posts UpdateOrderEvent with 1 and the order number. This
                    // activity's onEvent then reloads the order, and every other subscriber
                    // receives the same event.
                    if (idNameModel.isSuccess()) {
                        AppUtils.showToast(OrderDetailActivity.this, getResources().getString(R.string.order_cancle_success));
                        EventBus.getDefault().post(new MyOrderActivity.UpdateOrderEvent(1, mOrderModel.getOrder_no()));
                    } else {
                        AppUtils.showToast(OrderDetailActivity.this, getResources().getString(R.string.order_cancle_fail));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the error and shows a toast built from the Volley error; the order is not
                // reloaded.
                Trace.e("dognqiudi", error);
                AppUtils.showErrorToast(OrderDetailActivity.this, error);
            }
        });
        addRequest(request);
    }
}
