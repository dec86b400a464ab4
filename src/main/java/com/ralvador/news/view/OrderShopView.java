/*
 * Shows one item of an order: image, title, up to two property lines, unit price, count, and
 * optional comment and refund buttons labelled from the item's status descriptions. OrderItemView
 * creates one per item and calls setData with the parent order, the item, the mode and the order
 * number. Clicking the goods area, which is wired only in detail mode, opens the goods detail by
 * product code. The left button opens comment creation, and the right button opens either the
 * return-goods chooser or a service web page, depending on the refund status.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.CreateOrderCommentActivity;
import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.model.OrderModel;
import com.ralvador.news.model.OrderShopInfo;
import com.ralvador.news.model.OrderShopModel;
import com.ralvador.news.ui.mall.GoodsDetailActivity;
import com.ralvador.news.ui.mall.OrderReturnChooseGoodsActivity;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderShopView extends LinearLayout implements View.OnClickListener{
    TextView mShopName;
    TextView mShopColor;
    TextView mShopSize;
    TextView mShopNum;
    TextView mShopPrice;
    Button mLeftBtn;
    Button mRightBtn;
    SimpleDraweeView mShopIconView;
    private OrderShopModel mOrderShopModel;
    private OrderShopInfo mOrderShopInfo;
    LinearLayout mLayoutShopBtn;
    LinearLayout mLayoutGoods;
    private OrderModel mOrderModel;
    /**
     * The order number passed in by the caller; only the service web page URL uses it, while the
     * return chooser reads the number from mOrderModel.
     */
    private String orderId ;

    private Context mContext;
    public OrderShopView(Context context) {
        this(context, null);
    }

    public OrderShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init(){
        View.inflate(mContext, R.layout.item_order_shop,this);
        mShopSize = (TextView) findViewById(R.id.tv_shop_size);
        mLeftBtn = (Button) findViewById(R.id.bt_left);
        mShopPrice = (TextView) findViewById(R.id.tv_shop_price);
        mLayoutGoods = (LinearLayout) findViewById(R.id.layout_goods);
        mShopColor = (TextView) findViewById(R.id.tv_shop_color);
        mLayoutShopBtn = (LinearLayout) findViewById(R.id.layout_shop_btn);
        mShopNum = (TextView) findViewById(R.id.tv_shop_num);
        mShopIconView = (SimpleDraweeView) findViewById(R.id.iv_shop_icon);
        mShopName = (TextView) findViewById(R.id.tv_shop_name);
        mRightBtn = (Button) findViewById(R.id.bt_right);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * All three fields are stored first. If the item or its item_info is null, the method returns
     * and the views keep their inflated content.
     */
    public void setData(OrderModel datum,OrderShopModel data,String mode,String orderId){
        this.mOrderShopModel =data;
        this.orderId = orderId;
        this.mOrderModel = datum;
        if (mOrderShopModel ==null || mOrderShopModel.getItem_info() == null)
            return;

        this.mOrderShopInfo = mOrderShopModel.getItem_info();
        mShopIconView.setImageURI(AppUtils.parse(mOrderShopInfo.getImg_url()));
        mShopName.setText(mOrderShopInfo.getTitle());
        // Only the first two properties are displayed: index 0 on the colour line and index 1 on
        // the size line. Any later entries are ignored.
        List<OrderShopInfo.PropertyEntity> typeList = data.getItem_info().getProperty();
        for (int i =0;i<typeList.size();i++){
            if (typeList.size()>0){
                mShopColor.setText(typeList.get(0).getKey()+" "+typeList.get(0).getValue());
            }
            if (typeList.size()>1){
                mShopSize.setText(typeList.get(1).getKey()+" "+typeList.get(1).getValue());
            }
        }
        mShopPrice.setText(String.format(getResources().getString(R.string.goods_price), mOrderShopModel.getUnit_price()));
        // The count is turned into a string before formatting, so the goods_num string receives a
        // String argument.
        mShopNum.setText(String.format(getResources().getString(R.string.goods_num), mOrderShopModel.getItem_count()+""));
        // The comment and refund buttons are set up in both modes; only the goods-area click
        // depends on the mode.
        setDetailViewIsShow();
        if ("detail".equals(mode)){
            mLayoutGoods.setOnClickListener(this);
        }
    }

    /**
     * Padding is given in raw pixels, and the listener is set again here on the button being
     * styled.
     */
    private void setButtonStyle(TextView view){
        view.setBackgroundResource(R.drawable.selector_green_border_white_bg);
        view.setOnClickListener(this);
        view.setPadding(30,10,30,10);
        view.setTextColor(mContext.getResources().getColor(R.color.title));
    }

    /**
     * Each button is only made visible, and only when its description is non-empty; nothing here
     * hides a button, so the layout's own visibility applies otherwise.
     */
    private void setDetailViewIsShow(){//显示评论或者退货按钮
        if (!TextUtils.isEmpty(mOrderShopModel.getRefund_status_des())){
            mLayoutShopBtn.setVisibility(VISIBLE);
            mRightBtn.setVisibility(VISIBLE);
            mRightBtn.setText(mOrderShopModel.getRefund_status_des());
            setButtonStyle(mRightBtn);
        }
        if (!TextUtils.isEmpty(mOrderShopModel.getComment_status_des())){
            mLayoutShopBtn.setVisibility(VISIBLE);
            mLeftBtn.setVisibility(VISIBLE);
            mLeftBtn.setText(mOrderShopModel.getComment_status_des());
            setButtonStyle(mLeftBtn);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_goods:
                GoodsDetailActivity.start(mContext,mOrderShopModel.getItem_info().getProduct_code());
                break;
            case R.id.bt_left:
                CreateOrderCommentActivity.start(mContext,mOrderShopModel);
                break;
            case R.id.bt_right:

                // Only the exact status "refund_apply" opens the return chooser; an empty or any
                // other status opens the service page for this item's code.
                if (!TextUtils.isEmpty(mOrderShopModel.getRefund_status()) && mOrderShopModel.getRefund_status().equals("refund_apply")){
                    OrderReturnChooseGoodsActivity.start(mContext,mOrderModel.getOrder_no(),mOrderShopModel);
                    MobclickAgent.onEvent(BaseApplication.getInstance(),"mall_my_order_detail_apply_button_click");
                }else {
                    WebActivity.start(mContext, Urls.MALL_MAIN+"order/"+orderId+"/service?item_code="+mOrderShopInfo.getItem_code(), getResources().getString(R.string.order_return_show));
                }

                break;
        }
    }
}
