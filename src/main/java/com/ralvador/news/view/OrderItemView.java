/*
 * Binds one order to a card used both in the order list and on the order detail screen, with the
 * layout chosen by whether the mode string equals "detail". setData clears the item rows and the
 * countdown, fills either the list or the detail layout, then adds one OrderShopView per order
 * item. In list mode, a Runnable posted on a Handler counts the model's expire_time down once per
 * second and posts UpdateOrderEvent(0, orderNo) when it reaches zero; attaching to a window
 * restarts this countdown and detaching stops it. The card's buttons lead to order cancellation
 * (reason chooser, then a DELETE request that posts UpdateOrderEvent(1, orderNo) on success), a
 * logistics web page, or repayment (payment chooser, then a POST).
 */
package com.ralvador.news.view;

import com.ralvador.core.prompt.CommonListChooseDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.IdNameModel;
import com.ralvador.news.model.OrderModel;
import com.ralvador.news.model.OrderShopModel;
import com.ralvador.news.ui.mall.MyOrderActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.DateUtil;
import com.ralvador.news.util.DealPay;
import com.ralvador.news.util.Trace;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderItemView extends LinearLayout implements View.OnClickListener {

    /**
     * View references, all looked up once in init() from the inflated item_order layout.
     */
    LinearLayout mLayoutCanclePay;
    ImageView mStateIcon;
    TextView mCoseTime;
    Button mPayAgain;
    Button mCacleOrder;
    TextView mOrderCloseTv;
    TextView mWareHouse;
    LinearLayout viewShop;

    TextView mPayMoneyTotal;
    TextView mPayMoneyTotalPrice;
    LinearLayout layoutPayTotal;

    /**
     * Cancel reasons, loaded from shared preferences on the first cancel click that finds none,
     * then reused for later clicks on this card.
     */
    private IdNameModel cancleReason;
    private ProgressDialog progressDialog;
    private OrderModel mOrderModel;
    private Context mContext;
    /**
     * Holds the mode last passed to setData; only the exact value "detail" selects the detail
     * layout and suppresses the countdown.
     */
    private String isDetail = "";

    /**
     * Delegates to the two-argument constructor, so inflation and listener wiring happen in one
     * place.
     */
    public OrderItemView(Context context) {
        this(context, null);
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list's countdown, stopped while detached, runs again; the detail layout has none.
        if (mOrderModel != null && mOrderModel.getStatus() != null && !"detail".equals(isDetail)) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Inflates item_order with this LinearLayout as the parent, which is why findViewById can be
     * called on this. Only the cancel and repay buttons get a click listener here.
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
        mLayoutCanclePay = (LinearLayout) findViewById(R.id.layout_cancle_pay);
        mPayAgain = (Button) findViewById(R.id.bt_pay_again);
        mPayMoneyTotalPrice = (TextView) findViewById(R.id.tv_pay_money_total_price);
        mCoseTime = (TextView) findViewById(R.id.tv_close_time);
        mCacleOrder.setOnClickListener(this);
        mPayAgain.setOnClickListener(this);
        // One progress dialog per card, shared by every repay request this card starts.
        progressDialog = new ProgressDialog(mContext);

    }


    /**
     * The warehouse label is written only when the order has at least one item.
     */
    public void setData(OrderModel datum, String mode) {
        isDetail = mode;
        this.mOrderModel = datum;

        if (datum != null && datum.getOrder_items() != null && datum.getOrder_items().size() > 0) {
            mWareHouse.setText(mOrderModel.getWarehouse());
        }
        // Cleared before the null check so a rebound card never keeps the previous order's items
        // or the previous order's countdown.
        viewShop.removeAllViews();
        mHandler.removeCallbacks(mRunnable);

        if (mOrderModel == null || mOrderModel.getStatus() == null)
            return;

        if ("detail".equals(mode)) {
            setDetailViewIsShow();
        } else {
            setOrderListIsShow();
            // Removing before posting keeps at most one tick pending; two pending ticks would each
            // decrement expire_time and make the countdown run at double speed.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 1000);
        }

        // The null check sits in the loop condition, so a null or empty item list adds no rows.
        for (int i = 0; mOrderModel.getOrder_items() != null && i < mOrderModel.getOrder_items().size(); i++) {
            OrderShopView view = new OrderShopView(mContext);
            // The mode is passed through so that only detail-mode rows make their goods area
            // clickable.
            if ("detail".equals(mode))
                view.setData(mOrderModel, mOrderModel.getOrder_items().get(i), "detail", mOrderModel.getOrder_no());
            else
                view.setData(mOrderModel, mOrderModel.getOrder_items().get(i), "", mOrderModel.getOrder_no());

            viewShop.addView(view);
        }
    }

    /**
     * Created while the view is constructed, so it posts to that thread's looper, normally the UI
     * thread, where the Runnable may touch views.
     */
    private Handler mHandler = new Handler();

    // 用Runnable来实现时间更新
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOrderModel.getExpire_time() > 0) {
                // expire_time is multiplied by 1000 before formatting, so DateUtil.formatTimer
                // receives a millisecond value.
                String date = DateUtil.formatTimer(mOrderModel.getExpire_time() * 1000);
                mCoseTime.setText(String.format(mContext.getString(R.string.order_timer_close), date));
                mOrderModel.setExpire_time(mOrderModel.getExpire_time() - 1);
                mHandler.postDelayed(mRunnable, 1000);
                // The repost just above is cancelled here, so the countdown stops when expire_time
                // reaches zero.
                if (mOrderModel.getExpire_time() <= 0) {
                    //订单过期了，更新列表
                    EventBus.getDefault().post(new MyOrderActivity.UpdateOrderEvent(0, mOrderModel.getOrder_no()));
                    //清楚runnable防止更新
                    mHandler.removeCallbacks(mRunnable);
                }
            } else {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    /**
     * List layout. The countdown Runnable later overwrites the status text shown here while
     * expire_time is positive.
     */
    private void setOrderListIsShow() {
        mLayoutCanclePay.setVisibility(View.VISIBLE);
        mCoseTime.setVisibility(View.VISIBLE);
        if (!mOrderModel.getStatus().equals("complete")) {//未完成时显示状态描述
            mCoseTime.setText(mOrderModel.getStatus_des());
        }
        mStateIcon.setVisibility(View.GONE);
        // Repay and cancel appear only for a "wait" order that still has time left. For example,
        // "wait" with expire_time 0 falls to the else branch, where the cancel button may be
        // reused as a logistics button.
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

        if (mOrderModel.getStatus().equals("complete")) {//显示已完成图标
            mStateIcon.setVisibility(View.VISIBLE);
            mStateIcon.setImageResource(R.drawable.icon_order_finich);
        }

        // If the first item carries a refund status, the refunded total is shown; otherwise the
        // line shows item_count and pay_price.
        if (mOrderModel != null
            && mOrderModel.getOrder_items() != null
            && mOrderModel.getOrder_items().size() > 0
            && !TextUtils.isEmpty(mOrderModel.getOrder_items().get(0).getRefund_status())
            ) {//只判断第一个商品有退款信息,就显示退款信息
            mPayMoneyTotal.setText(getResources().getString(R.string.order_return_good_price_total));
            mPayMoneyTotalPrice.setText(String.format(getResources().getString(R.string.mall_price_text), mOrderModel.getReal_refund_amount()));
        } else {
            mPayMoneyTotal.setText(String.format(getResources().getString(R.string.order_item_pay_price), mOrderModel.getItem_count()));
            mPayMoneyTotalPrice.setText(String.format(getResources().getString(R.string.mall_price_text), mOrderModel.getPay_price()));
        }
    }

    /**
     * Detail layout. The item count here is the number of item lines, not the order's item_count
     * used in the list layout.
     */
    private void setDetailViewIsShow() {//详情页面支付
        mPayMoneyTotal.setText(String.format(getResources().getString(R.string.order_item_pay_price), mOrderModel.getOrder_items() == null ? 0 : mOrderModel.getOrder_items().size()));
        mPayMoneyTotalPrice.setText(String.format(getResources().getString(R.string.mall_price_text), mOrderModel.getPay_price()));
        mStateIcon.setVisibility(View.GONE);
        mLayoutCanclePay.setVisibility(View.GONE);
        // Any status other than "wait" with an empty description leaves the status line's
        // visibility and text unchanged.
        if (mOrderModel.getStatus().equals("wait")) {
            //待付款时隐藏状态描述
            mCoseTime.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(mOrderModel.getStatus_des())) {
            mCoseTime.setVisibility(View.VISIBLE);
            mCoseTime.setText(mOrderModel.getStatus_des());
        }
    }

    private void setButtonStyle(TextView view) {
        view.setBackgroundResource(R.drawable.selector_green_border_white_bg);
        view.setOnClickListener(this);
        view.setPadding(30, 10, 30, 10);
        view.setTextColor(mContext.getResources().getColor(R.color.title));
    }

    /**
     * The cancel button has two roles, chosen from the order's status at click time rather than
     * from its label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close_time:
                WebActivity.start(mContext, Urls.MALL_MAIN + "order/" + mOrderModel.getOrder_no() + "/logistics", getResources().getString(R.string.order_search_logistics));
                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_list_check_wuliu");
                break;
            case R.id.bt_cacle_order:
                if (mOrderModel == null || mOrderModel.getStatus() == null) {
                    return;
                }
                //取消订单,待付款才需要去请求服务器
                if (mOrderModel != null && mOrderModel.getStatus().equals("wait")) {
                    if (cancleReason != null) {
                        creatCancleDialog();
                    } else {//没有原因时从本地读取
                        // If no reasons are stored in preferences, no dialog appears, but the
                        // click event is still logged.
                        if (getOrderCancleReason()) {
                            creatCancleDialog();
                        }
                    }
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_cancel_click");

                } else {
                    WebActivity.start(mContext, Urls.MALL_MAIN + "order/" + mOrderModel.getOrder_no() + "/logistics", getResources().getString(R.string.order_search_logistics));
                    MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_detail_check_wuliu");
                }
                break;
            case R.id.bt_pay_again:
                choosePayDialog();
                MobclickAgent.onEvent(BaseApplication.getInstance(), "mall_my_order_repay_click");
                break;

        }
    }

    /**
     * The list order fixes the mapping: position 0 pays with Alipay (isWeiXin false) and position
     * 1 pays with WeChat.
     */
    private void choosePayDialog() {
        List<String> choosePay = new ArrayList<>();
        choosePay.add(0, mContext.getResources().getString(R.string.pay_of_zhifubao));
        choosePay.add(1, mContext.getResources().getString(R.string.pay_of_weixin));
        CommonListChooseDialog dialog = new CommonListChooseDialog(mContext, choosePay, -1) {
            @Override
            public void onItemClicked(View v, String string, int position) {
                if (position == 0) {
                    requestPay(false, mContext, mOrderModel, progressDialog);
                } else if (position == 1) {
                    requestPay(true, mContext, mOrderModel, progressDialog);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }

        };
        dialog.show();
        dialog.setTitle(mContext.getResources().getString(R.string.pay_way));
    }

    /**
     * Stops early if DealPay reports that the chosen pay way is unavailable, or if the order
     * number is empty. Otherwise it shows the progress dialog, POSTs order_no and pay_type to the
     * order's pay URL, and dismisses the dialog in both the success and the error callback.
     */
    private void requestPay(final boolean isWeiXin, final Context context, final OrderModel orderModel, final ProgressDialog progressDialog) {
        DealPay dealPay = new DealPay();
        if (!dealPay.hasPayWay(context, isWeiXin))
            return;
        if (TextUtils.isEmpty(orderModel.getOrder_no())) {
            AppUtils.showToast(context, context.getResources().getString(R.string.request_fail));
            return;
        }
        String url = Urls.MALL_MAIN + "order/" + orderModel.getOrder_no() + "/pay";

        progressDialog.show();

        Map<String, String> header = (Map) AppUtils.getOAuthMap(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderModel.getOrder_no());
        params.put("pay_type", isWeiXin ? "weixin" : "alipay");

        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                DealPay dealPay = new DealPay();
                // The raw response text and the order's pay price go to DealPay.deal, which
                // carries the payment on from there.
                dealPay.deal(context, response, isWeiXin, orderModel.getPay_price());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // Falls back to the generic failure string when the error has no parsable entity
                // or its message is empty.
                String message = entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : context.getResources().getString(R.string.request_fail);
                AppUtils.showToast(context, message);
            }
        });

        req.setHeaders(header);
        req.setParams(params);
        // The request tag combines the context's class name with the current time in milliseconds,
        // so tags from successive requests normally differ.
        BaseApplication.getInstance().addToRequestQueue(req, context.getClass().getName() + System.currentTimeMillis());
    }


    private void creatCancleDialog() {
        // The chooser lists the reason strings from cancleReason, and the chosen position indexes
        // back into the same list.
        CommonListChooseDialog dialog = new CommonListChooseDialog(mContext, cancleReason.getReason(), -1) {
            @Override
            public void onItemClicked(View v, String string, int position) {
                requestCancleOrder(cancleReason.getReason().get(position));

            }

            @Override
            public void onCancel(DialogInterface dialog) {

            }

        };
        dialog.show();
        dialog.setTitle(mContext.getResources().getString(R.string.order_cancle_reason));
    }

    /**
     * Returns true only when a non-empty JSON string is stored; the parsed result is kept in
     * cancleReason so later clicks skip this lookup.
     */
    private boolean getOrderCancleReason() {//获取取消订单的原因
        String reasonStr = AppSharePreferences.getOrderCancleReason(mContext);
        boolean isHasReason = false;
        if (!TextUtils.isEmpty(reasonStr)) {
            cancleReason = JSON.parseObject(reasonStr, IdNameModel.class);
            isHasReason = true;
        }
        return isHasReason;
    }

    /**
     * Sends the chosen reason, URL-encoded as UTF-8 in the query string, with a DELETE on the
     * order URL and OAuth headers.
     */
    private void requestCancleOrder(String cancleReasonStr) {
        String encode = null;
        try {
            encode = URLEncoder.encode(cancleReasonStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String cancle = Urls.MALL_MAIN + "order/" + mOrderModel.getOrder_no() + "?reason=" + encode;
        Class<IdNameModel> clz = IdNameModel.class;
        Map<String, String> params = new HashMap<String, String>();
        GsonRequest request = new GsonRequest(Request.Method.DELETE, cancle, clz, AppUtils.getOAuthMap(mContext), params, new Response.Listener<IdNameModel>() {
            @Override
            public void onResponse(IdNameModel response) {
                // A null response gives no feedback. On success the countdown is stopped before
                // the list is told to refresh with event type 1.
                if (response != null) {
                    if (response.isSuccess()) {
                        AppUtils.showToast(mContext, getResources().getString(R.string.order_cancle_success));
                        //清楚runnable防止更新
                        mHandler.removeCallbacks(mRunnable);
                        EventBus.getDefault().post(new MyOrderActivity.UpdateOrderEvent(1, mOrderModel.getOrder_no()));
                    } else {
                        AppUtils.showToast(mContext, getResources().getString(R.string.order_cancle_fail));
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Trace.e("dognqiudi", error);
                AppUtils.showErrorToast(mContext, error);
            }

        });
        BaseApplication.getInstance().addToRequestQueue(request, this.getClass().getName() + System.currentTimeMillis());
    }

    /**
     * Shows or hides the total row; setData never changes this visibility, so the caller decides.
     */
    public void showTotalView(boolean isShow) {
        layoutPayTotal.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
