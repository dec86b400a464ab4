/*
 * Shows one purchased item inside an order, with its image, title, up to two property lines, unit
 * price and count, and optional review, refund and share buttons, and sends taps on them to other
 * screens. The host calls setData with the order, the item model and the order id. setData fills
 * the views and decides which buttons appear, and onClick later reads the same stored models to
 * build intents or open schemes. Both enable flags are read during setData, so their setters have
 * to run before it to take effect on that call.
 */
package com.ralvador.mall.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.mall.R;
import com.ralvador.mall.model.OrderModel;
import com.ralvador.mall.model.OrderShopInfo;
import com.ralvador.mall.model.OrderShopModel;
import com.ralvador.mall.ui.AfterSaleCreateActivity;
import com.ralvador.mall.ui.AfterSalesDetailActivity;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.mall.ui.GoodsShareActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.JsonHelper;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Acts as its own click listener for the three buttons and the goods area, and onClick picks the
 * action by view id.
 */
@NBSInstrumented
public class OrderShopView extends LinearLayout implements View.OnClickListener{
    private Context mContext;
    private OrderShopModel mOrderShopModel;
    private OrderShopInfo mOrderShopInfo;
    private String orderId;
    private OrderModel mOrderModel;
    UnifyImageView mShopIconView;
    TextView mShopSize;
    TextView mShopName;
    TextView mShopColor;
    TextView mShopPrice;
    TextView mShopNum;
    TextView mLeftBtn;
    TextView mRightBtn;
    TextView mShareButton;
    LinearLayout mLayoutShopBtn;
    LinearLayout mLayoutGoods;
    /**
     * When false, the button row starts hidden and the share button is never shown, but a refund
     * or review status still makes the row visible again in setDetailViewIsShow.
     */
    private boolean enableShopButtonLayout = true;
    /**
     * Read in two places: setData attaches the goods-area listener only when it is true, and
     * onClick opens the item's scheme when it is true or the order's scheme when it is false.
     */
    private boolean enableClickToShopDetail = true;

    public OrderShopView(Context context) {
        this(context, null);
    }

    public OrderShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init must run before any setter, because every setter and setData use the views it looks
        // up.
        init();
    }

    private void init(){
        // Inflates item_order_shop with this view as its parent, so the layout's children are
        // added here and the lookups below find them.
        inflate(mContext, R.layout.item_order_shop, this);
        mShopSize = findViewById(R.id.tv_shop_size);
        mLeftBtn = findViewById(R.id.bt_left);
        mShopPrice = findViewById(R.id.tv_shop_price);
        mLayoutGoods = findViewById(R.id.layout_goods);
        mShopColor = findViewById(R.id.tv_shop_color);
        mLayoutShopBtn = findViewById(R.id.layout_shop_btn);
        mShopNum = findViewById(R.id.tv_shop_num);
        mShopIconView = findViewById(R.id.iv_shop_icon);
        mShopName = findViewById(R.id.tv_shop_name);
        mRightBtn = findViewById(R.id.bt_right);
        mShareButton = findViewById(R.id.bt_h5_share);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
    }

    /**
     * Visibility changes at once; the flag also decides whether the next setData may show the
     * share button.
     */
    public void setEnableShopButtonLayout(boolean enableShopButtonLayout) {
        this.enableShopButtonLayout = enableShopButtonLayout;
        if (enableShopButtonLayout) {
            mLayoutShopBtn.setVisibility(VISIBLE);
        } else {
            mLayoutShopBtn.setVisibility(GONE);
        }
    }

    public void setEnableClickToShopDetail(boolean enableClickToShopDetail) {
        this.enableClickToShopDetail = enableClickToShopDetail;
    }

    /**
     * All three arguments are stored even when the model or its item info is null; in that case no
     * view is touched, so text from an earlier call stays on screen.
     */
    public void setData(OrderModel orderModel, OrderShopModel orderShopModel, String id) {
        this.mOrderShopModel = orderShopModel;
        this.orderId = id;
        this.mOrderModel = orderModel;
        if (mOrderShopModel != null && mOrderShopModel.getItem_info() != null) {
            mOrderShopInfo = mOrderShopModel.getItem_info();
            mShopIconView.setImageURI(AppUtils.getImageUri(mOrderShopInfo.getImg_url()));
            mShopName.setText(mOrderShopInfo.getTitle());
            // Only the first two property entries are shown: the first on the size line and the
            // second on the colour line.
            List<OrderShopInfo.PropertyEntity> property = orderShopModel.getItem_info().getProperty();
            if (property != null) {
                if (property.size() > 0) {
                    // The key and a trailing space are prefixed only when the key is non-empty,
                    // e.g. key "Size" and value "XL" give "Size XL", while an empty key gives just
                    // "XL".
                    mShopSize.setText((TextUtils.isEmpty(property.get(0).getKey()) ? "" : (property.get(0).getKey() + " "))
                            + property.get(0).getValue());
                }
                if (property.size() > 1) {
                    mShopColor.setText((TextUtils.isEmpty(property.get(1).getKey()) ? "" : (property.get(1).getKey() + " "))
                            + property.get(1).getValue());
                }
            }
            mShopPrice.setText(String.format(getResources().getString(R.string.goods_price), mOrderShopModel.getUnit_price()));
            // The count is turned into a String before formatting, so the goods_num format gets a
            // string argument.
            mShopNum.setText(String.format(getResources().getString(R.string.goods_num), "" + mOrderShopModel.getItem_count()));
            setDetailViewIsShow();
            if (enableClickToShopDetail) {
                mLayoutGoods.setOnClickListener(this);
            }
        }
    }

    /**
     * Only ever makes the row and buttons visible and never hides them, so a button shown for an
     * earlier model stays visible when a later model has no status for it.
     */
    private void setDetailViewIsShow() {
        if (!TextUtils.isEmpty(mOrderShopModel.getRefund_status_des())) {
            mLayoutShopBtn.setVisibility(VISIBLE);
            mRightBtn.setVisibility(VISIBLE);
            mRightBtn.setText(mOrderShopModel.getRefund_status_des());
        }
        if (!TextUtils.isEmpty(mOrderShopModel.getComment_status_des())) {
            mLayoutShopBtn.setVisibility(VISIBLE);
            mLeftBtn.setVisibility(VISIBLE);
            mLeftBtn.setText(mOrderShopModel.getComment_status_des());
        }
        // Share is the only button that also depends on enableShopButtonLayout.
        if(enableShopButtonLayout && !TextUtils.isEmpty(mOrderShopModel.getShare_status_des())){
            mLayoutShopBtn.setVisibility(VISIBLE);
            mShareButton.setVisibility(VISIBLE);
            mShareButton.setText(mOrderShopModel.getShare_status_des());
        }
    }

    @Override
    public void onClick(View v) {
        // The tracking hooks wrap the handler: enter at the start and exit at the end, after
        // whichever branch ran.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.bt_left) {
            Intent intentComment = AppContextHolder.getInstance().getRouter().getMallCommentActivity(mContext);
            Bundle b = new Bundle();
            // This assumes setData was given a model with item_info; the button is not guarded
            // against a null model. The review screen reads the app's order item, holding this item.
            com.ralvador.news.model.OrderShopModel item = new com.ralvador.news.model.OrderShopModel();
            // Copies the mall item info into the news package's OrderShopInfo by a JSON round
            // trip, so fields carry over by their serialized names.
            item.setItem_info(JsonHelper.fromJson(JsonHelper.toJson(mOrderShopModel.getItem_info()), com.ralvador.news.model.OrderShopInfo.class));
            b.putParcelable("orderShopModel", item);
            b.putString("orderId", orderId);
            intentComment.putExtras(b);
            mContext.startActivity(intentComment);
        } else if (i == R.id.bt_right) {
            //退货申请
            if (CoreUtils.isEmpty(mOrderShopModel.getRefund_scheme())) {
                // With no refund scheme, a refund_status of exactly refund_apply opens the
                // after-sale create screen with the application id. Any other status, including
                // empty, opens the after-sale detail screen, and both paths log the same event.
                if (!TextUtils.isEmpty(mOrderShopModel.getRefund_status())
                        && mOrderShopModel.getRefund_status().equals("refund_apply")) {
                    AfterSaleCreateActivity.start(mContext, orderId, mOrderShopModel.getItem_info().getItem_code(), mOrderShopModel.application_id);
                    MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_detail_apply_button_click");
                } else {
                    AfterSalesDetailActivity.start(mContext, orderId, mOrderShopModel.getItem_info().getItem_code());
                    MobclickAgent.onEvent(AppContextHolder.getContext(), "mall_my_order_detail_apply_button_click");
                }
            } else {
                // A non-empty refund scheme takes priority over both native after-sale screens.
                MallUtils.openScheme(mContext, mOrderShopModel.getRefund_scheme());
            }
        } else if (i == R.id.bt_h5_share) {
            // Requires a share status of exactly "share" and a non-empty URL. The share screen
            // needs an Activity, so from any other context the tap does nothing.
            if (!TextUtils.isEmpty(mOrderShopModel.getShare_status()) && !TextUtils.isEmpty(mOrderShopModel.getShare_status_url()) && mOrderShopModel.getShare_status().equals("share")) {
                if (this.getContext() instanceof Activity) {
                    GoodsShareActivity.startShareProduct(
                            (Activity) this.getContext(),
                            mOrderShopModel.getShare_title(),
                            mOrderShopModel.getShare_desc(),
                            mOrderShopModel.getShare_status_url(),
                            null, null, mOrderShopModel.getShare_status_des()
                    );
                }
            }
        } else if (i == R.id.layout_goods) {
            boolean schemeOpened = false;
            // The item's own scheme is tried when item-detail clicks are enabled, and the order's
            // scheme otherwise; without a scheme, the goods detail screen opens by product code.
            if (enableClickToShopDetail) {
                if (mOrderShopInfo != null && !TextUtils.isEmpty(mOrderShopInfo.getScheme())) {
                    MallUtils.openScheme(mContext, mOrderShopInfo.getScheme());
                    schemeOpened = true;
                }
            } else {
                if (mOrderModel != null && !TextUtils.isEmpty(mOrderModel.getScheme())) {
                    MallUtils.openScheme(mContext, mOrderModel.getScheme());
                    schemeOpened = true;
                }
            }
            // This runs only when neither scheme branch opened a scheme.
            if (!schemeOpened) {
                GoodsDetailActivity.start(mContext, mOrderShopModel.getItem_info().getProduct_code());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
