/*
 * Lists a user's coupons and, in choose mode, lets the user pick at most one usable coupon. Each
 * row shows the amount, condition, scope, validity period and a status badge, with colors set by
 * whether the coupon can be used. The chosen index lives in choosePosition and in the entities'
 * checked flags. A row tap updates both, writes the choice to CouponStore through a CouponModel,
 * and rebinds the list. A tap on a row's use action goes to the CouponClickListener instead.
 */
package com.ralvador.mall.ui.adapter;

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

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.data.invoice.CouponStore;
import com.ralvador.mall.model.CouponModel;
import com.ralvador.mall.model.MyCouponModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 我的优惠券列表adapter
 */
public class MyCouponListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyCouponModel.ListEntity> mList;
    /**
     * Saved to CouponStore on every selection change, carrying the chosen index and the
     * first-visit flag.
     */
    private CouponModel model;
    private CouponClickListener mOnClickListener;
    /**
     * Index of the selected coupon, or -1 for none; it decides which checkbox ends up checked on
     * every bind and is written by bindData and by row taps.
     */
    public int choosePosition = -1;
    /**
     * When true, usable rows show a checkbox and respond to row taps.
     */
    private boolean mIsChoose;
    /**
     * When this equals 1, the single usable coupon can be shown checked on a first visit.
     */
    private int mCouponCount;

    public MyCouponListAdapter(Context context, List<MyCouponModel.ListEntity> list, boolean isChoose, int couponCount,CouponClickListener onClickListener) {
        mContext = context;
        mList = list;
        mIsChoose = isChoose;
        mCouponCount = couponCount;
        mOnClickListener = onClickListener;
        model = new CouponModel();
    }

    @Override
    public int getCount() {
        return mList != null && mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = new CouponViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.conditionText = (TextView) convertView.findViewById(R.id.tv_use_conditions);
            holder.scopeText = (TextView) convertView.findViewById(R.id.tv_use_range);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.useActionText = (TextView) convertView.findViewById(R.id.tv_use_action);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_coupon_status);
            holder.colorLayout = (LinearLayout) convertView.findViewById(R.id.layout_coupon_color);
            holder.globalLayout = (RelativeLayout) convertView.findViewById(R.id.layout_global);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkedView);
            convertView.setTag(holder);
        }
        holder = (CouponViewHolder) convertView.getTag();
        if (mList != null) {
            final MyCouponModel.ListEntity entity = mList.get(position);
            holder.priceText.setText(String.valueOf(entity.getAmount()));
            if (!TextUtils.isEmpty(entity.getCondition())) {
                holder.conditionText.setText(entity.getCondition());
            } else {
                holder.conditionText.setText("");
            }

            if (!TextUtils.isEmpty(entity.getScope())) {
                holder.scopeText.setText(entity.getScope());
            } else {
                holder.scopeText.setText("");
            }

            String startTime = "";
            String endTime = "";
            if (!TextUtils.isEmpty(entity.getStart_time())) {
                startTime = entity.getStart_time();
            }

            if (!TextUtils.isEmpty(entity.getEnd_time())) {
                endTime = entity.getEnd_time();
            }

            holder.timeText.setText(String.format(mContext.getString(R.string.mall_coupon_use_time), startTime, endTime));
            // The use action is hidden first; only status 1 below turns it back on, while statuses
            // 3 and 2 set the expired and used badges.
            holder.useActionText.setVisibility(View.GONE);
            if (entity.getStatus() == 3) {
                //过期
                holder.statusImage.setBackgroundResource(R.drawable.coupon_expire_icon);
            } else if (entity.getStatus() == 2) {
                //已经使用
                holder.statusImage.setBackgroundResource(R.drawable.coupon_already_use_icon);
            } else if (entity.getStatus() == 1) {
                //未使用
                holder.statusImage.setBackgroundResource(0);
                holder.useActionText.setVisibility(View.VISIBLE);
            }

            if (entity.isCan_use()) {
                holder.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.coupon_item_red_bg));
                holder.scopeText.setTextColor(mContext.getResources().getColor(R.color.font_black));
            } else {
                holder.colorLayout.setBackgroundColor(mContext.getResources().getColor(R.color.coupon_item_gray_bg));
                holder.scopeText.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            }
            // In choose mode a usable coupon swaps the use action for a checkbox, so the action
            // stays hidden even for an unused coupon.
            if (entity.isCan_use() && mIsChoose) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.useActionText.setVisibility(View.GONE);
                if (entity.isChecked()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // The listener is reattached on every bind so it reports this row's position; this
            // button always sends remark 0.
            holder.useActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(position, 0);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // This overrides the state set from entity.isChecked above, so the final checkbox
            // state follows choosePosition alone; with choosePosition 2, only row 2 is checked.
            if (choosePosition >= 0 && choosePosition == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // First-visit default: with exactly one coupon, no choice made, a usable coupon and a
            // stored is_first that is still true, the row shows checked without changing
            // choosePosition or the entity flag.
            if (mCouponCount == 1 && choosePosition < 0 && entity.isCan_use() && CouponStore.load(mContext).is_first) {
                holder.checkBox.setChecked(true);
            }

            // Row taps are wired only in choose mode, and the handler captures this bind's entity,
            // position and holder.
            if (mIsChoose) {
                final CouponViewHolder finalHolder = holder;
                holder.globalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Taps on unusable coupons do nothing. The checkbox's current state
                        // decides the toggle: if it is checked, the choice clears to -1; if not,
                        // tapping row 3 sets choosePosition and model.coupon_position to 3.
                        if (entity.isCan_use()) {
                            if (finalHolder.checkBox.isChecked()) {
                                finalHolder.checkBox.setChecked(false);
                                entity.setIsChecked(false);
                                model.coupon_position = -1;
                                choosePosition = -1;
                            } else {
                                finalHolder.checkBox.setChecked(true);
                                entity.setIsChecked(true);
                                model.coupon_position = position;
                                choosePosition = position;
                            }
                            // Every handled tap saves is_first as false, so the single-coupon
                            // default above stops applying from then on.
                            model.is_first = false;
                            CouponStore.save(mContext, model);
                            // Clears every other entity's flag and sets this one from
                            // choosePosition, so at most one entity stays checked before the list
                            // is redrawn.
                            for (int i = 0; i < mList.size(); i++) {
                                if (i != position) {
                                    mList.get(i).setIsChecked(false);
                                } else {
                                    mList.get(i).setIsChecked(choosePosition == position);
                                }
                            }
                            notifyDataSetChanged();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

            }
        }
        return convertView;
    }

    /**
     * Replaces the coupons and the selected index together, then redraws; -1 means no selection.
     */
    public void bindData(List<MyCouponModel.ListEntity> list, int position) {
        mList = list;
        choosePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Receives taps on a row's use action as the row index plus a remark, which this adapter
     * always sends as 0.
     */
    public interface CouponClickListener {
        void onClick(int index, int remark);
    }


    public static class CouponViewHolder {
        TextView priceText, conditionText, scopeText, timeText,useActionText;
        ImageView statusImage;
        LinearLayout colorLayout;
        RelativeLayout globalLayout;
        CheckBox checkBox;
    }
}
