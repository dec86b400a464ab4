/*
 * Renders one shop order as a card, either in the order list or on an order detail page, and
 * drives that order's actions: cancel, track logistics, pay again, confirm receipt and the
 * insurance link. setData stores the OrderModel that every handler later reads, then picks list or
 * detail layout from its "from" argument. In list mode, a one-second countdown rewrites the
 * close-time text until the payment window runs out. Each action builds a URL from
 * ApiConfig.Urls.baseUrl and the order number, queues a GsonRequest on HttpClient2, and reports
 * outcomes through toasts, new screens or EventBus events.
 */
package com.ralvador.mall.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.pay.PayEvents;
import com.ralvador.core.prompt.CommonListChooseDialog;
import com.ralvador.core.prompt.PayPlatformChooseSortDialog;
import com.ralvador.core.prompt.PromptUtils;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.event.OrderTabSwitchEvent;
import com.ralvador.mall.model.AlipayBudgetPlanModel;
import com.ralvador.mall.model.AlipayBudgetPlanWrapperModel;
import com.ralvador.mall.model.OrderModel;
import com.ralvador.mall.model.OrderShopInfo;
import com.ralvador.mall.model.OrderShopModel;
import com.ralvador.mall.ui.ConfirmReceiveSuccessActivity;
import com.ralvador.mall.ui.PayForAnotherActivity;
import com.ralvador.mall.ui.decorator.InsuranceDecorator;
import com.ralvador.mall.ui.prompt.PayBudgetPlanListDialog;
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
import com.alvoro.core.CoreUtils;
import com.alvoro.core.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Acts as its own click listener for the cancel/logistics and pay-again buttons. Confirm-receipt
 * and insurance clicks get their own anonymous listeners. Every click handler pairs
 * NBSActionInstrumentation enter and exit calls.
 */
@NBSInstrumented
public class OrderItemView extends LinearLayout implements View.OnClickListener {
    ImageView mStateIcon;
    TextView mWareHouse;
    LinearLayout layoutPayTotal;
    TextView mPayMoneyTotal;
    TextView mPayMoneyTotalPrice;
    TextView mCloseTime;
    LinearLayout viewShop;
    TextView mOrderCloseTv;
    Button mCacleOrder;
    Button mConfirmReceiveBtn;
    View mLayoutInsurance;
    View mDividerInsurance;
    LinearLayout mLayoutCancelPay;
    Button mPayAgain;
    /**
     * Set by setData and read by every handler afterwards, so setData must run before any button
     * can be used.
     */
    private OrderModel mOrderModel;
    /**
     * Starts null and is filled lazily from the cached cancel reasons. After the first successful
     * load, later cancel taps reuse it without re-reading the cache.
     */
    private IdNameModel cancelReason;
    /**
     * Created once in init and passed into requestPay, which shows it while the pay request runs
     * and dismisses it in both callbacks.
     */
    private ProgressDialog progressDialog;
    private Context mContext;
    /**
     * Handler of the thread that builds the view, which is normally the UI thread, so the
     * countdown runnable can touch views directly.
     */
    private Handler mHandler = new Handler();
    /**
     * True only in list mode. It lets onAttachedToWindow restart the countdown after a detach has
     * stopped it.
     */
    private boolean mTicking;
    /**
     * Countdown step that treats expire_time as whole seconds and counts it down in place on the
     * shared model. The model itself keeps the remaining time, so a re-bound view resumes from
     * where the count stopped.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOrderModel.getExpire_time() > 0) {
                // Seconds are multiplied by 1000 because DateUtil.formatTime is given milliseconds
                // here. For example, 90 seconds left is passed as 90000.
                String str = DateUtil.formatTime((mOrderModel.getExpire_time()) * 1000);
                mCloseTime.setText(String.format(mContext.getString(R.string.order_timer_close), str));
                // Decrements first and schedules the next tick second, so the text shows the value
                // from before the decrement. Starting at 2, the view shows 2 s and stores 1, then
                // shows 1 s and stores 0.
                mOrderModel.setExpire_time(mOrderModel.getExpire_time() - 1);
                mHandler.postDelayed(mRunnable, 1000);
                // Once the count hits zero, it posts OrderStatusEvent with code 0 for this order.
                // It then removes the callback it just scheduled, so no tick runs past zero.
                if (mOrderModel.getExpire_time() <= 0) {
                    EventBus.getDefault().post(new OrderStatusEvent(0, mOrderModel.getOrder_no()));
                    mHandler.removeCallbacks(mRunnable);
                }
            } else {
                // Covers a model that was already at or below zero, so a stale post does nothing
                // and does not reschedule.
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };


    public OrderItemView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end in init, so the child views exist before setData or showTotalView can
     * be called.
     */
    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * Removing before posting keeps only one pending tick. Otherwise a re-attach in list mode
     * could queue two and count down twice per second.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTicking) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    /**
     * Stops the countdown while off screen, for example when a list row scrolls away. The model
     * stops losing seconds until the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Inflates item_order into this layout and caches its children. Only the cancel and pay-again
     * buttons are wired to this class's onClick here.
     */
    private void init() {
        View.inflate(mContext, R.layout.item_order, this);

        mCacleOrder = (Button) findViewById(R.id.bt_cacle_order);
        mPayMoneyTotal = (TextView) findViewById(R.id.tv_pay_money_total);
        mOrderCloseTv = (TextView) findViewById(R.id.tv_order_close);
        mStateIcon = (ImageView) findViewById(R.id.iv_state_icon);
        mWareHouse = (TextView) findViewById(R.id.tv_warehouse);
        layoutPayTotal = (LinearLayout) findViewById(R.id.layout_pay_total);
        viewShop = (LinearLayout) findViewById(R.id.layout_shop_view);
        mLayoutCancelPay = (LinearLayout) findViewById(R.id.layout_cancle_pay);
        mPayAgain = (Button) findViewById(R.id.bt_pay_again);
        mPayMoneyTotalPrice = (TextView) findViewById(R.id.tv_pay_money_total_price);
        mCloseTime = (TextView) findViewById(R.id.tv_close_time);
        mLayoutInsurance = findViewById(R.id.layout_insurance);
        mDividerInsurance = findViewById(R.id.divider_insurance);
        mCacleOrder.setOnClickListener(this);
        mPayAgain.setOnClickListener(this);

        progressDialog = new ProgressDialog(mContext);
    }

    /**
     * Re-binds the whole card, so it can be called again on a reused view. Old shop rows are
     * cleared and the timer is rescheduled.
     */
    public void setData(final OrderModel model, final String from) {
        this.mOrderModel = model;

        // The warehouse label is updated only when there are items. With an empty list it keeps
        // whatever text it showed before.
        if (model.getOrder_items() != null && model.getOrder_items().size() > 0) {
            mWareHouse.setText(mOrderModel.getWarehouse());
        }
        viewShop.removeAllViews();
        // A missing model or status stops binding after the shop rows are cleared. No buttons,
        // totals or timer are set up.
        if (mOrderModel == null || mOrderModel.getStatus() == null)
            return;

        // Any "from" other than "detail", including null, is treated as list mode.
        mTicking = !"detail".equals(from);
        if ("detail".equals(from)) {
            setDetailViewIsShow();
        } else {
            setOrderListIsShow();
            // The pending tick is removed first, so re-binding a recycled view restarts the
            // countdown once for the new model instead of adding a second chain.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000);
        }

        // The insurance row shows only when the order carries insurance data. Its click opens
        // ins_scheme through the app router, and does nothing if ins_scheme is empty.
        if (mOrderModel.insurance != null) {
            mLayoutInsurance.setVisibility(VISIBLE);
            mLayoutInsurance.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (!TextUtils.isEmpty(mOrderModel.insurance.ins_scheme)) {
                        AppContextHolder.getInstance().getRouter().tryToOpenScheme(mContext, mOrderModel.insurance.ins_scheme, "");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mDividerInsurance.setVisibility(VISIBLE);
            // Casts the context to Activity, so this view must be created with an Activity context
            // whenever insurance is present.
            InsuranceDecorator.bind((Activity) mContext, mOrderModel.insurance, mLayoutInsurance);
        } else {
            mLayoutInsurance.setVisibility(GONE);
            mDividerInsurance.setVisibility(GONE);
        }


        // Adds one OrderShopView per order item. A null item list adds none.
        for (int i = 0; mOrderModel.getOrder_items() != null && i < mOrderModel.getOrder_items().size(); i++) {
            OrderShopView orderShopView = new OrderShopView(mContext);
            if ("detail".equals(from)) {
                orderShopView.setData(mOrderModel, mOrderModel.getOrder_items().get(i), mOrderModel.getOrder_no());
            } else {
                // In list mode, each row shows its shop button area and does not open shop details
                // on tap. Detail mode keeps the row's own defaults.
                orderShopView.setEnableShopButtonLayout(true);
                orderShopView.setEnableClickToShopDetail(false);
                orderShopView.setData(mOrderModel, mOrderModel.getOrder_items().get(i), mOrderModel.getOrder_no());
            }
            viewShop.addView(orderShopView);
            orderShopView.findViewById(R.id.body).setBackgroundColor(Color.WHITE);

        }
    }

    /**
     * List-mode buttons: the cancel/pay pair shows only for an unexpired "wait" order. Otherwise
     * the same cancel button is relabelled as logistics search when show_logistics is set.
     */
    private void setOrderListIsShow() {
        mLayoutCancelPay.setVisibility(View.VISIBLE);
        mCloseTime.setVisibility(View.GONE);
        mStateIcon.setVisibility(View.GONE);
        if (mOrderModel.getStatus().equals("wait") && mOrderModel.getExpire_time() > 0) {
            mPayAgain.setVisibility(View.VISIBLE);
            mCacleOrder.setVisibility(View.VISIBLE);
            mCacleOrder.setText(mContext.getResources().getString(R.string.order_cancle));
        } else {
            mPayAgain.setVisibility(View.GONE);
            mCacleOrder.setVisibility(View.GONE);

            if (mOrderModel.isShow_logistics()) {
                mCacleOrder.setVisibility(View.VISIBLE);
                mCacleOrder.setText(mContext.getResources().getString(R.string.order_search_logistics));
            }
        }
        // The confirm-receive button is looked up here rather than in init, and gets its listener
        // only when canBeConfirm is true.
        mConfirmReceiveBtn = findViewById(R.id.bt_confirm_receive);
        if (mOrderModel.canBeConfirm()) {
            mLayoutCancelPay.setVisibility(View.VISIBLE);
            mConfirmReceiveBtn.setVisibility(View.VISIBLE);
            mConfirmReceiveBtn.setOnClickListener(new OnClickListener() {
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

        // A "complete" order shows the finished icon. Other statuses show status_des in the
        // close-time text when it is not empty, and that text is later overwritten by ticks while
        // the countdown runs.
        if (mOrderModel.getStatus().equals("complete")) {
            mStateIcon.setVisibility(View.VISIBLE);
            mStateIcon.setImageResource(R.drawable.icon_order_finich);
        } else {
            if (!TextUtils.isEmpty(mOrderModel.getStatus_des())) {
                mCloseTime.setVisibility(VISIBLE);
                mCloseTime.setText(mOrderModel.getStatus_des());
            }
        }
        // Only the first item's refund status is checked, standing in for the whole order.
        String refundStatus = "";
        if (CoreUtils.isNotNull(mOrderModel) && CoreUtils.isNotEmpty(mOrderModel.getOrder_items())) {
            refundStatus = mOrderModel.getOrder_items().get(0).getRefund_status();
        }
        //判断是否是退货申请过的订单
        if (CoreUtils.isNotEmpty(refundStatus) && CoreUtils.isEqual(refundStatus, "refund_apply") && CoreUtils.isNotNull(mOrderModel.getReal_refund_amount())) {
            mPayMoneyTotal.setText(getResources().getString(R.string.order_return_good_price_total));
            mPayMoneyTotalPrice.setText(String.format(getResources().getString(R.string.mall_price_text), mOrderModel.getReal_refund_amount()));
        } else {
            // The item-count label switches to a different string resource for warehouse code
            // "QUYUNDONG". Both resources receive getItem_count.
            mPayMoneyTotal.setText("QUYUNDONG".equals(mOrderModel.getWarehouse_code()) ? getResources().getString(R.string.order_item_pay_price_place, mOrderModel.getItem_count()) : getResources().getString(R.string.order_item_pay_price, mOrderModel.getItem_count()));
            mPayMoneyTotalPrice.setText(String.format(getResources().getString(R.string.mall_price_text), mOrderModel.getPay_price()));
        }

    }


    /**
     * Detail mode hides the state icon and the whole button row. It counts items by the size of
     * the order item list rather than by getItem_count.
     */
    private void setDetailViewIsShow() {
        mPayMoneyTotal.setText("QUYUNDONG".equals(mOrderModel.getWarehouse_code()) ? getResources().getString(R.string.order_item_pay_price_place, CoreUtils.size(mOrderModel.getOrder_items())) : getResources().getString(R.string.order_item_pay_price, CoreUtils.size(mOrderModel.getOrder_items())));
        mPayMoneyTotalPrice.setText(String.format(getResources().getString(R.string.mall_price_text), mOrderModel.getPay_price()));
        mStateIcon.setVisibility(View.GONE);
        mLayoutCancelPay.setVisibility(GONE);
        // A "wait" order hides the close-time text here, since detail mode runs no countdown.
        if (mOrderModel.getStatus().equals("wait")) {
            mCloseTime.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mOrderModel.getStatus_des())) {
                mCloseTime.setVisibility(VISIBLE);
                mCloseTime.setText(mOrderModel.getStatus_des());
            }
        }
    }

    /**
     * Gives a text view the green-bordered button look, 30 px horizontal and 10 px vertical
     * padding, and routes its clicks to onClick.
     */
    private void setButtonStyle(TextView view) {
        view.setBackgroundResource(R.drawable.selector_green_border_white_bg);
        view.setOnClickListener(this);
        view.setPadding(30, 10, 30, 10);
        view.setTextColor(mContext.getResources().getColor(R.color.title));
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // The cancel button does two jobs: a "wait" order opens the cancel-reason dialog, and any
        // other status opens the logistics web page for this order.
        if (id == R.id.bt_cacle_order) {
            // This early return calls onClickEventExit itself, so the instrumentation enter and
            // exit calls stay paired.
            if (mOrderModel == null || mOrderModel.getStatus() == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mOrderModel != null && mOrderModel.getStatus().equals("wait")) {
                if (cancelReason != null) {
                    creatCancleDialog();

                } else {
                    // The reason dialog appears only if cached reasons can be loaded. With no
                    // cache, the tap does nothing apart from the analytics event.
                    if (getOrderCancleReason()) {
                        creatCancleDialog();
                    }
                }
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_cancel_click");

            } else {
                String url = ApiConfig.Urls.baseUrl + "order/" + mOrderModel.getOrder_no() + "/logistics";
                String title = CoreUtils.getString(R.string.order_search_logistics);
                AppContextHolder.getInstance().getRouter().openWebActivity(mContext, url, title);
                MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_detail_check_wuliu");

            }
        } else if (id == R.id.bt_pay_again) {
            choosePayDialog();
            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_repay_click");

        } else if (id == R.id.tv_close_time) {
            String url = ApiConfig.Urls.baseUrl + "order/" + mOrderModel.getOrder_no() + "/logistics";
            String title = CoreUtils.getString(R.string.order_search_logistics);
            AppContextHolder.getInstance().getRouter().openWebActivity(mContext, url, title);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_list_check_wuliu");

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the payment chooser from the order's pay_sort list. With a null or empty list, no
     * dialog appears.
     */
    private void choosePayDialog() {
        boolean hasScheme = !TextUtils.isEmpty(mOrderModel.getPay_scheme());
        final String scheme = hasScheme ? mOrderModel.getPay_scheme() : null;
        if (mOrderModel.getPay_sort() != null && !mOrderModel.getPay_sort().isEmpty()) {
            // payMode is 1 when the order carries a pay scheme and 0 otherwise. It is used only
            // for the instalment path, while WeChat always passes 0 and Alipay always passes 1.
            final int payMode = hasScheme ? 1 : 0;
            final PayPlatformChooseSortDialog dialog = new PayPlatformChooseSortDialog(mContext, -1, mOrderModel.getPay_sort(), mOrderModel.is_show_paid);
            dialog.setOnPayListener(new PayPlatformChooseSortDialog.OnPayListener() {
                @Override
                public void onPaySelected(String payType) {
                    if ("weixin".equals(payType)) {
                        requestPay("weixin", null, mContext, mOrderModel, scheme, 0, progressDialog);
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.from(mContext).build(), "ralvador://v1/mall/paydialog", null, "pay_wechat_button");

                    } else if ("alipay".equals(payType)) {
                        requestPay("alipay", null, mContext, mOrderModel, scheme, 1, progressDialog);
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.from(mContext).build(), "ralvador://v1/mall/paydialog", null, "pay_alipay_button");
                    } else if ("alipay_hbfq".equals(payType)) {
                        //加载花呗分期列表
                        onBudgetPlanClicked(mOrderModel, new PayBudgetPlanListDialog.BudgetPlanSelectListener() {
                            @Override
                            public void onPlanSelected(int which, AlipayBudgetPlanModel plan) {
                                // An instalment payment waits for the user to choose a plan from
                                // the list fetched by onBudgetPlanClicked. Only then is the chosen
                                // plan passed on to requestPay.
                                requestPay("alipay_hbfq", plan, mContext, mOrderModel, scheme, payMode, progressDialog);
                            }
                        });
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.from(mContext).build(), "ralvador://v1/mall/paydialog", null, "pay_huabei_button");
                    } else if ("other".equals(payType)) {
                        // Paying for another person opens a separate screen for this order. It is
                        // also the only choice that dismisses the chooser here.
                        PayForAnotherActivity.start(mContext, mOrderModel.getOrder_no());
                        AnalyticsEvents.MallAnalytics.trackClick(UserHelper.StatBuilder.from(mContext).build(), "ralvador://v1/mall/paydialog", null, "pay_paid_button");
                        dialog.dismiss();
                    }
                }

                @Override
                public void onDismissed() {
                }
            });
            dialog.show();
        }
    }

    /**
     * Asks the server to create a payment for the order, then hands the returned PayModel to
     * PayEvents to launch the chosen payment channel.
     */
    private void requestPay(String payType, final AlipayBudgetPlanModel budgetPlan, final Context context, OrderModel model, final String paySchema, final int payMode, final ProgressDialog dialog) {
        // For WeChat, it stops before any request when PayEvents reports WeChat as not ready.
        if ("weixin".equals(payType) && !PayEvents.isWeixinReady(true)) {
            return;
        }
        // Without an order number, no URL can be built, so it shows the generic failure toast
        // instead.
        if (TextUtils.isEmpty(model.getOrder_no())) {
            ToastUtil.show(context, context.getResources().getString(R.string.request_fail));
            return;
        }
        String url = ApiConfig.Urls.baseUrl + "order/" + model.getOrder_no() + "/pay";
        dialog.show();
        Map<String, String> headers = AppUtils.getHeaders(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", model.getOrder_no());
        if ("weixin".equals(payType)) {
            params.put("pay_type", "weixin");
        } else if ("alipay".equals(payType)) {
            params.put("pay_type", "alipay");
        } else if ("alipay_hbfq".equals(payType) && budgetPlan != null) {
            // Instalment parameters are added only with a plan. An "alipay_hbfq" call with a null
            // plan sends only order_no, without pay_type.
            params.put("pay_type", "alipay_hbfq");
            params.put("hb_fq_num", budgetPlan.hb_fq_num);
            params.put("hb_fq_seller_percent", budgetPlan.hb_fq_seller_percent);
            params.put("hb_fq_rate", budgetPlan.hb_fq_rate);
        }

        // Request method code 1 with form parameters, parsed by the custom parser below into a
        // PayModel.
        final GsonRequest request = new GsonRequest<>(1, url, PayModel.class, headers, params, new Listeners.ResponseListener<PayModel>() {
            @Override
            public void onResponse(PayModel model) {
                dialog.dismiss();
                // An order that needs no payment goes straight to the pay-result screen as a
                // success. Otherwise PayEvents starts the payment, which requires the context to
                // be an Activity.
                if (model.isNonePayOrder()) {
                    MallUtils.openPayResult(context, true, model.price, model.order_no, false);
                } else {
                    PayEvents payEvents = new PayEvents();
                    payEvents.startPay((Activity) context, model, paySchema, false, payMode);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Prefers the server's error message and falls back to the generic request-failure
                // string.
                ErrorEntity errorEntity = AppUtils.parseError(error);
                String msg = null;
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                    msg = errorEntity.getMessage();
                } else {
                    msg = context.getResources().getString(R.string.request_fail);
                }
                ToastUtil.show(context, msg);
            }
        }, new GsonRequest.ResponseParser<PayModel>() {
            @Override
            public PayModel onParse(byte[] data, okhttp3.Response response, MediaType contentType) throws Throwable {
                // Decodes the body with the charset taken from the response content type before
                // PayModel.parse reads it.
                return PayModel.parse(new String(data, PerseusUtils.getCharset(contentType)));
            }
        });
        // The request tag joins the caller's class name with the current time in milliseconds, so
        // each pay request gets its own tag.
        HttpClient2.getInstance().add(request, context.getClass().getName() + System.currentTimeMillis());
    }

    /**
     * Requires cancelReason to be loaded, which onClick ensures before calling this. Shows each
     * reason as a list item.
     */
    private void creatCancleDialog() {

        CommonListChooseDialog dialog = new CommonListChooseDialog(mContext, cancelReason.getReason(), -1) {
            @Override
            public void onCancel(DialogInterface dialog) {
            }

            @Override
            public void onItemClicked(View v, String data, int position) {
                // The clicked position indexes the same reason list the dialog was built from, so
                // the matching reason text is sent.
                requestCancelOrder(cancelReason.getReason().get(position));
            }

        };
        dialog.show();
        dialog.setTitle(mContext.getResources().getString(R.string.order_cancle_reason));
    }

    /**
     * Reads the cancel reasons cached as a JSON string and parses them into an IdNameModel. It
     * returns false and leaves the field unchanged when the cache is empty.
     */
    private boolean getOrderCancleReason() {
        String cancelReason = CouponStore.getCachedCancelReason(mContext);
        if (!TextUtils.isEmpty(cancelReason)) {
            this.cancelReason = JSON.parseObject(cancelReason, IdNameModel.class);
            return true;
        }
        return false;
    }

    /**
     * Cancels the order by sending the chosen reason as a query parameter, and tells the rest of
     * the app on success.
     */
    private void requestCancelOrder(String reason) {
        String encodedReason = null;
        try {
            // UTF-8 is an encoding every Java platform must support, so the catch branch is not
            // expected to run. Spaces and non-ASCII reasons become percent-encoded.
            encodedReason = URLEncoder.encode(reason, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ApiConfig.Urls.baseUrl + "order/" + mOrderModel.getOrder_no() + "?reason=" + encodedReason;
        // Request method code 2, with an empty parameter map, since the reason travels in the URL.
        GsonRequest request = new GsonRequest<>(2, url, IdNameModel.class, AppUtils.getHeaders(mContext), new HashMap<String, String>(), new Listeners.ResponseListener<IdNameModel>() {
            @Override
            public void onResponse(IdNameModel idNameModel) {

                // A null response shows nothing. A response that is not a success shows the
                // cancel-failed toast.
                if (idNameModel != null) {
                    if (idNameModel.isSuccess()) {
                        ToastUtil.show(mContext, getResources().getString(R.string.order_cancle_success));
                        // Stops this card's countdown before posting OrderStatusEvent with code 1
                        // for this order.
                        mHandler.removeCallbacks(mRunnable);
                        EventBus.getDefault().post(new OrderStatusEvent(1, mOrderModel.getOrder_no()));

                    } else {
                        ToastUtil.show(mContext, getResources().getString(R.string.order_cancle_fail));
                    }
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are passed to MallUtils.showRequestError with no fallback message.
                MallUtils.showRequestError(error, null);
            }
        });
        HttpClient2.getInstance().add(request, getClass().getName() + System.currentTimeMillis());
    }

    /**
     * Shows or hides the row holding the item-count label and the paid total.
     */
    public void showTotalView(boolean show) {
        layoutPayTotal.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Asks for confirmation first. Only onConfirm sends the confirm-receipt request, and
     * cancelling does nothing.
     */
    private void confirmReceive() {
        PromptUtils.showConfirmDialog((Activity) getContext(), "确认收货吗", new PromptUtils.ConfirmCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                // A non-cancelable loading dialog covers the request and is dismissed in both
                // callbacks.
                final Dialog loading = PromptUtils.showLoadingDialog((Activity) mContext, "", false);

                // The order number is put into the path by replacing the {order_no} placeholder,
                // and is also sent as a form parameter.
                String url = ApiConfig.Urls.baseUrl + "order/{order_no}/confirmReceipt".replace("{order_no}", mOrderModel.getOrder_no());
                Map<String, String> headers = AppUtils.getHeaders(mContext);
                Map<String, String> params = new HashMap<>();
                params.put("order_no", mOrderModel.getOrder_no());

                final GsonRequest request = new GsonRequest<>(1, url, String.class, headers, params, new Listeners.ResponseListener<String>() {
                    @Override
                    public void onResponse(String t) {
                        PromptUtils.dismissDialog(loading);
                        // On success it posts OrderTabSwitchEvent, then opens the success screen
                        // with the first item's info. That info is null when the order has no
                        // items.
                        EventBus.getDefault().post(new OrderTabSwitchEvent());
                        OrderShopModel firstItem = CoreUtils.firstItem(mOrderModel.getOrder_items());
                        OrderShopInfo orderShopInfo = firstItem != null ? firstItem.getItem_info() : null;
                        MallUtils.startActivity(mContext, ConfirmReceiveSuccessActivity.getIntent(mContext, mOrderModel.getOrder_no(), orderShopInfo));

                    }
                }, new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PromptUtils.dismissDialog(loading);
                        MallUtils.handleError(error, CoreUtils.getString(R.string.order_confirm_receive_fail), null, null, null);
                    }
                });
                // Every confirm request uses the fixed tag "confirm_receive".
                HttpClient2.getInstance().add(request, "confirm_receive");
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });

    }

    /**
     * Fetches the instalment plans for this order's price and pay price, then lets the user pick
     * one through PayBudgetPlanListDialog, which calls the given listener.
     */
    private void onBudgetPlanClicked(OrderModel model, final PayBudgetPlanListDialog.BudgetPlanSelectListener listener) {
        final Dialog loading = PromptUtils.showLoadingDialog((Activity) mContext, "", false);

        String url = ApiConfig.Urls.baseUrl + "order/hbList";
        Map<String, String> headers = AppUtils.getHeaders(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", "alipay_hbfq");
        // Both the list price and the pay price are sent, since the server needs them to work out
        // the plans.
        params.put("price", model.getPrice());
        params.put("pay_price", model.getPay_price());

        final GsonRequest request = new GsonRequest<>(1, url, AlipayBudgetPlanWrapperModel.class, headers, params, new Listeners.ResponseListener<AlipayBudgetPlanWrapperModel>() {
            @Override
            public void onResponse(AlipayBudgetPlanWrapperModel response) {
                PromptUtils.dismissDialog(loading);
                // The plan dialog opens with index 0 selected. If hbfq_list is null, the loading
                // dialog closes and nothing else appears.
                if (response.hbfq_list != null) {
                    new PayBudgetPlanListDialog(mContext, response.hbfq_list, 0, listener).show();
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PromptUtils.dismissDialog(loading);
                MallUtils.handleError(error, CoreUtils.getString(R.string.comment_fail), null, null, null);
            }
        });
        HttpClient2.getInstance().add(request, "order_hbfq");
    }
}
