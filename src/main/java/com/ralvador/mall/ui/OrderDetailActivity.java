/*
 * Shows one mall order's details, keyed by the "orderId" extra, and lets the user pay, cancel,
 * confirm receipt, track logistics or contact support. Each onResume, each OrderStatusEvent from
 * EventBus, the end of the expiry countdown and a retry after an error all call request(), whose
 * response replaces mOrderModel and rebinds the views. The click handlers and payment flows then
 * read that stored model. Cancel reasons come from a CouponStore cache that a background request
 * fills. Payment runs through a platform chooser, an optional installment-plan list, then
 * requestPay, which hands the server's PayModel to PayEvents.
 */
package com.ralvador.mall.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.pay.PayEvents;
import com.ralvador.core.prompt.CommonListChooseDialog;
import com.ralvador.core.prompt.PayPlatformChooseSortDialog;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.core.view.CountDownTimer;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.event.OrderTabSwitchEvent;
import com.ralvador.mall.model.AlipayBudgetPlanModel;
import com.ralvador.mall.model.AlipayBudgetPlanWrapperModel;
import com.ralvador.mall.model.CustomServerModel;
import com.ralvador.mall.model.OrderModel;
import com.ralvador.mall.model.OrderShopInfo;
import com.ralvador.mall.model.OrderShopModel;
import com.ralvador.mall.ui.base.BaseMallActivity;
import com.ralvador.mall.ui.prompt.PayBudgetPlanListDialog;
import com.ralvador.mall.ui.view.MallEmptyView;
import com.ralvador.mall.ui.view.OrderItemView;
import com.ralvador.mall.utils.AnalyticsEvents;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.IdNameModel;
import com.ralvador.news.model.PayModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.DateUtil;
import com.alvoro.core.Logger;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * 订单详情
 */
@Router
@NBSInstrumented
public class OrderDetailActivity extends BaseMallActivity implements View.OnClickListener {
    private static final String TAG = "OrderDetailActivity";
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the intent extras in onCreate; every order-detail request URL is built from it.
     */
    private String orderId;// 订单编号

    /**
     * Reports the key to NBS instrumentation, then defers to the default handling, so the back key
     * still behaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 状态
     */
    TextView mStateTv;
    /**
     * 取消订单
     */
    Button mCacleOrder;
    /**
     * 物流
     */
    TextView mLogistics;
    /**
     * 姓名
     */
    TextView mPersonTv;
    /**
     * 身份证号
     */
    TextView mNumTv;
    /**
     * 地址
     */
    TextView mAddressTv;
    /**
     * 订单创建时间
     */
    TextView mOrderCreateTime;
    /**
     * 标题
     */
    DeprecatedTitleView mTitleView;
    /**
     * 时间戳
     */
    TextView mStateTimeTv;
    /**
     * 对应的商品订单列表
     */
    OrderItemView viewOrderItem;
    /**
     * 空页面
     */
    MallEmptyView mEmptyView;
    /**
     * 已完成
     */
    ImageView mFinichIcon;
    /**
     * 订单支付时间
     */
    TextView mOrderPayTimeTv;
    /**
     * 订单号
     */
    TextView mOrderIdTv;
    /**
     * 运费
     */
    TextView mExpressCompany;
    /**
     * 状态图标
     */
    UnifyImageView mStateIcon;
    /**
     * 支付金额 应付金额
     */
    TextView mPayPrice;
    /**
     * 订单金额
     */
    TextView mPrice;
    /**
     * 再次支付
     */
    Button mPayAgain;
    /**
     * 优惠金额
     */
    TextView mDiscount;
    /**
     * 订单信息 or 购买信息
     */
    TextView mInfoTitleTextView;
    /**
     * 花呗分期
     */
    TextView mPayBudget;
    /**
     * 确认收货
     */
    TextView mConfirmReceiveBtn;
    /**
     * 联系客服
     */
    Button mCustomerService;
    /**
     * Created once in initView and shared by the payment requests: requestPay shows it before it
     * queues a request, and its listeners dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before initView runs because initView attaches listeners to them.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_order_detail);
        mStateTv = (TextView) findViewById(R.id.tv_state);
        mCustomerService = (Button) findViewById(R.id.iv_customer_services);
        mCacleOrder = (Button) findViewById(R.id.bt_cacle_order_bottom);
        mLogistics = (TextView) findViewById(R.id.logistics);
        mPersonTv = (TextView) findViewById(R.id.tv_person);
        mNumTv = (TextView) findViewById(R.id.tv_num);
        mPrice = (TextView) findViewById(R.id.price);
        mEmptyView = (MallEmptyView) findViewById(R.id.view_list_empty_layout);
        // Stays visible until the first non-null response from request() calls show(false), so the
        // screen stays covered while the order loads.
        mEmptyView.show(true);
        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mOrderCreateTime = (TextView) findViewById(R.id.tv_order_creattime);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mStateTimeTv = (TextView) findViewById(R.id.tv_state_time);
        viewOrderItem = (OrderItemView) findViewById(R.id.view_order_item);
        mFinichIcon = (ImageView) findViewById(R.id.iv_finich_icon);
        mOrderPayTimeTv = (TextView) findViewById(R.id.tv_order_pay_time);
        mOrderIdTv = (TextView) findViewById(R.id.tv_order_id);
        mExpressCompany = (TextView) findViewById(R.id.express_company);
        mStateIcon = (UnifyImageView) findViewById(R.id.iv_state_icon);
        mPayPrice = (TextView) findViewById(R.id.pay_price);
        mPayBudget = (TextView) findViewById(R.id.pay_budget);
        mPayAgain = (Button) findViewById(R.id.bt_pay_again_bottom);
        mDiscount = (TextView) findViewById(R.id.discount);
        mInfoTitleTextView = (TextView) findViewById(R.id.order_detail_info_title);
        // Registered here and unregistered in onDestroy; while it is registered,
        // onEvent(OrderStatusEvent) reloads the order.
        EventBus.getDefault().register(this);
        // With no extras bundle, orderId stays null; start() always supplies the "orderId" key.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            orderId = bundle.getString("orderId");
        }
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化 view
     */
    private void initView() {
        mTitleView.setTitle(getString(R.string.order_detail_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // All four clicks go to onClick, which picks the action by view id.
        mCacleOrder.setOnClickListener(this);
        mPayAgain.setOnClickListener(this);
        mCustomerService.setOnClickListener(this);
        mLogistics.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Fills the cancel-reason cache at startup, so a later cancel click can usually find
        // reasons; the boolean result is ignored here.
        getOrderCancelReason();

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Reloads on every resume, including a return from screens this activity opens, so the
        // status and buttons follow the server's state.
        request();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * EventBus calls this for each posted OrderStatusEvent, including the one requestCancelOrder
     * posts after a successful cancel, so the screen refetches.
     */
    public void onEvent(OrderStatusEvent event) {
        request();
    }

    @Override
    public void onClick(View view) {
        // Every onClickEventEnter must be paired with onClickEventExit, which is why each early
        // return below calls exit first.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.bt_cacle_order_bottom) {
            // 取消订单
            if (mIdNameModel != null) {
                createCancelDialog();
            } else {
                if (getOrderCancelReason()) {
                    createCancelDialog();
                }
            }

        } else if (id == R.id.iv_customer_services) {
            // Support needs a login. The login route is told not to jump onward after success and
            // gets this screen's scheme as its referrer, and this click ends without opening
            // support.
            if (!AppUtils.isLogin(this)) {
                ARouter.getInstance().build("/BnUserCenter/Login").withBoolean("jump_when_success", false).withString("msg_refer", getScheme()).navigation();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // 联系客服
            CustomServerModel customServerModel = new CustomServerModel();
            if (null != mOrderModel) {
                customServerModel.order_id = mOrderModel.getOrder_no();
            }
            // Passes the order number, or null for both the argument and the model field if the
            // order has not loaded yet.
            MallUtils.openCustomServer(this, 4, null != mOrderModel ? mOrderModel.getOrder_no() : null, customServerModel);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_detail_contact_click");
        } else if (id == R.id.bt_pay_again_bottom) {
            // 再次支付

            choosePayDialog();
        } else if (id == R.id.logistics) {
            // 物流
            if (null == mOrderModel) {
                // Logistics needs the order number, so a click before the first successful load is
                // ignored.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // For order number "A100" this gives MALL_API + "order/A100/logistics", opened as an
            // in-app web page under the order_search_logistics title.
            String url = ApiConfig.ApiEndpoints.MALL_API + "order/" + mOrderModel.getOrder_no() + "/logistics";
            String title = this.getResources().getString(R.string.order_search_logistics);
            AppContextHolder.getComponent().getNavigator().openWebActivity(this,url,title);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_list_check_wuliu");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Expects mOrderModel to be loaded. It offers only the platforms in pay_sort, and a null or
     * empty list shows nothing. A non-empty pay_scheme is forwarded with promotion flag 1;
     * otherwise the scheme is null and the flag is 0. Both go through requestPay to
     * PayEvents.startPay.
     */
    private void choosePayDialog() {
        boolean has_new_pre_promotion = false;
        String pay_scheme = null;
        if (!TextUtils.isEmpty(mOrderModel.getPay_scheme())) {
            has_new_pre_promotion = true;
            pay_scheme = mOrderModel.getPay_scheme();
        }
        if (mOrderModel.getPay_sort() != null && !mOrderModel.getPay_sort().isEmpty()) {
            PayPlatformChooseSortDialog dialog = new PayPlatformChooseSortDialog(this, -1, mOrderModel.getPay_sort(), mOrderModel.is_show_paid);
            // Copied into effectively final locals so the anonymous listener can capture them.
            boolean finalHas_new_pre_promotion = has_new_pre_promotion;
            String finalPay_scheme = pay_scheme;
            dialog.setOnPayListener(new PayPlatformChooseSortDialog.OnPayListener() {
                @Override
                public void onPaySelected(String payType) {
                    if ("weixin".equals(payType)) {
                        // WeChat sends no installment plan; the click is tracked after the request
                        // is started.
                        requestPay("weixin", null, OrderDetailActivity.this, mOrderModel, finalPay_scheme, finalHas_new_pre_promotion ? 1 : 0, progressDialog);
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.of(getMyself()).build(), "ralvador://v1/mall/paydialog", null, "pay_wechat_button");
                    } else if ("alipay".equals(payType)) {
                        // Orders where isIs_haitao() is true get a notice toast instead of an
                        // Alipay request; the click is tracked either way.
                        if (mOrderModel.isIs_haitao()) {
                            ToastUtil.show(OrderDetailActivity.this, getResources().getString(R.string.pay_of_weixin_haitao_notice));
                        } else {
                            requestPay("alipay", null, OrderDetailActivity.this, mOrderModel, finalPay_scheme, finalHas_new_pre_promotion ? 1 : 0, progressDialog);
                        }
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.of(getMyself()).build(), "ralvador://v1/mall/paydialog", null, "pay_alipay_button");
                    } else if ("alipay_hbfq".equals(payType)) {
                        // Installment pay fetches the plans first; requestPay runs only after the
                        // user picks a plan in the list dialog.
                        onBudgetPlanClicked(mOrderModel, new PayBudgetPlanListDialog.BudgetPlanSelectListener() {
                            @Override
                            public void onPlanSelected(int selectIndex, AlipayBudgetPlanModel plan) {
                                requestPay("alipay_hbfq", plan, OrderDetailActivity.this, mOrderModel, finalPay_scheme, finalHas_new_pre_promotion ? 1 : 0, progressDialog);
                            }
                        });
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.of(getMyself()).build(), "ralvador://v1/mall/paydialog", null, "pay_huabei_button");
                    } else if ("other".equals(payType)) {
                        // Hands off to PayForAnotherActivity with the order number and dismisses
                        // the chooser here.
                        PayForAnotherActivity.start(OrderDetailActivity.this, mOrderModel.getOrder_no());
                        dialog.dismiss();
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.of(getMyself()).build(), "ralvador://v1/mall/paydialog", null, "pay_paid_button");
                    }

                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the pay request for the chosen platform and routes the result. WeChat availability is
     * checked first. An empty order number stops with a request_fail toast before any dialog
     * appears. The body always carries order_no. pay_type is set for weixin and alipay, and for
     * alipay_hbfq only when a plan is given, which also adds the plan's hb_fq_num,
     * hb_fq_seller_percent and hb_fq_rate.
     */
    private void requestPay(String payType, AlipayBudgetPlanModel plan, final Context context, OrderModel model, String pay_scheme, int has_new_pre_promotion, ProgressDialog progressDialog) {
        if ("weixin".equals(payType)) {
            if (!PayEvents.isWechatPayAvailable(true)) {
                return;
            }
        }

        if (TextUtils.isEmpty(model.getOrder_no())) {
            ToastUtil.show(context, context.getResources().getString(R.string.request_fail));
            return;
        }
        String url = ApiConfig.ApiEndpoints.MALL_API + "order/" + model.getOrder_no() + "/pay";
        // Shown only after the early returns, so those returns need no dismiss.
        progressDialog.show();
        Map<String, String> mapHead = getHeader();
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("order_no", model.getOrder_no());
        if ("weixin".equals(payType)) {
            mapBody.put("pay_type", "weixin");
        } else if ("alipay".equals(payType)) {
            mapBody.put("pay_type", "alipay");
        } else if ("alipay_hbfq".equals(payType) && null != plan) {
            mapBody.put("pay_type", "alipay_hbfq");
            mapBody.put("hb_fq_num", plan.hb_fq_num);
            mapBody.put("hb_fq_seller_percent", plan.hb_fq_seller_percent);
            mapBody.put("hb_fq_rate", plan.hb_fq_rate);
        }
        // Uses method code 1 with the form body above; the ResponseParser below builds the
        // PayModel through PayModel.parse.
        addRequest(new GsonRequest<>(1, url, PayModel.class, mapHead, mapBody, new Listeners.ResponseListener<PayModel>() {
            @Override
            public void onResponse(PayModel payModel) {
                progressDialog.dismiss();
                // Responses flagged isNonePayOrder skip PayEvents and open the pay result screen
                // as a success, with the returned price and order number. Any other response
                // starts payment with the captured scheme and promotion flag.
                if (payModel.isNonePayOrder()) {
                    MallUtils.openPayResult(getActivity(), true, payModel.price, payModel.order_no, false);
                } else {
                    new PayEvents().startPay(OrderDetailActivity.this, payModel, pay_scheme, false, has_new_pre_promotion);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error that arrives after the screen closes is dropped, so no dialog or toast
                // touches a finished activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                progressDialog.dismiss();
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                String errorMessage;
                // Falls back to the generic request_fail text when the error has no entity or an
                // empty message.
                if (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) {
                    errorMessage = context.getResources().getString(R.string.request_fail);
                } else {
                    errorMessage = errorEntity.getMessage();
                }
                ToastUtil.show(context, errorMessage);
            }
        }, new GsonRequest.ResponseParser<PayModel>() {
            @Override
            public PayModel onParse(byte[] data, okhttp3.Response response, MediaType headers) throws Throwable {
                // Decodes the raw bytes with the charset taken from the response media type before
                // parsing.
                String json = new String(data, PerseusUtils.getCharset(headers));
                return PayModel.parse(json);
            }
        }));
    }

    /**
     * 取消订单的原因，从缓存中取出
     */
    private IdNameModel mIdNameModel;

    /**
     * 获取取消订单的原因
     */
    private boolean getOrderCancelReason() {

        // The cache holds the raw JSON string saved by requestCanCleReason. When it is present, it
        // is parsed into mIdNameModel and true is returned. When it is empty, a fetch is queued,
        // whose response fills the cache for a later call. This call then returns true only if the
        // second cache read already finds data.
        String cacheString = CouponStore.getCancelReasonCache(this);

        boolean flag = false;
        if (!TextUtils.isEmpty(cacheString)) {  // 缓存中有需要的数据
            mIdNameModel = JSON.parseObject(cacheString, IdNameModel.class);
            flag = true;
        } else {    // 缓存中没有数据，就请求一次，然后再刷一次缓存，然后取数据
            requestCanCleReason(this);
            if (!TextUtils.isEmpty(CouponStore.getCancelReasonCache(this))) {
                mIdNameModel = JSON.parseObject(cacheString, IdNameModel.class);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 请求服务器获取取消订单 的原因
     */
    private void requestCanCleReason(final Context context) {
        // Only a non-empty response body is cached, so a blank reply leaves the cache empty and
        // the next getOrderCancelReason call fetches again.
        PostRequest request = new PostRequest(ApiConfig.ApiEndpoints.MALL_API
                + "order/cancelreason", new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    CouponStore.saveCancelReasonCache(context, response);
                }

            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                String errorMessage;
                if (errorEntity == null || TextUtils.isEmpty(errorEntity.getMessage())) {
                    errorMessage = context.getString(R.string.request_fail);
                } else {
                    errorMessage = errorEntity.getMessage();
                }
                ToastUtil.show(context, errorMessage);
            }
        });
        // Sent with the same getHeader() headers as the other requests on this screen.
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * 取消订单dialog
     */
    private void createCancelDialog() {
        // Requires mIdNameModel to be non-null, which both callers check first. The clicked
        // position indexes the same getReason() list the dialog shows, so the text sent is exactly
        // the row the user picked.
        CommonListChooseDialog commonListChooseDialog = new CommonListChooseDialog(this, mIdNameModel.getReason(), -1) {
            @Override
            public void onItemClicked(View view, String item, int position) {
                requestCancelOrder(mIdNameModel.getReason().get(position));
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };
        commonListChooseDialog.show();
        commonListChooseDialog.setTitle(getResources().getString(R.string.order_cancle_reason));
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 解析出来的数据
     */
    private OrderModel mOrderModel;

    /**
     * 数据请求
     */
    private void request() {
        // Fetches the order by orderId and rebinds the screen. A null parsed model switches the
        // empty view to its empty state. A network or server error is logged and, if the screen is
        // still open, passed to MallUtils.handleError with a retry that calls request() again.
        String url = ApiConfig.ApiEndpoints.MALL_API + "order/" + orderId;
        addRequest(new GsonRequest<>(url, OrderModel.class, getHeader(), new Listeners.ResponseListener<OrderModel>() {
            @Override
            public void onResponse(OrderModel orderModel) {
                if (orderModel != null) {
                    mEmptyView.show(false);
                    mOrderModel = orderModel;
                    mStateTv.setText(mOrderModel.getStatus_des());
                    // Captured as final for the header click; the arrow beside the header is shown
                    // only when this scheme is non-empty.
                    final String afterSalesScheme = mOrderModel.after_sales_scheme;
                    findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (CoreUtils.isNotEmpty(afterSalesScheme)) {
                                AppContextHolder.getComponent().getNavigator().tryToOpenScheme(getActivity(), afterSalesScheme, "");
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    if (TextUtils.isEmpty(afterSalesScheme)) {
                        findViewById(R.id.iv_just_an_arrow).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.iv_just_an_arrow).setVisibility(View.VISIBLE);
                    }
                    // Orders whose warehouse code equals QUYUNDONG in any case, and that carry
                    // both a phone and a verification code, show contact info instead of an
                    // address: the section title changes and the person line loses its icon.
                    // Otherwise a complete address (name, phone, area, street) shows name plus
                    // phone, then area followed by street. If neither matches, these views keep
                    // their previous text.
                    if (!TextUtils.isEmpty(orderModel.getWarehouse_code()) && orderModel.getWarehouse_code().equalsIgnoreCase("QUYUNDONG")
                            && mOrderModel.getAddress() != null && !TextUtils.isEmpty(mOrderModel.getAddress().getRecipient_phone())
                            && !TextUtils.isEmpty(mOrderModel.getAddress().getVcode())) {// 显示联系电话和验证码
                        mInfoTitleTextView.setText(R.string.order_detail_contact_info);
                        Drawable draw = null;
                        // A null left drawable clears the icon at the start of the person line.
                        mPersonTv.setCompoundDrawables(draw, null, null, null);
                        mPersonTv.setText(getString(R.string.order_detail_telphone) + mOrderModel.getAddress().getRecipient_phone());
                        mAddressTv.setText(getString(R.string.order_detail_verify_code) + mOrderModel.getAddress().getVcode());
                    } else if (mOrderModel.getAddress() != null && !TextUtils.isEmpty(mOrderModel.getAddress().getRecipient_name())
                            && !TextUtils.isEmpty(mOrderModel.getAddress().getRecipient_phone())
                            && mOrderModel.getAddress().getArea() != null && !TextUtils.isEmpty(mOrderModel.getAddress().getAddress())) {// 显示收货人和地址
                        mPersonTv.setText(mOrderModel.getAddress().getRecipient_name() + "  " + mOrderModel.getAddress().getRecipient_phone());
                        mAddressTv.setText(mOrderModel.getAddress().getArea().toString() + mOrderModel.getAddress().getAddress());
                    }

                    //添加身份证号码
                    if (mOrderModel != null && mOrderModel.getAddress() != null) {
                        if (TextUtils.isEmpty(mOrderModel.getAddress().getRecipient_id_no())) {
                            mNumTv.setVisibility(View.GONE);
                        } else {
                            // Masks the ID number: the first four characters, then one asterisk
                            // for each index above 4 and below length minus 5, then the last four.
                            // An 18-character number gives its first four characters, eight
                            // asterisks (indices 5 to 12) and its last four.
                            CharSequence sb = "";
                            String idCardNumber = mOrderModel.getAddress().getRecipient_id_no();
                            sb = new StringBuilder();
                            ((StringBuilder) sb).append(idCardNumber.substring(0, 4));
                            for (int i = 0; i < idCardNumber.length(); i++) {
                                if (i > 4 && i < idCardNumber.length() - 5) {
                                    ((StringBuilder) sb).append("*");
                                }
                            }
                            ((StringBuilder) sb).append(idCardNumber.substring(idCardNumber.length() - 4, idCardNumber.length()));

                            mNumTv.setText(sb);
                        }

                    }
                    // Shows the order number through the order_id format string; the copy button
                    // below copies the same value.
                    mOrderIdTv.setText(String.format(getResources().getString(R.string.order_id), mOrderModel.getOrder_no()));

                    // Reads mOrderModel at click time, so it copies the number from the latest
                    // load; an empty number copies nothing and shows no toast.
                    findViewById(R.id.btn_copy_order_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tracker.onClick(v);
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String orderId = mOrderModel.getOrder_no();
                            if (CoreUtils.isNotEmpty(orderId)) {
                                CoreUtils.copyToClipboard(orderId);
                                ToastUtil.show(CoreUtils.getString(R.string.order_copy_ok), true);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    mOrderCreateTime.setText(String.format(getResources().getString(R.string.order_create_time), mOrderModel.getCreated_at()));
                    // The item list gets the whole order in "detail" mode with its own total row
                    // hidden, since the totals are bound below.
                    viewOrderItem.setData(mOrderModel, "detail");
                    viewOrderItem.showTotalView(false);
                    // The order amount excludes insurance. For example, a price of "120.00" with
                    // insurance price 10 and num 2 gives 120 − 20 = 100, which is passed to
                    // formatPrice.
                    double itemPrice = CoreUtils.toDouble(mOrderModel.getPrice());
                    double insurancePriceTotal = mOrderModel != null && mOrderModel.insurance != null ? mOrderModel.insurance.price * mOrderModel.insurance.num : 0.0;
                    mPrice.setText(MallUtils.formatPrice(itemPrice - insurancePriceTotal));
                    mPayPrice.setText(getString(R.string.goods_price, mOrderModel.getPay_price()));
                    // The installment rows show only when hbfq_info is set. Any "￥" is stripped
                    // before formatting with R.string.money, so "￥33.50" is passed as "33.50".
                    if (TextUtils.isEmpty(mOrderModel.hbfq_info)) {
                        findViewById(R.id.line_budget).setVisibility(View.GONE);
                        findViewById(R.id.rl_budget).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.line_budget).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_budget).setVisibility(View.VISIBLE);

                        mPayBudget.setText(CoreUtils.getString(R.string.money, mOrderModel.hbfq_info.replace("￥", "")));
                    }

                    if (!TextUtils.isEmpty(orderModel.getDiscount())) {
                        mDiscount.setText(getString(R.string.format_discount, orderModel.getDiscount()));
                    }
                    mExpressCompany.setText(TextUtils.isEmpty(orderModel.getLogistics_cost()) ? "" : orderModel.getLogistics_cost());
                    mStateIcon.setImageURI(AppUtils.getImageUri("" + mOrderModel.getStatus_icon()));
                    // Filled with status_des_more when present; for waiting orders with an expiry,
                    // setStateComment's countdown later overwrites this text each second.
                    if (!TextUtils.isEmpty(mOrderModel.getStatus_des_more())) {
                        mStateTimeTv.setText(mOrderModel.getStatus_des_more());
                        mStateTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        mStateTimeTv.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(mOrderModel.getPay_time())) {
                        mOrderPayTimeTv.setVisibility(View.VISIBLE);
                        mOrderPayTimeTv.setText(String.format(getResources().getString(R.string.order_pay_time), mOrderModel.getPay_time()));
                    } else {
                        mOrderPayTimeTv.setVisibility(View.GONE);
                    }

                    // The logistics entry follows show_logistics, and onClick still checks that
                    // the model has loaded.
                    mLogistics.setVisibility(mOrderModel.isShow_logistics() ? View.VISIBLE : View.GONE);
                    // Looked up again on each response. The click listener is replaced each time,
                    // and the button shows only while canBeConfirm() holds.
                    mConfirmReceiveBtn = (Button) findViewById(R.id.bt_confirm_receive2);
                    if (mOrderModel.canBeConfirm()) {
                        mConfirmReceiveBtn.setVisibility(View.VISIBLE);
                        mConfirmReceiveBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tracker.onClick(v);
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                confirmReceive();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    } else {
                        mConfirmReceiveBtn.setVisibility(View.GONE);
                    }

                    // Runs after the status time line is bound, so its countdown can take over
                    // that line and force it visible.
                    setStateComment();

                    final TextView tvSimpleIntro = (TextView) findViewById(R.id.tv_simple_intro);
                    MallUtils.setTextOrHide(mOrderModel.application_notice, tvSimpleIntro);
                    // The insurance rows appear only with insurance, showing price × num, the same
                    // total subtracted from the order amount above.
                    if (mOrderModel != null && mOrderModel.insurance != null) {
                        findViewById(R.id.divider_insurance3).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_insurance3).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_insurance_price3)).setText(MallUtils.formatPrice(mOrderModel.insurance.price * mOrderModel.insurance.num));
                    } else {
                        findViewById(R.id.divider_insurance3).setVisibility(View.GONE);
                        findViewById(R.id.layout_insurance3).setVisibility(View.GONE);
                    }
                } else {//解析出错
                    mEmptyView.onEmpty();

                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//服务端出错
                Logger.logError(TAG, error);
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                MallUtils.handleError(error, null, mEmptyView, null, new MallUtils.RetryCallback() {
                    @Override
                    public void onRetry() {
                        request();
                    }
                });
            }
        }));
    }

    /**
     * 确认收货
     */
    private void confirmReceive() {
        // Asks for confirmation, then posts to confirmReceipt with a loading dialog. On success it
        // posts OrderTabSwitchEvent and reloads. It then opens ConfirmReceiveSuccessActivity with
        // the first item's info (null when the order has no items) and finishes this screen. This
        // request goes through HttpClient2 with the tag "confirm_receive" rather than addRequest.
        PromptUtils.showConfirm(this, CoreUtils.getString(R.string.order_confirm_receive_ask), new PromptUtils.ConfirmCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                final Dialog loadingDialog = PromptUtils.showLoading(getActivity(), "", false);
                // For order number "A100" this gives MALL_API + "order/A100/confirmReceipt"; the
                // placeholder is replaced before the concatenation.
                String confirmReceiveUrl = ApiConfig.ApiEndpoints.MALL_API + "order/{order_no}/confirmReceipt".replace("{order_no}", mOrderModel.getOrder_no());
                Map<String, String> mapHead = getHeader();
                Map<String, String> mapBody = new HashMap<>();
                mapBody.put("order_no", mOrderModel.getOrder_no());
                GsonRequest<String> confirmRequest = new GsonRequest<>(1, confirmReceiveUrl, String.class, mapHead, mapBody, new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PromptUtils.dismiss(loadingDialog);
                        EventBus.getDefault().post(new OrderTabSwitchEvent());
                        OrderShopModel shopModel = CoreUtils.firstOrNull(mOrderModel.getOrder_items());
                        OrderShopInfo orderShopInfo = shopModel != null ? shopModel.getItem_info() : null;
                        request();

                        MallUtils.startActivity(getActivity(), ConfirmReceiveSuccessActivity.getIntent(getActivity(), mOrderModel.getOrder_no(), orderShopInfo));
                        finish();
                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        PromptUtils.dismiss(loadingDialog);
                        MallUtils.handleError(error, CoreUtils.getString(R.string.order_confirm_receive_fail), null, null, null);
                    }
                });
                HttpClient2.getInstance().add(confirmRequest, "confirm_receive");
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
    }

    /**
     * Holds the running expiry countdown: setTimer cancels any earlier one before starting
     * another, and onDestroy cancels the last one.
     */
    ExpireCountdownTimer myTimer;

    /**
     * expire_time is treated as seconds: 900 becomes 900000 ms, counted down in 1000 ms ticks. A
     * value of zero or less only clears the old timer.
     */
    private void setTimer() {
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
        if (mOrderModel.getExpire_time() > 0) {
            myTimer = new ExpireCountdownTimer(mOrderModel.getExpire_time() * 1000, 1000);
            mStateTimeTv.setVisibility(View.VISIBLE);
            myTimer.start();
        }
    }

    /**
     * 订单超时自动取消时间
     */
    class ExpireCountdownTimer extends CountDownTimer {
        ExpireCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Each tick rewrites the status time line with order_timer_close and the remaining
            // time from DateUtil.formatDuration.
            String time = DateUtil.formatDuration(millisUntilFinished);
            mStateTimeTv.setText(String.format(getResources().getString(R.string.order_timer_close), time));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the order is refetched, so the server's new status replaces
            // the pay and cancel buttons.
            OrderDetailActivity.this.request();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops OrderStatusEvent delivery to a destroyed screen; cancelling the
        // timer stops onTick and onFinish from touching views or refetching.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myTimer != null) {
            myTimer.cancel();
            myTimer = null;
        }
    }

    private void setStateComment() {
        // Both buttons are hidden first, so a refresh after a status change does not leave stale
        // pay or cancel buttons.
        mPayAgain.setVisibility(View.GONE);
        mCacleOrder.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mOrderModel.getStatus())) {
             // Only "wait" shows pay and cancel, and starts the countdown when expire_time is
             // positive. "complete" shows the finished icon. Any other status leaves both buttons
             // hidden.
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

    /**
     * Sends the URL-encoded reason in the query string, so "too slow" goes as reason=too+slow,
     * using method code 2 and an empty body. On success it toasts and posts OrderStatusEvent(1,
     * order number), which onEvent turns into a reload. A non-success model toasts failure, and a
     * null model does nothing.
     */
    private void requestCancelOrder(String reason) {
        String encodedReason = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            encodedReason = URLEncoder.encode(reason, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ApiConfig.ApiEndpoints.MALL_API + "order/" + mOrderModel.getOrder_no() + "?reason=" + encodedReason;
        Class klass = IdNameModel.class;
        Map<String, String> params = new HashMap<>();
        addRequest(new GsonRequest<>(2, url, klass, getHeader(), params, new Listeners.ResponseListener<IdNameModel>() {
            @Override
            public void onResponse(IdNameModel model) {
                if (model != null) {
                    if (model.isSuccess()) {
                        ToastUtil.show(OrderDetailActivity.this, getResources().getString(R.string.order_cancle_success));
                        EventBus.getDefault().post(new OrderStatusEvent(1, mOrderModel.getOrder_no()));
                    } else {
                        ToastUtil.show(OrderDetailActivity.this, getResources().getString(R.string.order_cancle_fail));
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logError("dognqiudi", error);
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // The error is shown only while the screen is still open.
                MallUtils.showRequestError(error, null);
            }
        }));
    }

    /**
     * 拉取花呗分期数据
     */
    private void onBudgetPlanClicked(final OrderModel order, final PayBudgetPlanListDialog.BudgetPlanSelectListener listener) {
        // Posts price and pay_price to order/hbList with pay_type alipay_hbfq. The plan dialog
        // opens with index 0 selected and passes the user's choice to the given listener. A null
        // hbfq_list only dismisses the loading dialog.
        final Dialog loadingDialog = PromptUtils.showLoading(this, "", false);
        String url = ApiConfig.ApiEndpoints.MALL_API + "order/hbList";
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", "alipay_hbfq");
        params.put("price", order.getPrice());
        params.put("pay_price", order.getPay_price());
        addRequest(new GsonRequest<>(1, url, AlipayBudgetPlanWrapperModel.class, getHeader(), params,
                new Listeners.ResponseListener<AlipayBudgetPlanWrapperModel>() {
                    @Override
                    public void onResponse(AlipayBudgetPlanWrapperModel model) {
                        PromptUtils.dismiss(loadingDialog);
                        if (model.hbfq_list != null) {
                            new PayBudgetPlanListDialog(OrderDetailActivity.this, model.hbfq_list, 0, listener).show();
                        }
                    }
                }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                PromptUtils.dismiss(loadingDialog);
                MallUtils.handleError(error, CoreUtils.getString(R.string.comment_fail), null, null, null);
            }
        }));
    }

    /**
     * Stores the id under "orderId", the key onCreate reads back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
    /**
     * These NBS calls wrap the super lifecycle calls to mark their begin and end; the lifecycle
     * behaviour itself is the default.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
