/*
 * Shows the user's coupons and, in choose mode, lets the user select at most one usable coupon.
 * The click handler keeps three selection records in step: the public choosePosition, each entry's
 * checked flag, and a CouponModel saved to app preferences with the position and an is_first flag.
 * getView derives the check box from these in sequence, so later steps override earlier ones.
 * bindData replaces the list and the selection together, then redraws.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.model.CouponModel;
import com.ralvador.mall.model.MyCouponModel;
import com.ralvador.news.util.AppSharePreferences;

import java.util.List;

public class MyCouponListAdapter extends BaseAdapter {
    private List<MyCouponModel.ListEntity> mList;
    private Context mContext;
    /**
     * When false, the check box stays hidden and no row click listener is installed.
     */
    private boolean mIsChoose;
    /**
     * Only the value 1 has an effect: it enables preselecting a lone usable coupon.
     */
    private int mCouponCount;
    /**
     * -1 means nothing is selected. It is public so the host can read the current choice.
     */
    public int choosePosition = -1;
    /**
     * A single instance is reused across clicks and written to preferences after each one.
     */
    private CouponModel model;

    public MyCouponListAdapter(Context context, List<MyCouponModel.ListEntity> list, boolean isChoose, int couponCount) {
        mContext = context;
        mList = list;
        mIsChoose = isChoose;
        mCouponCount = couponCount;
        model = new CouponModel();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0.
        return mList == null || mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder hoder;
        if (convertView == null) {
            hoder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon, null);
            hoder.mPriceTv = (TextView) convertView.findViewById(R.id.tv_price);
            hoder.mUseConditionsTv = (TextView) convertView.findViewById(R.id.tv_use_conditions);
            hoder.mUseRangeTv = (TextView) convertView.findViewById(R.id.tv_use_range);
            hoder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
            hoder.mCouponStatusIv = (ImageView) convertView.findViewById(R.id.iv_coupon_status);
            hoder.mCouponColorLayout = (LinearLayout) convertView.findViewById(R.id.layout_coupon_color);
            hoder.mGlobalLayout = (RelativeLayout) convertView.findViewById(R.id.layout_global);
            hoder.mCheckedView = (CheckBox) convertView.findViewById(R.id.checkedView);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHolder) convertView.getTag();
        }
        if (mList != null) {
            hoder.mPriceTv.setText(mList.get(position).getAmount() + "");
            // An empty condition or scope clears the view's text.
            if (!TextUtils.isEmpty(mList.get(position).getCondition())) {
                hoder.mUseConditionsTv.setText(mList.get(position).getCondition());
            } else {
                hoder.mUseConditionsTv.setText("");
            }
            if (!TextUtils.isEmpty(mList.get(position).getScope())) {
                hoder.mUseRangeTv.setText(mList.get(position).getScope());
            } else {
                hoder.mUseRangeTv.setText("");
            }
            String strBeginTime = "";
            String strEndTime = "";
            if (!TextUtils.isEmpty(mList.get(position).getStart_time())) {
                strBeginTime = mList.get(position).getStart_time();
            }
            if (!TextUtils.isEmpty(mList.get(position).getEnd_time())) {
                strEndTime = mList.get(position).getEnd_time();
            }
            hoder.mTimeTv.setText(String.format(mContext.getString(R.string.mall_coupon_use_time), strBeginTime, strEndTime));
            // Status 3 shows the expired icon, 2 shows the used icon, and 1 clears the background.
            if (mList.get(position).getStatus() == 3) {
                hoder.mCouponStatusIv.setBackgroundResource(R.drawable.coupon_expire_icon);
            } else if (mList.get(position).getStatus() == 2) {
                hoder.mCouponStatusIv.setBackgroundResource(R.drawable.coupon_already_use_icon);
            } else if (mList.get(position).getStatus() == 1) {
                hoder.mCouponStatusIv.setBackgroundResource(0);
            }
            // Usable coupons get the red band with black scope text; any other coupon gets the
            // gray band with gray text.
            if (mList.get(position).isCan_use()) {
                hoder.mCouponColorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.coupon_item_red_bg));
                hoder.mUseRangeTv.setTextColor(mContext.getResources().getColor(R.color.font_black));
            } else {
                hoder.mCouponColorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.coupon_item_gray_bg));
                hoder.mUseRangeTv.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            }
            // The box shows only for usable coupons in choose mode, and its state first mirrors
            // the entry's flag.
            if (mList.get(position).isCan_use() && mIsChoose) {
                hoder.mCheckedView.setVisibility(View.VISIBLE);
                if (mList.get(position).isChecked()) {
                    hoder.mCheckedView.setChecked(true);
                } else {
                    hoder.mCheckedView.setChecked(false);
                }
            } else {
                hoder.mCheckedView.setVisibility(View.GONE);
            }
            // Runs after the flag step and overrides it. An entry flagged checked while
            // choosePosition is -1 ends up unchecked, so choosePosition alone decides the box
            // here.
            if (choosePosition >= 0 && choosePosition == position) {
                hoder.mCheckedView.setChecked(true);
            } else {
                hoder.mCheckedView.setChecked(false);
            }
            // Preselects when exactly one coupon is counted, nothing is chosen yet, this row is
            // usable, and the saved model still has is_first set. Preferences are read on every
            // bind of such a row.
            if (mCouponCount == 1 && choosePosition < 0 && mList.get(position).isCan_use()) {
                //下单页面，只有一张可以使用的优惠券
                if (AppSharePreferences.getCouponModel(mContext).is_first) {
                    hoder.mCheckedView.setChecked(true);
                }
            }
        }
        // A new listener is installed on every bind and replaces the old one, so the captured
        // position and holder always match the current item.
        if (mIsChoose) {
            hoder.mGlobalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on unusable coupons do nothing.
                    if (mList.get(position).isCan_use()) {
                        // Toggles from the box's current state, then mirrors the result into the
                        // entry flag, the saved model and choosePosition.
                        if (hoder.mCheckedView.isChecked()) {
                            hoder.mCheckedView.setChecked(false);
                            mList.get(position).setIsChecked(false);
                            model.coupon_position = -1;
                            choosePosition = -1;
                        } else {
                            hoder.mCheckedView.setChecked(true);
                            mList.get(position).setIsChecked(true);
                            model.coupon_position = position;
                            choosePosition = position;
                        }
                        // Clearing is_first stops the preselection in getView from firing again
                        // once the model is saved.
                        model.is_first = false;
                        //保存选中的优惠券
                        AppSharePreferences.saveCoupon(mContext, model);
                        // Keeps at most one entry flagged. If position 0 was checked and position
                        // 2 is then tapped, entry 0 is cleared and entry 2 follows choosePosition.
                        for (int i = 0; i < mList.size(); i++) {
                            if (i != position) {
                                mList.get(i).setIsChecked(false);
                            } else {
                                mList.get(i).setIsChecked(choosePosition == position);
                            }
                        }
                        // A full redraw is needed so the row that lost its selection updates too.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The position becomes the new choosePosition; passing -1 clears the selection.
     */
    public void bindData(List<MyCouponModel.ListEntity> list, int position) {
        this.mList = list;
        this.choosePosition = position;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public CheckBox mCheckedView;
        TextView mPriceTv, mUseConditionsTv, mUseRangeTv, mTimeTv;
        ImageView mCouponStatusIv;
        LinearLayout mCouponColorLayout;
        RelativeLayout mGlobalLayout;
    }
}
