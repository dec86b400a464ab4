/*
 * Renders an order-confirmation list in which each ShoppingCarModel row picks one of eight layouts
 * from its viewType: product line, warehouse header, subtotal, address, address notice, receipt
 * type, warning text and a fee section. The hosting ConfirmOrderActivity pushes state in through
 * setters: coupon counts, insurance, audience list, discount info and the discount calculation
 * result. Only setDiscountInfo and setDiscountCalculateResult start a refresh themselves. While a
 * usable discount calculation is held, product and subtotal rows show its discounted prices
 * instead of sale_price. The fee section reports user actions back to the activity, the
 * constructor's coupon listener and an OnDiscountSelectListener.
 */
package com.ralvador.mall.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.AddressAreaModel;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.mall.model.AudienceModel;
import com.ralvador.mall.model.ConfirmOrderModel;
import com.ralvador.mall.model.InsuranceConfirmModel;
import com.ralvador.mall.model.OrderConfirmDiscountModel;
import com.ralvador.mall.model.ShoppingCarModel;
import com.ralvador.mall.ui.AudienceListActivity;
import com.ralvador.mall.ui.ConfirmOrderActivity;
import com.ralvador.mall.utils.MallUtils;
import com.ralvador.mall.utils.PayWayHelper;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.SwitchView;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.ViewHolderUtil;
import com.alvoro.kit.SpannableBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no view cache; everything a row shows comes from its mList entry plus the adapter-wide
 * fields below, which the activity updates before the list is redrawn.
 */
public class ConfirmOrderAdapter extends BaseAdapter {

    /**
     * Mixed row list: each entry's viewType (0 to 7) decides which of the show methods draws it,
     * so one list holds products, headers, totals and the fee section together.
     */
    private List<ShoppingCarModel> mList;
    private String mCouponPayPrice = "";
    private String mCouponDiscountPrice = "";
    private ConfirmOrderActivity mActivity;
    private int mCouponCount;
    private int mCouponSelectedCount;
    /**
     * Null until setDiscountCalculateResult is called; while null, or while it reports the
     * discount unusable, prices fall back to each row's sale_price.
     */
    private OrderConfirmDiscountModel mDiscountModel = null;
    private OnDiscountSelectListener mOnDiscountSelectChanged;
    /**
     * 5折信息
     */
    ConfirmOrderModel.Discount mDiscount5;
    /**
     * 地址
     */
    AddressModel mAddressModel;
    private View.OnClickListener mOnCouponClickListener;
    private InsuranceConfirmModel insurance;
    private List<AudienceModel> mAudienceList;
    /**
     * Upper limit shown next to the selected count in the audience summary and handed to
     * AudienceListActivity.
     */
    private int mMaxAudienceCount = 0;
    private boolean mIsAudienceEnabled = false;

    /**
     * The activity is used as the inflation context, as a host for setPriceMiddle and
     * onInsuraceClicked, and for starting the audience screen; the listener is attached to the
     * coupon row on every render.
     */
    public ConfirmOrderAdapter(ConfirmOrderActivity activity, List<ShoppingCarModel> list, View.OnClickListener onCouponClickListener) {
        mList = list;
        mActivity = activity;
        mOnCouponClickListener = onCouponClickListener;
    }

    public boolean hasInsurance() {
        return insurance != null;
    }

    public void setInsurance(InsuranceConfirmModel insurance) {
        this.insurance = insurance;
    }

    public void setOnDiscountSelectChanged(OnDiscountSelectListener onDiscountSelectChanged) {
        mOnDiscountSelectChanged = onDiscountSelectChanged;
    }

    /**
     * 商品折扣选中状态监听
     */
    public interface OnDiscountSelectListener {
        public void onDiscountSelected();
    }

    public List<ShoppingCarModel> getList() {
        return mList;
    }

    public void setList(List<ShoppingCarModel> list) {
        mList = list;
    }

    /**
     * Must match the eight switch cases in getView; Android requires every getItemViewType result
     * to lie in 0..getViewTypeCount()-1, so a row with viewType 8 or more breaks view recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type straight from the row model, so it throws if position is past the end of
        // mList.
        return mList.get(position).viewType;
    }

    public void setCouponJson(String mCouponJson) {
    }

    /**
     * Stores state only; the audience section changes on screen at the next notifyDataSetChanged
     * issued elsewhere.
     */
    public void setAudienceList(boolean isAudienceEnabled, List<AudienceModel> list, int maxCount) {
        mAudienceList = list;
        mMaxAudienceCount = maxCount;
        mIsAudienceEnabled = isAudienceEnabled;
    }

    @Override
    public int getCount() {
        // Delegates to CoreUtils.sizeOf, so a null mList is handed to that helper rather than
        // dereferenced here.
        return CoreUtils.sizeOf(mList);
    }

    @Override
    public Object getItem(int arg0) {
        // Returns no item and a constant id; rows are reached through getList and position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is only returned as-is when the type matches none of the cases; every known
        // type inflates a new view, so recycled views are never reused.
        View view = convertView;
        //确定类型
        final int type = getItemViewType(position);
        switch (type) {
            //商品信息
            case 0:
                view = showShopItem(position);
                break;
            //仓库
            case 1:
                view = showWarehouse(position);
                break;
            //总价
            case 2:
                view = showTotalPrice(position);
                break;
            //地址信息
            case 3:
                view = showAddress(position);
                break;
            //通知
            case 4:
                view = showAddrNotify(position);
                break;
            //发票
            case 5:
                view = showXXX(position);
                break;
            //注意事项
            case 6:
                view = showWarn(position);
                break;
            //费用信息
            case 7:
                view = showWholeInfo(position);
                break;
            // An unknown viewType leaves view as convertView, which may be null for a fresh slot.
            default:
                break;
        }
        return view;
    }

    /**
     * 商品信息
     *
     * @param position
     */
    private View showShopItem(final int position) {
        // Inflated with a null parent, so the list item is created without parent layout params
        // and the list supplies its own.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_order_shop, null);
        //商品图片
        UnifyImageView icon = ViewHolderUtil.findView(view, R.id.iv_shop_icon);
        //商品名称
        TextView tvItemName = ViewHolderUtil.findView(view, R.id.tv_shop_name);
        //商品尺码
        TextView tvItemSize = ViewHolderUtil.findView(view, R.id.tv_shop_size);
        //商品颜色
        TextView tvItemColor = ViewHolderUtil.findView(view, R.id.tv_shop_color);
        //商品折扣卡
        TextView tvDiscountCard = ViewHolderUtil.findView(view, R.id.tv_discount_card);
        //商品价格 折扣后的
        TextView tvPriceNew = ViewHolderUtil.findView(view, R.id.tv_shop_price);
        //商品原价 折扣前
        TextView tvPriceOld = ViewHolderUtil.findView(view, R.id.tv_shop_price_origin);
        //商品数量
        TextView tvNum = ViewHolderUtil.findView(view, R.id.tv_shop_num);
        //分割线
        View diver = ViewHolderUtil.findView(view, R.id.diver);
        diver.setVisibility(View.GONE);
        tvNum.setText(String.format(mActivity.getString(R.string.goods_num), "" + mList.get(position).item_count));
        tvItemName.setText(mList.get(position).title);
        // Up to two property entries are shown, each as key immediately followed by value: one
        // entry fills the size line and blanks the colour line; two or more fill both, ignoring
        // entries beyond the second.
        if (mList.get(position).property != null && mList.get(position).property.size() != 0) {
            if (mList.get(position).property.size() == 1) {
                tvItemSize.setText(mList.get(position).property.get(0).key + mList.get(position).property.get(0).value);
                tvItemColor.setText("");
            } else if (mList.get(position).property.size() >= 1) {
                tvItemSize.setText(mList.get(position).property.get(0).key + mList.get(position).property.get(0).value);
                tvItemColor.setText(mList.get(position).property.get(1).key + mList.get(position).property.get(1).value);
            }
        } else {
            tvItemSize.setText("");
            tvItemColor.setText("");
        }
        //折扣卡
        if (mList.get(position) != null && !TextUtils.isEmpty(mList.get(position).support_5zheka)) {
            tvDiscountCard.setVisibility(View.VISIBLE);
            tvDiscountCard.setText(mList.get(position).support_5zheka);
        } else {
            tvDiscountCard.setVisibility(View.GONE);
        }
        icon.setImageURI(AppUtils.formatImageUrl(mList.get(position).img_url + ""));
        // With a usable discount, the new price comes from the calculation's matching item and the
        // list price is shown struck through; e.g. list_price 200 gives a crossed-out goods_price2
        // string built from "200".
        if (mDiscountModel != null && mDiscountModel.isDiscountCanbeUsed()) {
            OrderConfirmDiscountModel.ShopItemInfo item = mDiscountModel.findShopItem(mList.get(position).item_code);
            // When no item matches item_code, tvPriceNew is left untouched and shows whatever text
            // the layout defines.
            if (item != null) {
                tvPriceNew.setText(CoreUtils.formatString(R.string.goods_price, ("" + (item != null ? item.list_price_5 : 0))));
            }
            //设置原价
            String strOld = CoreUtils.formatString(R.string.goods_price2, ("" + mList.get(position).list_price));
            tvPriceOld.setText(SpannableBuilder.create(strOld).strikethrough(strOld).build());
        } else {
            // Without a usable discount the old-price line is cleared so only sale_price shows.
            tvPriceNew.setText(CoreUtils.formatString(R.string.goods_price, mList.get(position).sale_price));
            tvPriceOld.setText("");
        }
        return view;
    }

    /**
     * 仓库
     *
     * @param position
     */
    private View showWarehouse(final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirmorder_listviewitem_top, null);
        TextView tvWarehouse = ViewHolderUtil.findView(view, R.id.warehouse);
        tvWarehouse.setText(mList.get(position).warehouse);
        return view;
    }

    /**
     * 总价
     *
     * @param position
     */
    private View showTotalPrice(final int position) {
        // Subtotal row for one warehouse: the total comes from the discount calculation when
        // usable, otherwise from this row's sale_price.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.shoppingcar_listviewitem_bottom, null);

        TextView price = ViewHolderUtil.findView(view, R.id.price);
        TextView num = ViewHolderUtil.findView(view, R.id.tv_num);
        //合计支付
        if (mDiscountModel != null && mDiscountModel.isDiscountCanbeUsed()) {
            // Looked up by warehouse_id; if the calculation has no entry for it, the price view
            // keeps the layout's default text.
            OrderConfirmDiscountModel.WarehouseInfo warehouseInfo = mDiscountModel.findWareHouse(mList.get(position).warehouse_id);
            if (warehouseInfo != null) {
                price.setText(CoreUtils.formatString(R.string.goods_price, warehouseInfo.price_5));
            }
        } else {
            price.setText(String.format(mActivity.getString(R.string.goods_price), mList.get(position).sale_price));
        }
        //合计件数
        if (mList.get(position) != null && mList.get(position).itemNum > 0) {
            num.setVisibility(View.VISIBLE);
            num.setText(String.format(mActivity.getString(R.string.order_item_nums), "" + mList.get(position).itemNum));
        } else {
            num.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 地址信息
     *
     * @param position
     */
    private View showAddress(final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirmorder_listitem_address, null);

        TextView tvName = ViewHolderUtil.findView(view, R.id.name);
        TextView tvMobile = ViewHolderUtil.findView(view, R.id.mobile);
        TextView tvAddress = ViewHolderUtil.findView(view, R.id.address);
        TextView tvMessage = ViewHolderUtil.findView(view, R.id.tv_message);
        // Side effect: the last address row drawn is remembered in mAddressModel, so this field is
        // only set after the list has rendered an address row.
        AddressModel addressModel = mList.get(position).address;
        if (null != addressModel) {
            this.mAddressModel = addressModel;
            tvName.setText(addressModel.recipient_name == null ? "" : addressModel.recipient_name);
            tvMobile.setText(addressModel.recipient_phone == null ? "" : addressModel.recipient_phone);

            AddressAreaModel addressAreaModel = addressModel.area;
            if (null != addressAreaModel) {
                // Null area parts and street are replaced with empty strings on the model itself,
                // so the concatenation never prints "null"; e.g. province "P", city null, district
                // "D", address "S" gives "PDS".
                addressAreaModel.province = addressAreaModel.province == null ? "" : addressAreaModel.province;
                addressAreaModel.city = addressAreaModel.city == null ? "" : addressAreaModel.city;
                addressAreaModel.district = addressAreaModel.district == null ? "" : addressAreaModel.district;
                addressModel.address = addressModel.address == null ? "" : addressModel.address;

                tvAddress.setText(addressAreaModel.province + addressAreaModel.city + addressAreaModel.district + addressModel.address);
            }
        }
        // The notice shows when the order needs an ID card and there is no address or no
        // recipient_id_no; with no address it becomes visible but keeps the layout's own text.
        if (mList.get(position).is_need_card && (mList.get(position).address == null || TextUtils.isEmpty(mList.get(position).address.recipient_id_no))) {
            tvMessage.setVisibility(View.VISIBLE);
            if (mList.get(position).address != null)
                tvMessage.setText(mList.get(position).address.tips);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 未登录时的地址通知
     *
     * @param position
     */
    private View showAddrNotify(final int position) {
        // Fixed layout with no bound data; position is unused.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirmorder_listitem_address_unlogin, null);
        return view;
    }


    /**
     * 发票
     *
     * @param position
     */
    private View showXXX(final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirmorder_listitem_receive, null);
        TextView tvType = ViewHolderUtil.findView(view, R.id.type);
        // Shows receipt_type as given, with no mapping or fallback for null.
        tvType.setText(mList.get(position).receipt_type);
        return view;
    }

    /**
     * 特别注意
     *
     * @param position
     */
    private View showWarn(final int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirmorder_listitem_careful, null);
        TextView tvMessage = ViewHolderUtil.findView(view, R.id.message);
        tvMessage.setText(mList.get(position).tips);

        return view;
    }

    /**
     * 费用信息
     *
     * @param position
     */
    private View showWholeInfo(final int position) {
        // Fee section: each helper finds its own views inside this one inflated layout, and the
        // order matters because showCoupon and showDiscount5 both write the amount view, so the
        // discount step's value is the last one applied.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirmorder_listitem_pay, null);
        // Passing false always hides the buyer message block and its divider here.
        showBuyerMessage(view, false);
        showAudienceInfo(view);
        showTransportPrice(position, view);
        showPayWay(position, view);
        showCoupon(position, view);
        showDiscount5(position, view);
        return view;
    }

    /**
     * 设置5折信息
     *
     * @param discount
     */
    public void setDiscountInfo(ConfirmOrderModel.Discount discount) {
        this.mDiscount5 = discount;
        notifyDataSetChanged();
    }

    /**
     * 设置5折计算情况
     *
     * @param model
     */
    public void setDiscountCalculateResult(OrderConfirmDiscountModel model) {
        // The field is set at once, so any getView that runs before the delayed refresh already
        // uses the new model.
        this.mDiscountModel = model;
        // 延迟100ms后刷新列表
        CoreUtils.postDelayed(mActivity, new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Stores coupon state only and does not refresh; showCoupon reads these values at the next
     * render.
     */
    public void setCouponeInfo(int couponCount, int couponSelectedCount, String mCouponDiscountPrice, String mCouponPayPrice) {
        this.mCouponCount = couponCount;
        this.mCouponSelectedCount = couponSelectedCount;
        this.mCouponDiscountPrice = mCouponDiscountPrice;
        this.mCouponPayPrice = mCouponPayPrice;
    }


    /**
     * 运费信息、保险信息
     *
     * @param position
     */
    private void showTransportPrice(int position, View parent) {
        TextView tvExpress = ViewHolderUtil.findView(parent, R.id.express_company);
        TextView tvCost = ViewHolderUtil.findView(parent, R.id.cost);
        tvExpress.setText(mList.get(position).logistics_compay);
        tvCost.setText(mList.get(position).logistics_cost);

        View trInsurance = ViewHolderUtil.findView(parent, R.id.ll_insurance);
        View trInsuranceIntro = ViewHolderUtil.findView(parent, R.id.ll_insurance_intro);
        TextView tvInsurance = ViewHolderUtil.findView(parent, R.id.tv_insurance);
        CheckBox cbInsurance = ViewHolderUtil.findView(parent, R.id.cb_insurance);
        View divider1 = ViewHolderUtil.findView(parent, R.id.divider_insurance);
        View divider2 = ViewHolderUtil.findView(parent, R.id.divider_insurance);
        // Insurance rows, their dividers and listeners are set up only when setInsurance has
        // supplied a non-null model.
        if (hasInsurance()) {
            trInsurance.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            trInsuranceIntro.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
            cbInsurance.setChecked(insurance.isSelected);
            // The label is the insurance text, a yuan sign and the formatted product of unit price
            // and quantity; e.g. price 2 and num 3 give formatPrice of 6.
            tvInsurance.setText(insurance.text + " ￥" + MallUtils.formatPrice(insurance.price * insurance.num));
            trInsuranceIntro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    MallUtils.openScheme(mActivity, insurance.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The checked state is set before this listener is attached, so restoring isSelected
            // on render does not call onInsuraceClicked; only user changes do.
            cbInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    mActivity.onInsuraceClicked(isChecked);
                }
            });
            // The row click is only tracked; toggling happens solely through the checkbox.
            trInsurance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            trInsurance.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            trInsuranceIntro.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
    }

    private void showAudienceInfo(View parent) {
        View sectionAudience = ViewHolderUtil.findView(parent, R.id.section_audience);
        TextView tvAudienceInfo = ViewHolderUtil.findView(parent, R.id.tv_audience_info);
        TextView tvAddAudience = ViewHolderUtil.findView(parent, R.id.tv_add_audience);
        // When enabled, the summary shows selected against maximum, the add button opens the
        // picker, and one checkable row is built per audience entry.
        if (mIsAudienceEnabled) {
            sectionAudience.setVisibility(View.VISIBLE);
            int selectedCount = MallUtils.countSelected(mAudienceList);
            tvAudienceInfo.setText(CoreUtils.formatString(R.string.mall_confirm_order_audience_info, selectedCount, mMaxAudienceCount));
            tvAddAudience.setVisibility(View.VISIBLE);
            tvAddAudience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The picker receives the list returned by MallUtils.copyList, cast to
                    // ArrayList, along with its size and the maximum; the cast throws if that
                    // helper returns another List type.
                    ArrayList<AudienceModel> select = (ArrayList<AudienceModel>) MallUtils.copyList(mAudienceList);
                    Intent intent = AudienceListActivity.getIntent(
                            mActivity, CoreUtils.sizeOf(select), mMaxAudienceCount, select);
                    // The chosen audiences come back to mActivity's result handling under request
                    // code 79, not to this adapter.
                    mActivity.startActivityForResult(intent, 79);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            LinearLayout container = ViewHolderUtil.findView(parent, R.id.container_audiences);
            container.removeAllViews();
            // The container is cleared first so repeated renders do not stack duplicate rows; each
            // entry adds a 1dp divider followed by its row.
            for (int i = 0; i < CoreUtils.sizeOf(mAudienceList); i++) {
                final AudienceModel audience = mAudienceList.get(i);
                View item = View.inflate(mActivity, R.layout.item_audience_selected, null);
                TextView tvName = (TextView) item.findViewById(R.id.tv_name);
                TextView tvCard = (TextView) item.findViewById(R.id.tv_card);
                final CheckBox cbChecked = (CheckBox) item.findViewById(R.id.cb_checked);
                tvName.setText(CoreUtils.getString(R.string.audience_selected_name_label) + audience.getMaskedName());
                tvCard.setText(CoreUtils.getString(R.string.audience_selected_card_label) + audience.getMaskedCardNumber());
                cbChecked.setChecked(audience.isSelected);
                // The wider hotspot toggles the checkbox, writes the new state back into the
                // shared AudienceModel in mAudienceList and recounts, updating the summary text
                // without redrawing the list.
                item.findViewById(R.id.fl_checkbox_hotspot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        cbChecked.setChecked(!cbChecked.isChecked());
                        audience.isSelected = cbChecked.isChecked();
                        int selectedCount = MallUtils.countSelected(mAudienceList);
                        tvAudienceInfo.setText(CoreUtils.formatString(R.string.mall_confirm_order_audience_info, selectedCount, mMaxAudienceCount));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                // Each row is tagged with its audience id so it can be matched to its model from
                // the view.
                item.setTag(audience.id);
                View divider = new View(mActivity);
                divider.setBackgroundColor(CoreUtils.getColor(R.color.lib_color_divider));
                container.addView(divider, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CoreUtils.dip2px(1.0F)));
                container.addView(item);
            }
        } else {
            sectionAudience.setVisibility(View.GONE);
        }
    }

    /**
     * 显示留言信息
     *
     * @param parent
     * @param show
     */
    private void showBuyerMessage(View parent, boolean show) {
        View line = ViewHolderUtil.findView(parent, R.id.view_line_buyer_msg);
        LinearLayout layout = ViewHolderUtil.findView(parent, R.id.layout_buyer_message);
        if (show) {
            layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * 支付方式
     *
     * @param position
     * @param parent
     */
    private void showPayWay(int position, View parent) {
        // A new helper per render binds the pay-way controls in this fee view from the row's
        // model.
        PayWayHelper helper = new PayWayHelper();
        helper.bindPayWay(mActivity, parent, mList.get(position));
    }

    /**
     * 优惠
     *
     * @param position
     * @param parent
     */
    private void showCoupon(int position, View parent) {
        // 费用
        TextView tvAmount = ViewHolderUtil.findView(parent, R.id.amount);
        // 优惠额
        TextView tvCouponPrice = ViewHolderUtil.findView(parent, R.id.tv_coupon_price);

        // 数量
        TextView tvCount = ViewHolderUtil.findView(parent, R.id.tv_coupon_count);

        // The constructor's listener is reattached every render, since each render inflates a new
        // view.
        RelativeLayout couponLayout = ViewHolderUtil.findView(parent, R.id.layout_coupon);
        couponLayout.setOnClickListener(this.mOnCouponClickListener);
        // The amount view first gets the row's pay_price, then mCouponPayPrice at the end of this
        // method, and showDiscount5 may set it again afterwards.
        mActivity.setPriceMiddle(tvAmount, mList.get(position).pay_price);
        // Three states: no coupons shows no_discount; coupons but none chosen shows the available
        // count (e.g. 3 gives mall_coupon_num with "3"); otherwise the chosen count appears in
        // tvCount and the discount amount in tvCouponPrice.
        if (mCouponCount == 0) {//不展示
            tvCount.setVisibility(View.GONE);
            tvCouponPrice.setText(R.string.no_discount);
            tvCouponPrice.setTextColor(CoreUtils.getColor(R.color.confirmorder_text));
        } else if (mCouponSelectedCount == 0) {
            tvCount.setVisibility(View.GONE);
            tvCouponPrice.setText(String.format(mActivity.getString(R.string.mall_coupon_num), "" + mCouponCount));
            tvCouponPrice.setTextColor(mActivity.getResources().getColor(R.color.confirmorder_text));
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(CoreUtils.formatString(R.string.coupon_selected_count, mCouponSelectedCount));
            tvCouponPrice.setText(String.format(mActivity.getString(R.string.mall_coupon_price), mCouponDiscountPrice));
            tvCouponPrice.setTextColor(mActivity.getResources().getColor(R.color.confirmorder_text));
        }
        mActivity.setPriceMiddle(tvAmount, mCouponPayPrice);
    }

    private boolean hasDiscount5() {
        // True when there is no discount info or it has no amount.
        return CoreUtils.isNull(mDiscount5) || !mDiscount5.hasAmount();
    }

    /**
     * 显示5折信息
     *
     * @param position
     * @param parent
     */
    private void showDiscount5(int position, View parent) {
        // 费用显示
        TextView tvAmount = ViewHolderUtil.findView(parent, R.id.amount);

        View discountLayout = ViewHolderUtil.findView(parent, R.id.layout_discount5);
        View discountDivider = ViewHolderUtil.findView(parent, R.id.divider_discount5);

        TextView tvTotalDiscount = ViewHolderUtil.findView(parent, R.id.tv_discount_total);

        TextView tvDiscountCost = ViewHolderUtil.findView(parent, R.id.tv_discount_cost);

        //开关
        SwitchView switchView = ViewHolderUtil.findView(parent, R.id.cb_discount);
        TextView tvDiscountNotify = ViewHolderUtil.findView(parent, R.id.tv_discount_notify);
        // Both extra lines start hidden and are turned back on only by the matching state below.
        tvDiscountCost.setVisibility(View.GONE);
        tvDiscountNotify.setVisibility(View.GONE);

        // The switch only reports the tap; its on or off look is set from mDiscountModel on each
        // render, so it changes only after a new calculation arrives and the list redraws.
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnDiscountSelectChanged != null) {
                    mOnDiscountSelectChanged.onDiscountSelected();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The section appears only when discount info exists and has an amount, showing the
        // remaining balance label followed by mDiscount5.amount.
        if (!CoreUtils.isNull(mDiscount5) && mDiscount5.hasAmount()) {
            discountDivider.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            tvTotalDiscount.setBackgroundColor(CoreUtils.getColor(R.color.orange));
            tvTotalDiscount.setText(CoreUtils.getString(R.string.label_remain_money) + mDiscount5.amount);
            // Three states: no calculation yet leaves the switch off; a usable result turns it on,
            // shows use_amount and puts its pay_price in the amount view; an unusable one greys
            // the balance and shows the reason text.
            if (mDiscountModel != null) {//使用后
                if (mDiscountModel.isDiscountCanbeUsed()) {//可用
                    switchView.setOpened(true);
                    tvDiscountCost.setVisibility(View.VISIBLE);
                    tvDiscountCost.setText(CoreUtils.formatString(R.string.goods_price3, mDiscountModel.use_amount));

                    tvTotalDiscount.setBackgroundColor(CoreUtils.getColor(R.color.orange));

                    mActivity.setPriceMiddle(tvAmount, mDiscountModel.pay_price);
                } else {//不可用
                    switchView.setOpened(false);
                    tvDiscountCost.setVisibility(View.GONE);
                    tvTotalDiscount.setBackgroundColor(CoreUtils.getColor(R.color.price_old));
                    tvDiscountNotify.setVisibility(View.VISIBLE);
                    tvDiscountNotify.setText(mDiscountModel.ndiscount_support_status_desc);

                    // Disabling click and focus on the section keeps an unusable discount row from
                    // responding as a whole; the switch keeps its own listener.
                    discountLayout.setClickable(false);
                    discountLayout.setFocusable(false);
                }
            } else {//使用前
                switchView.setOpened(false);
                tvDiscountCost.setVisibility(View.GONE);
                tvDiscountNotify.setVisibility(View.GONE);
            }
        } else {
            discountDivider.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        }
    }

}
