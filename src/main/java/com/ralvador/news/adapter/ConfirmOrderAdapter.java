/*
 * Binds the rows of an order-confirmation list. Each ShoppingCarModel in the list carries a
 * viewType from 0 to 7 that picks one of eight row layouts: goods, warehouse, price, address, the
 * not-logged-in address, receipt type, notice and payment. The payment row (type 7) combines its
 * list entry with coupon state held in the adapter: a chosen coupon model, a coupon count, and a
 * single-coupon discount and pay price. Each of these has its own setter, and each setter except
 * setCouponJson redraws the list. Clicks on the coupon area go to the listener given to the
 * constructor. Choosing a payment option writes the entry's weixin_pay flag and posts a
 * PayTypeEvent on the default EventBus.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.model.CouponPriceModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.news.ui.mall.ConfirmOrderActivity;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter{
    private Context context;
    /**
     * Coupon passed to setCouponByEvent. While it is null, the payment row falls back to
     * mCouponPriceOne and mCouponPayPriceOne, or to the coupon count.
     */
    private CouponPriceModel mCouponModel;
    private List<ShoppingCarModel> list;
    /**
     * Coupon count from setCouponCount, starting at 0. The values 1, greater than 1, and 0 or
     * below each take a different branch in the payment row.
     */
    private int mCouponCount;
    private String mJsonStr = "";
    /**
     * Discount and pay price for the one-coupon case, set together by setCouponPrice. Until then
     * they are empty, so the format strings receive an empty value.
     */
    private String mCouponPriceOne = "";
    private String mCouponPayPriceOne = "";
    /**
     * Owned by the caller; the adapter only attaches it to the coupon layout on each bind.
     */
    private View.OnClickListener mOnCouponClickListener;

    public ConfirmOrderAdapter(Context context, List<ShoppingCarModel> list,View.OnClickListener onCouponClickListener) {
        this.list = list;
        this.context = context;
        this.mOnCouponClickListener = onCouponClickListener;
    }

    public List<ShoppingCarModel> getList() {
        return list;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the payment clicks below write
     * weixin_pay straight into the caller's models.
     */
    public void setList(List<ShoppingCarModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest value getItemViewType returns, because
        // ListView uses it to size its recycled-view pools; eight covers types 0 to 7.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps viewType one-to-one. A value outside 0..7 falls through to BaseAdapter's default of
        // 0, so that entry is handled as a goods row.
        switch (list.get(position).viewType) {
            case 0:

                return 0;
            case 1:

                return 1;
            case 2:

                return 2;
            case 3:

                return 3;
            case 4:

                return 4;
            case 5:

                return 5;
            case 6:

                return 6;
            case 7:

                return 7;

        }

        return super.getItemViewType(position);
    }

    /**
     * Stores the chosen coupon and redraws, so the payment row shows the coupon's discount and pay
     * price.
     */
    public void setCouponByEvent(CouponPriceModel couponModel) {
        this.mCouponModel = couponModel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never reached in that case.
        return list == null ? 0 : list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are read from list by position inside getView, so getItem and getItemId are not
        // relied on here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Inflation happens only when there is no view to recycle. ListView only hands back a
        // convertView of the same view type, so the second switch can bind it without checking
        // which layout it holds.
        if (convertView == null){
            switch (getItemViewType(position)){
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_order_shop,null);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_listviewitem_top,null);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcar_listviewitem_bottom,null);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_listitem_address,null);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_listitem_address_unlogin,null);
                    break;
                case 5:
                    convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_listitem_receive,null);
                    break;
                case 6:
                    convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_listitem_careful,null);
                    break;
                case 7:
                    convertView = LayoutInflater.from(context).inflate(R.layout.confirmorder_listitem_pay,null);
                    break;
            }

        }
        switch (getItemViewType(position)){
            case 0:
                SimpleDraweeView image = ViewHolder.get(convertView,R.id.iv_shop_icon);
                TextView goods_name = ViewHolder.get(convertView,R.id.tv_shop_name);
                TextView goods_property1 = ViewHolder.get(convertView,R.id.tv_shop_size);
                TextView goods_property2 = ViewHolder.get(convertView,R.id.tv_shop_color);
                TextView price = ViewHolder.get(convertView,R.id.tv_shop_price);
                TextView goods_num = ViewHolder.get(convertView,R.id.tv_shop_num);
                View diver = ViewHolder.get(convertView,R.id.diver);

                // The divider in the shared goods layout is always hidden in this list.
                diver.setVisibility(View.GONE);

                goods_num.setText(String.format(context.getString(R.string.goods_num),list.get(position).item_count));
                goods_name.setText(list.get(position).title);
                // With no properties both lines are blank, and with one only the first line is
                // filled. The last branch is reached only with two or more properties and fills
                // both lines. Each line is the key directly followed by the value, so key "Size"
                // and value "M" show "SizeM".
                if (list.get(position).property == null||list.get(position).property.size() == 0){
                    goods_property1.setText("");
                    goods_property2.setText("");
                }else if (list.get(position).property.size() == 1){
                    goods_property1.setText(list.get(position).property.get(0).key+list.get(position).property.get(0).value);
                    goods_property2.setText("");
                }else  if (list.get(position).property.size() >= 1){
                    goods_property1.setText(list.get(position).property.get(0).key+list.get(position).property.get(0).value);
                    goods_property2.setText(list.get(position).property.get(1).key+list.get(position).property.get(1).value);
                }
                price.setText(String.format(context.getString(R.string.goods_price),list.get(position).sale_price));
                // Concatenating with "" turns a null img_url into the text "null", so
                // AppUtils.parse always receives a non-null string.
                image.setImageURI(AppUtils.parse(list.get(position).img_url+""));

                break;
            case 1:
                TextView warehouse = ViewHolder.get(convertView,R.id.warehouse);
                warehouse.setText(list.get(position).warehouse);

                break;

            case 2:
                TextView price2 = ViewHolder.get(convertView,R.id.price);
                price2.setText(String.format(context.getString(R.string.goods_price),list.get(position).sale_price));

                break;
            case 3:
                TextView name = ViewHolder.get(convertView,R.id.name);
                TextView mobile = ViewHolder.get(convertView,R.id.mobile);
                TextView address = ViewHolder.get(convertView,R.id.address);
                TextView tv_message = ViewHolder.get(convertView,R.id.tv_message);
                if(list.get(position).address != null){
                    name.setText(list.get(position).address.recipient_name);
                    mobile.setText(list.get(position).address.recipient_phone);
                    // Joins province, city, district and street address with no separator between
                    // them.
                    address.setText(list.get(position).address.area.province + list.get(position).address.area.city +
                    list.get(position).address.area.district + list.get(position).address.address);
                }
                //判断是否是海外商品,是否需要填写身份证号码
                if(list.get(position).is_haitao && (list.get(position).address == null || TextUtils.isEmpty(list.get(position).address.recipient_id_no))){
                    tv_message.setVisibility(View.VISIBLE);
                }else {
                    tv_message.setVisibility(View.GONE);
                }
                break;
            case 4:
                // This layout has no data bound to it and is shown as inflated.
                break;
            case 5:
                TextView type = ViewHolder.get(convertView,R.id.type);
                type.setText(list.get(position).receipt_type);
                break;
            case 6:
                TextView message = ViewHolder.get(convertView, R.id.message);
                message.setText(list.get(position).tips);
                break;
            case 7:
                TextView express_company = ViewHolder.get(convertView,R.id.express_company);
                TextView cost = ViewHolder.get(convertView,R.id.cost);

                TextView amount = ViewHolder.get(convertView,R.id.amount);

                View weixin_ayout = ViewHolder.get(convertView,R.id.wx_layout);
                View zhifubao_layout = ViewHolder.get(convertView,R.id.zhifubao_layout);

                TextView view = ViewHolder.get(convertView,R.id.tv_weixin_pay);
                final CheckBox weixin_cb = ViewHolder.get(convertView,R.id.weixin_cb);
                final CheckBox zhifubao_cb = ViewHolder.get(convertView,R.id.zhifubao_cb);
                // Both checkboxes follow the single weixin_pay flag, so exactly one is checked
                // after each bind.
                weixin_cb.setChecked(list.get(position).weixin_pay);
                zhifubao_cb.setChecked(!list.get(position).weixin_pay);
                // These two payment-row sections are always hidden on this screen.
                ViewHolder.get(convertView,R.id.pay_hbfq_layout).setVisibility(View.GONE);
                ViewHolder.get(convertView,R.id.layout_pay_for_another).setVisibility(View.GONE);

                TextView mCouponPriceTv = ViewHolder.get(convertView,R.id.tv_coupon_price);

                RelativeLayout mCouponLayout = ViewHolder.get(convertView, R.id.layout_coupon);
                mCouponLayout.setOnClickListener(mOnCouponClickListener);
                // Traced without a coupon model: after setCouponCount(1) and
                // setCouponPrice("10","90"), mall_coupon_price is formatted with "10" in the
                // goods_price colour and the amount with "90". With a count of 3, mall_coupon_num
                // shows "3" and the amount is the entry's pay_price.
                if (mCouponModel != null) {
                    if (mCouponCount == 1) {
                        // With one coupon and a model, the coupon model stored in
                        // AppSharePreferences decides the text. If is_first is set, the discount
                        // falls back to mCouponPriceOne and the pay price falls back to the
                        // entry's pay_price whenever the model's values are empty.
                        if (AppSharePreferences.getCouponModel(context).is_first) {
                            mCouponPriceTv.setText(String.format(context.getString(R.string.mall_coupon_price), TextUtils.isEmpty(mCouponModel.getDiscount()) ? mCouponPriceOne : mCouponModel.getDiscount()));
                            mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.confirmorder_text));
                            amount.setText(context.getString(R.string.goods_price,TextUtils.isEmpty(mCouponModel.getPay_price()) ? list.get(position).pay_price : mCouponModel.getPay_price()));
                        } else {
                            // A negative stored coupon_position means no coupon was picked from
                            // the list, so the count is shown. Any other position shows the
                            // model's discount. Both cases take the amount from the model.
                            if (AppSharePreferences.getCouponModel(context).coupon_position < 0) {
                                mCouponPriceTv.setText(String.format(context.getString(R.string.mall_coupon_num), "" + mCouponCount));
                                mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.confirmorder_text));
                                amount.setText(context.getString(R.string.goods_price,mCouponModel.getPay_price()));
                            } else {
                                mCouponPriceTv.setText(String.format(context.getString(R.string.mall_coupon_price), "" + mCouponModel.getDiscount()));
                                mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.confirmorder_text));
                                amount.setText(context.getString(R.string.goods_price,mCouponModel.getPay_price()));
                            }
                        }
                    } else if (mCouponCount > 1) {
                        // With several coupons, an empty model discount shows the count in the
                        // normal text colour, and a discount shows in the price colour. The amount
                        // uses the model's pay price, or the entry's pay_price when that is empty.
                        if(TextUtils.isEmpty(mCouponModel.getDiscount())
                                ){
                            mCouponPriceTv.setText(String.format(context.getString(R.string.mall_coupon_num), ""+ mCouponCount));
                            mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.confirmorder_text));

                        }else {
                            mCouponPriceTv.setText(String.format(context.getString(R.string.mall_coupon_price), mCouponModel.getDiscount()));
                            mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.goods_price));

                        }
                        amount.setText(context.getString(R.string.goods_price,TextUtils.isEmpty(mCouponModel.getPay_price()) ? list.get(position).pay_price : mCouponModel.getPay_price()));
                    } else if (mCouponCount <= 0) {
                        mCouponPriceTv.setText(R.string.no_discount);
                        mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.confirmorder_text));
                        amount.setText(context.getString(R.string.goods_price,list.get(position).pay_price));
                    }
                } else {
                    if (mCouponCount == 1) {
                        mCouponPriceTv.setText(String.format(context.getString(R.string.mall_coupon_price), mCouponPriceOne));
                        mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.goods_price));
                        amount.setText(context.getString(R.string.goods_price,mCouponPayPriceOne));
                    } else {
                        mCouponPriceTv.setText(String.format(context.getString(R.string.mall_coupon_num), "" + mCouponCount));
                        mCouponPriceTv.setTextColor(context.getResources().getColor(R.color.confirmorder_text));
                        amount.setText(context.getString(R.string.goods_price,list.get(position).pay_price));
                    }
                }
                express_company.setText(list.get(position).logistics_compay);
                cost.setText(list.get(position).logistics_cost);

                // New listeners are built on every bind and capture this position and these
                // checkboxes, so a recycled view acts on the row it now shows. Clicking the option
                // that is already checked does nothing, so no repeat event is posted.
                weixin_ayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!weixin_cb.isChecked()) {
                            weixin_cb.setChecked(true);
                            zhifubao_cb.setChecked(false);
                            list.get(position).weixin_pay=true;
                            EventBus.getDefault().post(new ConfirmOrderActivity.PayTypeEvent(true));
                        }
                    }
                });
                // Mirrors the listener above for the second option, storing false and posting
                // PayTypeEvent(false).
                zhifubao_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!zhifubao_cb.isChecked()) {
                            zhifubao_cb.setChecked(true);
                            weixin_cb.setChecked(false);
                            list.get(position).weixin_pay=false;
                            EventBus.getDefault().post(new ConfirmOrderActivity.PayTypeEvent(false));
                        }
                    }
                });
                break;

        }

        return convertView;
    }

    /**
     * Only stores the string; it does not redraw.
     */
    public void setCouponJson(String jsonStr) {
        this.mJsonStr = jsonStr;
    }

    /**
     * The count selects which payment-row branch runs, so the list is redrawn right away.
     */
    public void setCouponCount(int count) {
        this.mCouponCount = count;
        notifyDataSetChanged();
    }

    /**
     * Used when the count is 1: both values are shown when no model is set, and the discount is a
     * fallback when the stored model has is_first set.
     */
    public void setCouponPrice(String price,String pay_price) {
        this.mCouponPriceOne = price;
        this.mCouponPayPriceOne = pay_price;
        notifyDataSetChanged();
    }
}
