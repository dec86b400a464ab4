/*
 * Binds one expert plan row in a RecyclerView list: setData shows or hides the divider and name
 * bar, rebuilds the match rows, fills the expert head, name and up to two tags, then the plan
 * summary, status text, price, result tag and refund button. dealExport, addView and initView
 * build the match rows; dealTag draws the tags; dealTagLocation reworks the summary's layout for
 * type 1 rows. Because holders are recycled, setData resets the views it may change before setting
 * them again. The expert id, name, view type and context kept by setData are read later by
 * onClick, which opens the expert detail screen when the head image is tapped.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.library.ui.view.FixConsumeTouchTagsTextView;
import com.ralvador.lottery.activity.ExpertLotteryDetailActivity;
import com.ralvador.news.R;
import com.ralvador.news.entity.LotteryDataEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The holder is its own click listener, but only the head image is registered, so onClick sees
 * only that view.
 */
public class LotteryDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mUserNameLayout;
    private SimpleDraweeView mHeadView;
    private TextView mUserNameView;
    private TextView mTag1View;
    private TextView mTag2View;
    private FixConsumeTouchTagsTextView mContentView;
    private TextView mState;
    /**
     * Its tag is set to the plan id before the shared refund listener is attached, so one listener
     * can tell rows apart by the tapped view's tag.
     */
    private final TextView mMoneyBackBtn;
    private TextView mMoneyView;
    private TextView mMoneyOldView;
    private LinearLayout mMoneyLayout;
    private LinearLayout mExportLayout;
    /**
     * Supplied by whoever creates the holder and attached to the refund button whenever the button
     * is shown.
     */
    private View.OnClickListener mRefundClickListener;
    //对应的代表身份的入口id
    private String mId;
    /**
     * Set with mId in setData and passed to the detail screen in onClick.
     */
    private String mExportName;
    private final TextView mMoneyBackTip;
    private View mDiverView;
    private final ImageView mResultTag;
    private final TextView mRedStates;
    /**
     * Held in a field and reused by setData and dealTagLocation, which both edit the summary
     * view's RelativeLayout params.
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * 0表示普通布局
     * 1表示全屏品
     */
    private int mViewType;

    /**
     * The views are looked up once here; setData only changes their content and visibility.
     */
    public LotteryDataViewHolder(View itemView, View.OnClickListener refundClickListener) {
        super(itemView);
        mUserNameLayout = (RelativeLayout) itemView.findViewById(R.id.username_layout);
        mHeadView = (SimpleDraweeView) itemView.findViewById(R.id.head);
        mUserNameView = (TextView) itemView.findViewById(R.id.username);
        mTag1View = (TextView) itemView.findViewById(R.id.tag_red);
        mTag2View = (TextView) itemView.findViewById(R.id.tag_continue);
        mContentView = (FixConsumeTouchTagsTextView) itemView.findViewById(R.id.content);
        mState = (TextView) itemView.findViewById(R.id.state);
        mMoneyBackBtn = (TextView) itemView.findViewById(R.id.money_back_button);
        mMoneyView = (TextView) itemView.findViewById(R.id.money);
        mMoneyOldView = (TextView) itemView.findViewById(R.id.money_old);
        mMoneyLayout = (LinearLayout) itemView.findViewById(R.id.money_layout);
        mExportLayout = (LinearLayout) itemView.findViewById(R.id.export_layout);
        mMoneyBackTip = (TextView) itemView.findViewById(R.id.money_back_tip);
        mResultTag = (ImageView) itemView.findViewById(R.id.result_tag);
        mRedStates = (TextView) itemView.findViewById(R.id.red_states);
        mDiverView = itemView.findViewById(R.id.diver);
        mHeadView.setOnClickListener(this);
        mRefundClickListener = refundClickListener;
    }

    public void setData(Context context, LotteryDataEntity entity, boolean isFirst) {
        // The context must be stored first, because addView, called through dealExport, inflates
        // the match rows with mContext.
        mContext = context;
        mViewType = entity.getViewType();
        // The first row has no divider above it; every other row shows it.
        if (isFirst) {
            mDiverView.setVisibility(View.GONE);
        } else {
            mDiverView.setVisibility(View.VISIBLE);
        }
        if (1 == entity.getViewType()) {
            mUserNameLayout.setVisibility(View.GONE);
        } else {
            mUserNameLayout.setVisibility(View.VISIBLE);
        }
        //处理赛程
        dealExport(entity);
        // With no expert info, mId and mExportName are cleared and the head image and the name are
        // reset.
        LotteryDataEntity exportEntity = entity.getExpertInfo();
        if (exportEntity != null) {
            mId = exportEntity.getExpertId();
            mExportName = exportEntity.getExpertName();
            // An empty portrait URL falls back to the default head, so a recycled row never keeps
            // the last expert's image.
            if (!TextUtils.isEmpty(exportEntity.getHeadPortrait())) {
                mHeadView.setController(FrescoUtils.buildController(exportEntity.getHeadPortrait()));
            } else {
                mHeadView.setImageResource(R.drawable.lib_icon_default_user_head);
            }

            //用户名
            mUserNameView.setText(AppUtils.safeText(exportEntity.getExpertName()));
        } else {
            mId = null;
            mExportName = null;
            mHeadView.setImageResource(R.drawable.lib_icon_default_user_head);
            mUserNameView.setText("");
        }
//        标签
        dealTag(context, exportEntity);
//         方案
        if (entity.getPlanInfo() != null) {
            LotteryDataEntity planEntity = entity.getPlanInfo();
            // The parsed status feeds both the status text and the price switch below; 0 means
            // paid, 1 free, 2 partial, 3 to 5 viewed and 6 refundable.
            int paid = NumberUtils.parseInt(planEntity.getStatus());
            mContentView.setText(null, AppUtils.safeText(planEntity.getSummary()));
            String createTime = planEntity.getCreateTime();
            String began = DateFormatUtils.formatTime(createTime);
            String text;
            // Priority is refunded, then paid, then publish time: a plan with hasRefund true and
            // status 0 shows the refunded text, not the paid text.
            if (planEntity.isHasRefund()) {
                text = mContext.getString(R.string.has_refund);
            } else if (paid == 0) {
                text = mContext.getString(R.string.payed);
            } else {
                text = began + "发布";
            }

            mState.setText(AppUtils.safeText(text));
            // The price text, money layout, refund button and old price are reset before the
            // switch because a recycled row may still show the previous plan's values.
            mMoneyView.setText("");
            mMoneyLayout.setVisibility(View.VISIBLE);
            mMoneyBackBtn.setVisibility(View.GONE);
            mMoneyOldView.setVisibility(View.GONE);
            // Statuses 0 and 2 show the price in red with the full price struck through; 1 shows
            // free and 3 to 5 show the viewed text; 6 and any other value leave the price text
            // empty.
            switch (paid) {
                case 0://已付款
                case 2://部分红单显示
                    mMoneyView.setTextColor(mContext.getResources().getColor(R.color.lottery_item_red));
                    if (!TextUtils.isEmpty(planEntity.getPrice())) {
                        mMoneyView.setText(context.getString(R.string.money, planEntity.getPrice()));
                    } else {
                        mMoneyView.setText("");
                    }
                    //显示原价
                    if (!TextUtils.isEmpty(planEntity.getFull_price())) {
                        mMoneyOldView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mMoneyOldView.setText(context.getString(R.string.money, planEntity.getFull_price()));
                        mMoneyOldView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1://免费
                    mMoneyView.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
                    mMoneyView.setText(context.getString(R.string.free));
                    break;
                case 3://已查看
                case 4://已查看
                case 5://已查看
                    mMoneyView.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
                    mMoneyView.setText(context.getString(R.string.check));
                    break;
                //有关退款的也是未支付
                case 6://可退款
                default://未支付
                    break;
            }
            //重新布局
            layoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = 0;
                mContentView.setMaxLines(2);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                //重新排版
                mContentView.setLayoutParams(layoutParams);
            }
            // The refund message view is shown only when the plan has one, and hidden otherwise so
            // a recycled row drops the old message.
            if (!TextUtils.isEmpty(planEntity.getShowRefundMsg())) {
                mMoneyBackTip.setVisibility(View.VISIBLE);
                mMoneyBackTip.setText(planEntity.getShowRefundMsg());
            } else {
                mMoneyBackTip.setVisibility(View.GONE);
            }
            // A result code above 0 shows a result tag: 1 red, 2 dark, 3 cancelled and 4 walk;
            // other positive values and 0 or less hide both the tag and the result text.
            int red = NumberUtils.parseInt(planEntity.getRed());
            if (red > 0) {
                // The result text is hidden first; only codes 1 and 4 show it again, and only for
                // plans of type "2" with a result type.
                mRedStates.setVisibility(View.GONE);
                switch (red) {
                    case 1:
                        mResultTag.setVisibility(View.VISIBLE);
                        //红
                        mResultTag.setImageResource(R.drawable.icon_word_red);
                        dealTagLocation(planEntity, red);
                        if ("2".equals(planEntity.getType()) && !TextUtils.isEmpty(planEntity.getResult_type())) {
                            mRedStates.setText(planEntity.getResult_type());
                            mRedStates.setVisibility(View.VISIBLE);
                        } else {
                            mRedStates.setVisibility(View.GONE);
                        }
                        // The refund button takes the money layout's place only for a paid plan
                        // (status 0) that can be refunded and has not been refunded yet; the
                        // button text is formatted with the plan price.
                        if (paid == 0) {
                            if (planEntity.isCanRefund() && !planEntity.isHasRefund()) {
                                mMoneyLayout.setVisibility(View.GONE);
                                mMoneyBackBtn.setTag(planEntity.getPlanId());
                                mMoneyBackBtn.setVisibility(View.VISIBLE);
                                mMoneyBackBtn.setText(mContext.getString(R.string.refund_tip, planEntity.getPrice()));
                                mMoneyBackBtn.setOnClickListener(mRefundClickListener);
                            }
                        }
                        break;
                    // Codes 2 to 4 share the visibility and refund handling and differ only in the
                    // tag image; for 2 and 3 the result text stays hidden.
                    case 2://黑
                    case 3://黑
                    case 4://走
                        mResultTag.setVisibility(View.VISIBLE);
                        dealTagLocation(planEntity, red);
                        if (red == 2) {
                            //黑
                            mResultTag.setImageResource(R.drawable.icon_word_dark);
                        } else if (red == 3) {
                            //撤
                            mResultTag.setImageResource(R.drawable.icon_word_has_cancel);
                        } else if (red == 4) {
                            if ("2".equals(planEntity.getType())) {
                                //存在走分
                                if (!TextUtils.isEmpty(planEntity.getResult_type())) {
                                    mRedStates.setText(planEntity.getResult_type());
                                    mRedStates.setVisibility(View.VISIBLE);
                                } else {
                                    mRedStates.setVisibility(View.GONE);
                                }
                            } else {
                                mRedStates.setVisibility(View.GONE);
                            }

                            //走
                            mResultTag.setImageResource(R.drawable.lottery_walk_disc);
                        }
                        if (paid == 0) {
                            if (planEntity.isCanRefund() && !planEntity.isHasRefund()) {
                                mMoneyLayout.setVisibility(View.GONE);
                                mMoneyBackBtn.setTag(planEntity.getPlanId());
                                mMoneyBackBtn.setVisibility(View.VISIBLE);
                                mMoneyBackBtn.setText(mContext.getString(R.string.refund_tip, planEntity.getPrice()));
                                mMoneyBackBtn.setOnClickListener(mRefundClickListener);
                            }
                        }
                        break;
                    // Reached for codes above 4.
                    default:
                        mRedStates.setVisibility(View.GONE);
                        mResultTag.setVisibility(View.GONE);
                        break;
                }
            } else {
                mRedStates.setVisibility(View.GONE);
                mResultTag.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 处理标签的重新布局
     */
    private void dealTagLocation(LotteryDataEntity planEntity, int red) {
        //详情的布局里面
        if (mViewType == 1) {
            // Only type 1 rows are changed: the summary goes to one line and its right edge is
            // aligned to the result text when a result type is present, or to the result tag when
            // not.
            mContentView.setSingleLine();
            if (!TextUtils.isEmpty(planEntity.getResult_type())) {
                layoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mRedStates.getId());
                    layoutParams.rightMargin = Lang.dp2px(30);
                    //重新排版
                    mContentView.setLayoutParams(layoutParams);
                }
            } else {
                layoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mResultTag.getId());
                    // Code 3 gets a 40dp right margin instead of 30dp, leaving more room beside
                    // the cancelled tag.
                    if (red == 3) {
                        layoutParams.rightMargin = Lang.dp2px(40);
                    } else {
                        layoutParams.rightMargin = Lang.dp2px(30);
                    }
                    //重新排版
                    mContentView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 处理标签
     */
    private void dealTag(final Context context, LotteryDataEntity exportEntity) {
        // Only the first two labels are used; the first needs both tag text and colour to show,
        // the second only needs to be non-null, and a missing expert or empty list hides both
        // tags.
        if (exportEntity != null) {
            List<LotteryDataEntity> labels = exportEntity.getLabels();
            if (labels != null && labels.size() > 0) {
                final LotteryDataEntity label1 = labels.get(0);
                if (label1 != null && !TextUtils.isEmpty(label1.getTag()) && !TextUtils.isEmpty(label1.getTag_color())) {
                    mTag1View.setVisibility(View.VISIBLE);
                    mTag1View.setText(label1.getTag());
                    // getHeight() is 0 until the view has been laid out, so the background is set
                    // now and again from a runnable posted to the view, which reads the height
                    // when it runs.
                    AppUtils.setTagBackground(context, mTag1View, label1.getTag_color(), mTag1View.getHeight(), 0.7f, false);
                    mTag1View.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.setTagBackground(context, mTag1View, label1.getTag_color(), mTag1View.getHeight(), 0.7f, false);
                        }
                    });
                } else {
                    mTag1View.setVisibility(View.GONE);
                }
                if (labels.size() > 1 && labels.get(1) != null) {
                    final LotteryDataEntity label2 = labels.get(1);
                    mTag2View.setVisibility(View.VISIBLE);
                    mTag2View.setText(label2.getTag());
                    AppUtils.setTagBackground(context, mTag2View, label2.getTag_color(), mTag2View.getHeight(), 0.7f, false);
                    mTag2View.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.setTagBackground(context, mTag2View, label2.getTag_color(), mTag2View.getHeight(), 0.7f, false);
                        }
                    });
                } else {
                    mTag2View.setVisibility(View.GONE);
                }
            } else {
                mTag1View.setVisibility(View.GONE);
                mTag2View.setVisibility(View.GONE);
            }

        } else {
            mTag1View.setVisibility(View.GONE);
            mTag2View.setVisibility(View.GONE);
        }
    }

    /**
     * 处理赛事
     */
    private void dealExport(LotteryDataEntity entity) {
        // Old match rows are removed first so a recycled holder does not pile up rows from earlier
        // binds.
        List<LotteryDataEntity> list = entity.getMatchInfo();
        mExportLayout.removeAllViews();
        String matchTimeText = "";
        if (entity.getPlanInfo() != null) {
            // The plan's match label, when present, is passed to every match row and replaces each
            // row's own match time.
            matchTimeText = entity.getPlanInfo().getMatchLabel();
        }
        if (list != null && list.size() > 0) {
            for (LotteryDataEntity planEntity : list) {
                addView(planEntity, matchTimeText);
            }
        }
    }

    /**
     * 新增view
     */
    private void addView(LotteryDataEntity planEntity, String matchTimeText) {
        // The row is inflated without a parent, so its width, wrap-content height and 10dp top gap
        // must be set through these params before it is added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View exportView = View.inflate(mContext, R.layout.view_item_export, null);
        layoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
        initView(exportView, planEntity, matchTimeText);
        exportView.setLayoutParams(layoutParams);
        mExportLayout.addView(exportView);
    }

    private void initView(View exportView, LotteryDataEntity planEntity, String matchTimeText) {
        TextView pkNum = (TextView) exportView.findViewById(R.id.pk_num);
        TextView pkTag = (TextView) exportView.findViewById(R.id.pk_tag);
        TextView teamA = (TextView) exportView.findViewById(R.id.team_a);
        TextView teamB = (TextView) exportView.findViewById(R.id.team_b);
        TextView pkTime = (TextView) exportView.findViewById(R.id.pk_time);
        pkNum.setText(AppUtils.safeText(planEntity.getMatchNumber()));
        pkTag.setText(AppUtils.safeText(planEntity.getMatchTag()));
        teamA.setText(AppUtils.safeText(planEntity.getTeamA()));
        teamB.setText(AppUtils.safeText(planEntity.getTeamB()));
        pkTime.setText(AppUtils.safeText(planEntity.getMatchTime()));
        // A non-empty plan label overrides the match time just set; an empty one leaves each
        // match's own time.
        if (!TextUtils.isEmpty(matchTimeText)) {
            pkTime.setText(matchTimeText);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the head image has this listener, so R.id.head is the only case that acts.
        switch (v.getId()) {
            case R.id.head:
                // Type 1 rows do not open the detail screen. mId and mExportName come from the
                // last bind.
                if (1 != mViewType) {
                    //数据详情跳转
                    Intent intent = ExpertLotteryDetailActivity.getIntent(mContext, mId, mExportName);
                    // The detail intent can be null; then nothing is started.
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                }
                break;
            default:
                break;

        }
    }
}
