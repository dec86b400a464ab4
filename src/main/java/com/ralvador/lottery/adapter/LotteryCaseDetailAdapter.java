/*
 * Renders one lottery plan's detail screen as a RecyclerView list of LotteryDetailItemModel rows,
 * where each row's getType value picks one of five holders: a header with summary, author and
 * result badge; a match row with odds and recommended picks; a reason row with text or a
 * countdown; a footer tip; and a recharge entry. The caller hands the list in through setData, and
 * item count, view type and binding all read that same list, so it has to be set before the list
 * is laid out. Author and recharge clicks navigate through SchemeRouter with the refer string
 * given at construction. The reason row's countdown reports its end through the TimeClockListener,
 * also given at construction.
 */
package com.ralvador.lottery.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import router.SchemeRouter;
import com.ralvador.library.ui.view.FixConsumeTouchTagsTextView;
import com.ralvador.lottery.R;
import com.ralvador.lottery.activity.ExpertLotteryDetailActivity;
import com.ralvador.lottery.view.BaseLotterySelectorView;
import com.ralvador.lottery.view.CompanyOddView;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.ExpertInfoEntity;
import com.ralvador.news.entity.LotteryCaseDetailEntity;
import com.ralvador.news.model.LotteryDetailItemModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 竞彩案例详情适配器
 *
 */
@SuppressWarnings("ALL")
public class LotteryCaseDetailAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Used to inflate row layouts, read string resources and start activities from the click
     * handlers.
     */
    private Context mContext;
    /**
     * Backing rows, stored as passed rather than copied; only a non-null list replaces it, and the
     * count, view-type and bind methods all read it.
     */
    private List<LotteryDetailItemModel> mList;
    /**
     * Passed to every SchemeRouter.startActivity call, from both the author icon and the recharge
     * row.
     */
    private String mRefer;
    /**
     * Only used as the last argument of the tracking event sent when a recharge row whose title
     * starts with 足彩充值 is clicked.
     */
    private String mPlanId;
    /**
     * Notified when a reason row's countdown timer finishes.
     */
    private TimeClockListener mTimeClockListener;

    /**
     * All four arguments are kept as given; the list stays null until setData is called, so until
     * then the adapter reports zero rows.
     */
    public LotteryCaseDetailAdapter(Context cxt, TimeClockListener timeClockListener, String refer, String planId) {
        super(cxt);
        mContext = cxt;
        mTimeClockListener = timeClockListener;
        mRefer = refer;
        mPlanId = planId;
    }

    /**
     * A null argument is ignored and the previous list kept. The method does not notify any change
     * itself, so the caller must trigger the refresh.
     */
    public void setData(List<LotteryDetailItemModel> list) {
        if (list != null) {
            mList = list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view;

        // Maps the type returned by getItemViewType to a layout and holder; any type other than
        // 100, 200, 300, 400 or 500 leaves holder null, and null is returned.
        switch (viewType) {
            case 100: // 头部标题栏
                view = LayoutInflater.from(mContext).inflate(R.layout.item_lottery_detail_header, parent, false);
                holder = new InfoViewHolder(view);
                break;
            case 200: // 中间比赛的信息
                view = LayoutInflater.from(mContext).inflate(R.layout.item_lottery_detail_match, parent, false);
                holder = new MatchViewHolder(view);
                break;
            case 300: // 推荐理由
                view = LayoutInflater.from(mContext).inflate(R.layout.item_lottery_detail_reason, parent, false);
                holder = new ReasonViewHolder(view);
                break;
            case 400: // 底部的声明
                view = LayoutInflater.from(mContext).inflate(R.layout.item_lottery_detail_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            case 500: // 足彩充值行
                view = LayoutInflater.from(mContext).inflate(R.layout.item_lottery_detail_recharge, parent, false);
                holder = new RechargeViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding expects mList to be set; each holder's setData handles a null item on its own.
        LotteryDetailItemModel item = mList.get(position);

        // Dispatch is by holder class, so the item's type code does not need to be checked again
        // here.
        if (viewHolder instanceof InfoViewHolder) {
            ((InfoViewHolder) viewHolder).setData(item);
        } else if (viewHolder instanceof MatchViewHolder) {
            ((MatchViewHolder) viewHolder).setData(item);
        } else if (viewHolder instanceof ReasonViewHolder) {
            ((ReasonViewHolder) viewHolder).setData(item);
        } else if (viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewHolder).setData(item);
        } else if (viewHolder instanceof RechargeViewHolder) {
            ((RechargeViewHolder) viewHolder).setData(item);
        }
    }

    @Override
    public int getCount() {
        // Kept equal to getItemCount; both report zero while no list has been set.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own type code, which onCreateViewHolder switches on. The -1 case is
        // not reached through a normal bind, because the item count is zero then.
        return mList == null ? -1 : mList.get(position).getType();
    }

    /**
     * Clears both the result label and the first-pick marker on all three option views. Every view
     * gets the same treatment, so the order callers pass them in makes no difference; the match
     * row passes home, guest, draw.
     */
    private void setDefaultStatus(BaseLotterySelectorView home, BaseLotterySelectorView draw, BaseLotterySelectorView guest) {
        home.setLabelShow(false);
        draw.setLabelShow(false);
        guest.setLabelShow(false);

        home.showFirst(false);
        draw.showFirst(false);
        guest.showFirst(false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewHolder布局
    ///////////////////////////////////////////////////////////////////////////
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        private final FixConsumeTouchTagsTextView mTitle;
        private final TextView mCreateTime;
        private final TextView mAuthorName;
        private final TextView mAuthorLabelA;
        private final TextView mAuthorLabelB;
        private final SimpleDraweeView mAuthorIcon;
        /**
         * Badge image for the plan's outcome or live state; mRedStates beside it carries extra
         * result text for some plans.
         */
        private final ImageView mRedCase;
        private final TextView mRedStates;

        public InfoViewHolder(View convertView) {
            super(convertView);
            mTitle = ((FixConsumeTouchTagsTextView) convertView.findViewById(R.id.title));
            mCreateTime = (TextView) convertView.findViewById(R.id.create_time);
            mAuthorName = (TextView) convertView.findViewById(R.id.author_name);
            mAuthorLabelA = (TextView) convertView.findViewById(R.id.author_label_a);
            mAuthorLabelB = (TextView) convertView.findViewById(R.id.author_label_b);
            mAuthorIcon = (SimpleDraweeView) convertView.findViewById(R.id.author_icon);

            mRedCase = (ImageView) convertView.findViewById(R.id.red_case);
            mRedStates = (TextView) convertView.findViewById(R.id.red_states);
        }

        public void setData(LotteryDetailItemModel model) {
            if (model == null) return;
            if (model.getPlanInfo() != null) {
                LotteryCaseDetailEntity.PlanInfo planInfo = model.getPlanInfo();
                mTitle.setText(null, planInfo.getSummary());
                if (!TextUtils.isEmpty(planInfo.getCreateTime())) {
                    // Creation time goes through DateFormatUtils.formatTime only when non-empty;
                    // otherwise the text is cleared so a recycled row shows no old time.
                    mCreateTime.setText(DateFormatUtils.formatTime(planInfo.getCreateTime()));
                } else {
                    mCreateTime.setText("");
                }
                // 比赛已结束(2)才显示红单，进行中(1)显示直播标记
                int matchStatus = planInfo.getMatchStatus();
                // 红单状态
                int red = planInfo.getRed();
                // Both badge views are hidden first because holders are recycled. Only the
                // branches below turn them back on, so a matchStatus other than 1 or 2, or a red
                // value outside 1 to 4, leaves both hidden.
                mRedStates.setVisibility(View.GONE);
                mRedCase.setVisibility(View.GONE);
                if (matchStatus == 2) {
                    if (red == 1) {
                        // Result text is shown only for plans whose type is the string "2" and
                        // that have a non-empty result type. For example, red 1 with type "1"
                        // shows just the icon_word_red badge.
                        if ("2".equals(planInfo.getType()) && !TextUtils.isEmpty(planInfo.getResult_type())) {
                            mRedStates.setText(planInfo.getResult_type());
                            mRedStates.setVisibility(View.VISIBLE);
                        } else {
                            mRedStates.setVisibility(View.GONE);
                        }
                        mRedCase.setVisibility(View.VISIBLE);
                        mRedCase.setImageResource(R.drawable.icon_word_red);
                    } else if (red == 2) {
                        mRedCase.setVisibility(View.VISIBLE);
                        mRedCase.setImageResource(R.drawable.icon_word_dark);
                    } else if (red == 4) {
                        if ("2".equals(planInfo.getType())) {
                            if (!TextUtils.isEmpty(planInfo.getResult_type())) {
                                mRedStates.setText(planInfo.getResult_type());
                                mRedStates.setVisibility(View.VISIBLE);
                            } else {
                                mRedStates.setVisibility(View.GONE);
                            }
                        } else {
                            mRedStates.setVisibility(View.GONE);
                        }
                        mRedCase.setVisibility(View.VISIBLE);
                        mRedCase.setImageResource(R.drawable.lottery_walk_disc);
                    } else if (red == 3) {
                        mRedCase.setVisibility(View.VISIBLE);
                        mRedCase.setImageResource(R.drawable.icon_word_has_cancel);
                    }
                } else if (matchStatus == 1) {
                    mRedCase.setVisibility(View.VISIBLE);
                    mRedCase.setImageResource(R.drawable.lottery_match_living);
                }
            }

            // Plan fields above are bound even without expert info; the author section and the
            // icon click handler need it.
            if (model.getExpertInfoEntity() == null) return;
            final ExpertInfoEntity expertInfoEntity = model.getExpertInfoEntity();

            mAuthorIcon.setImageURI(AppUtils.parseUri(expertInfoEntity.getHeadPortrait()));
            mAuthorName.setText(expertInfoEntity.getExpertName());

            List<ExpertInfoEntity.Label> labels = expertInfoEntity.getLabels();
            // At most the first two labels are shown; any further entries are ignored.
            if (!labels.isEmpty()) {
                final ExpertInfoEntity.Label label1 = labels.get(0);
                mAuthorLabelA.setText(label1.getTag());
                // The background is applied now, when a fresh view's measured height may still be
                // zero, and again in a posted runnable that runs later on the UI thread, by which
                // time the label has usually been measured.
                AppUtils.setTagBackground(context, mAuthorLabelA, label1.getTag_color(), mAuthorLabelA.getMeasuredHeight(), 0.7f, false);
                mAuthorLabelA.post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.setTagBackground(context, mAuthorLabelA, label1.getTag_color(), mAuthorLabelA.getMeasuredHeight(), 0.7f, false);
                    }
                });
                mAuthorLabelA.setVisibility(View.VISIBLE);
                if (labels.size() > 1) {
                    final ExpertInfoEntity.Label label2 = labels.get(1);
                    // The second label follows the same two-step background setup as the first.
                    mAuthorLabelB.setText(label2.getTag());
                    AppUtils.setTagBackground(context, mAuthorLabelB, label2.getTag_color(), mAuthorLabelB.getMeasuredHeight(), 0.7f, false);
                    mAuthorLabelB.post(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.setTagBackground(context, mAuthorLabelB, label2.getTag_color(), mAuthorLabelB.getMeasuredHeight(), 0.7f, false);
                        }
                    });
                    mAuthorLabelB.setVisibility(View.VISIBLE);
                }
            }

            // Opens the expert's detail screen with the id and name captured at this bind, passing
            // mRefer along.
            mAuthorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = ExpertLotteryDetailActivity.getIntent(mContext, expertInfoEntity.getExpertId(), expertInfoEntity.getExpertName());
                    SchemeRouter.startActivity(mContext, intent, mRefer);
                }
            });
        }
    }

    public class MatchViewHolder extends RecyclerView.ViewHolder {
        private final TextView mMatchSchedule;
        private final TextView mTime;
        private final SimpleDraweeView mTeamAIcon;
        private final SimpleDraweeView mTeamBIcon;
        private final TextView mTeamAName;
        private final TextView mTeamBName;

        private LinearLayout mLlCompanyOdds;//公司赔率列表
        private TextView mTvCompanyName;//赔率单条
        private BaseLotterySelectorView mConcede;//让球
        private View mConcedeLayout;//让球 的 布局
        private BaseLotterySelectorView mHome;
        private BaseLotterySelectorView mDraw;
        private BaseLotterySelectorView mGuest;


        MatchViewHolder(View convertView) {
            super(convertView);
            mConcede = (BaseLotterySelectorView) convertView.findViewById(R.id.concede);
            mConcedeLayout = convertView.findViewById(R.id.concede_layout);
            mHome = (BaseLotterySelectorView) convertView.findViewById(R.id.home);
            mDraw = (BaseLotterySelectorView) convertView.findViewById(R.id.draw);
            mGuest = (BaseLotterySelectorView) convertView.findViewById(R.id.guest);

            mTeamAIcon = (SimpleDraweeView) convertView.findViewById(R.id.team_a_icon);
            mTeamBIcon = (SimpleDraweeView) convertView.findViewById(R.id.team_b_icon);
            mTeamAName = (TextView) convertView.findViewById(R.id.team_a_name);
            mTeamBName = (TextView) convertView.findViewById(R.id.team_b_name);
            mMatchSchedule = (TextView) convertView.findViewById(R.id.match_schedule);
            mTime = (TextView) convertView.findViewById(R.id.time);
            mLlCompanyOdds = (LinearLayout) convertView.findViewById(R.id.ll_company_odds);
            mTvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_odds_name);
        }

        public void setData(LotteryDetailItemModel model) {
            // A missing model or match info blanks texts and icons and clears selections and
            // result labels, so a recycled holder shows no stale match.
            if (model == null || model.getMatchInfo() == null) {
                mMatchSchedule.setText("");
                mTime.setText("");
                mTeamAIcon.setImageURI(AppUtils.parseUri(""));
                mTeamBIcon.setImageURI(AppUtils.parseUri(""));
                mTeamAName.setText("");
                mTeamBName.setText("");
                mConcede.setTitle("");

                mHome.setTitle("");
                mGuest.setTitle("");
                mDraw.setTitle("");

                // 两队选中
                setSelector(mHome, mGuest, mDraw);
                // 两队红黑榜
                setLabel(mHome, mGuest, mDraw, "");
                return;
            }

            LotteryCaseDetailEntity.MatchInfo match = model.getMatchInfo();

            mMatchSchedule.setText(match.getMatchNumber() + " " + match.getMatchTag());
            mTime.setText(match.getMatchTime());

            mTeamAIcon.setImageURI(AppUtils.parseUri(match.getTeamALogo()));
            mTeamBIcon.setImageURI(AppUtils.parseUri(match.getTeamBLogo()));

            mTeamAName.setText(match.getTeamA());
            mTeamBName.setText(match.getTeamB());

            // Plan type decides the odds column labels and whether the concede and company-odds
            // views appear. It stays empty when plan info is missing, which picks the default
            // labels and the non-jingcai branch below.
            String plan_type = "";
            if (model.getPlanInfo() != null) {
                plan_type = model.getPlanInfo().getPlan_type();
            }

            // 比赛赔率
            if (match.getOdds() != null) {
                // Default labels are home win, draw and guest win; each of the two plan types
                // checked below replaces all three.
                String winStr, drawStr, loseStr;
                winStr = mContext.getString(R.string.home_win);
                drawStr = mContext.getString(R.string.result_draw);
                loseStr = mContext.getString(R.string.guest_win);

                // For lottery_daxiaoqiu the columns read large ball, handicap, small ball; for
                // lottery_yapan they read home, handicap, away. The odds values go to the same
                // three views either way.
                if (TextUtils.equals(plan_type, context.getString(R.string.lottery_daxiaoqiu))) {
                    winStr = mContext.getString(R.string.odds_large_ball);
                    drawStr = mContext.getString(R.string.odds_handicap);
                    loseStr = mContext.getString(R.string.odds_small_ball);

                } else if (TextUtils.equals(plan_type, context.getString(R.string.lottery_yapan))) {
                    winStr = mContext.getString(R.string.odds_home);
                    drawStr = mContext.getString(R.string.odds_handicap);
                    loseStr = mContext.getString(R.string.odds_away);
                }

                LotteryCaseDetailEntity.Odd odd = match.getOdds();
                // The home view always carries the win value and the guest view the lose value;
                // the expert-result and match-result strings below map onto views the same way.
                mHome.setTitle(winStr, odd.getWin());
                mGuest.setTitle(loseStr, odd.getLose());
                mDraw.setTitle(drawStr, odd.getDraw());
            }

            // 让球数
            mConcede.setTitle(match.getFixedOdds());

            // 两队选中
            setSelector(mHome, mGuest, mDraw);

            // 两队红黑榜
            setDefaultStatus(mHome, mGuest, mDraw);

            // 推荐那种结果
            if (match.getExpertResult() != null && !match.getExpertResult().isEmpty()) {
                String result;
                // Each recommended string selects its view. Only when there are two or more
                // recommendations does the first also get the first-pick marker: [draw, win]
                // selects draw and home and marks draw first, while [win] alone selects home with
                // no marker.
                for (int i = 0; i < match.getExpertResult().size(); i++) {
                    result = match.getExpertResult().get(i);
                    if ("win".equals(result)) {
                        mHome.setSelected(true);
                    } else if ("lose".equals(result)) {
                        mGuest.setSelected(true);
                    } else if ("draw".equals(result)) {
                        mDraw.setSelected(true);
                    }
                    // An unknown string selects nothing. If it comes first of several it still
                    // goes to setFirstRecommend, which ignores it too.
                    if (i == 0 && match.getExpertResult().size() > 1)
                        setFirstRecommend(mHome, mGuest, mDraw, result);
                }
            }

            // 比赛的结果
            setLabel(mHome, mGuest, mDraw, match.getMatchResult());

            // Only the jingcai plan type shows the concede row and up to two company odds entries;
            // every other type shows a single company name instead.
            if (TextUtils.equals(plan_type, context.getString(R.string.lottery_jingcai))){
                mConcedeLayout.setVisibility(View.VISIBLE);
                mTvCompanyName.setVisibility(View.GONE);
                mLlCompanyOdds.setVisibility(View.VISIBLE);
                setCompanyOdds(model.getMatchInfo().getCompanyOdds());
            }else {
                mLlCompanyOdds.setVisibility(View.GONE);
                mTvCompanyName.setVisibility(View.VISIBLE);
                mTvCompanyName.setText(model.getMatchInfo().getCompany_name());
                mConcedeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * 设置比赛的比赛结果（win，lose，draw）
         */
        private void setLabel(BaseLotterySelectorView home, BaseLotterySelectorView guest, BaseLotterySelectorView draw, String result) {
            // All three labels are cleared before one is set, so a null or unrecognised result
            // leaves none shown.
            home.setLabelShow(false);
            draw.setLabelShow(false);
            guest.setLabelShow(false);
            if ("win".equals(result)) {
                home.setLabelShow(true);
            } else if ("lose".equals(result)) {
                guest.setLabelShow(true);
            } else if ("draw".equals(result)) {
                draw.setLabelShow(true);
            }
        }

        /**
         * 推荐结果第一推荐
         */
        private void setFirstRecommend(BaseLotterySelectorView home, BaseLotterySelectorView guest, BaseLotterySelectorView draw, String result) {
            // Does not clear the other markers; it relies on setDefaultStatus having reset them
            // earlier in the bind.
            if ("win".equals(result)) {
                home.showFirst(true);
            } else if ("lose".equals(result)) {
                guest.showFirst(true);
            } else if ("draw".equals(result)) {
                draw.showFirst(true);
            }
        }

        /**
         * 设置三个选项是否选中
         */
        private void setSelector(BaseLotterySelectorView home, BaseLotterySelectorView guest, BaseLotterySelectorView draw) {
            // Resets all three before the recommended picks are applied, since a recycled holder
            // may still carry earlier selections.
            home.setSelected(false);
            guest.setSelected(false);
            draw.setSelected(false);
        }


        //========== 公司赔率 begin===================
        private void setCompanyOdds(List<LotteryCaseDetailEntity.CompanyOdd> companyOdds) {
            // A null or empty list hides the whole block that the caller has just made visible.
            if (companyOdds == null || companyOdds.size() == 0) {//没有数据 直接隐藏
                mLlCompanyOdds.setVisibility(View.GONE);
                return;
            }

            // Both item views and the divider are looked up inside the container on each call;
            // only the first two list entries are ever shown.
            CompanyOddView firsView = (CompanyOddView) mLlCompanyOdds.findViewById(R.id.ll_first_company_odds_item);
            CompanyOddView secondView = (CompanyOddView) mLlCompanyOdds.findViewById(R.id.ll_second_company_odds_item);
            View dividerView = mLlCompanyOdds.findViewById(R.id.divider_between_items);

            // Empty lists returned above, so this branch only sees exactly one entry. One entry
            // fills the first view and hides the second and the divider; three entries show the
            // first two and the divider.
            if (companyOdds.size() <= 1) {
                //(1)数据等于1 不要中间 第一个的 见隔符
                secondView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                firsView.updateView(companyOdds.get(0));
            } else if (companyOdds.size() >= 2) {//(2)数据大于等于2
                secondView.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                firsView.updateView(companyOdds.get(0));
                secondView.updateView(companyOdds.get(1));
            }

        }
    }
    //========== 公司赔率 end===================

    public class ReasonViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mEmptyLayout;
        private final LinearLayout mClockLayout;
        private final TextView mResult;
        private final TextView mTimeHour;
        private final TextView mGameAStatus;
        private final TextView mShowItem;
        private final TextView mTimeMinute;
        private final TextView mTimeSecond;
        private TextView mEmptyMsg;
        private CountDownTimer mCountDownTimer; // 倒计时
        /**
         * Last model passed to setData, kept so the countdown can be rebuilt when the view is
         * attached again.
         */
        private LotteryDetailItemModel mBoundModel;

        public ReasonViewHolder(View convertView) {
            super(convertView);
            mEmptyLayout = (LinearLayout) convertView.findViewById(R.id.empty_layout);
            mClockLayout = (LinearLayout) convertView.findViewById(R.id.clock_layout);
            mResult = (TextView) convertView.findViewById(R.id.result);
            mTimeHour = (TextView) convertView.findViewById(R.id.time_hour);
            mGameAStatus = (TextView) convertView.findViewById(R.id.game_A_status);
            mShowItem = (TextView) convertView.findViewById(R.id.show_item);
            mTimeMinute = (TextView) convertView.findViewById(R.id.time_minute);
            mTimeSecond = (TextView) convertView.findViewById(R.id.time_second);
            mEmptyMsg = (TextView) convertView.findViewById(R.id.empty_msg);
            // Ties the timer to window attachment. Detaching cancels and drops it so ticks stop
            // for an off-screen row; reattaching rebinds the stored model, which builds a fresh
            // timer from the current time if the countdown still applies.
            convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mCountDownTimer == null && mBoundModel != null) {
                        setData(mBoundModel);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }
                }
            });
        }

        public void setData(LotteryDetailItemModel model) {
            mBoundModel = model;

            // A null model or plan info only shows the empty layout and returns; all other views
            // keep their current state.
            if (model == null || model.getPlanInfo() == null) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                return;
            }

            LotteryCaseDetailEntity.PlanInfo planInfo = model.getPlanInfo();
            String content = planInfo.getContent();
            // Status 0, 1 or 3 shows the plan content text instead of any countdown; every other
            // value goes to the countdown branch.
            int status = NumberUtils.parseInt(planInfo.getStatus());
            if (status == 0 || status == 1 || status == 3) {
                mEmptyLayout.setVisibility(View.GONE);
                mClockLayout.setVisibility(View.GONE);
                mResult.setText(content);
                mResult.setVisibility(View.VISIBLE);
            } else {
                // Type "2" plans with a match status string show it, parsed as HTML, in place of
                // the default item view.
                if ("2".equals(planInfo.getType()) && !TextUtils.isEmpty(planInfo.getMatchStatusString())) {
                    mGameAStatus.setText(Html.fromHtml(planInfo.getMatchStatusString()));
                    mGameAStatus.setVisibility(View.VISIBLE);
                    mShowItem.setVisibility(View.GONE);
                } else {
                    mShowItem.setVisibility(View.VISIBLE);
                    mGameAStatus.setVisibility(View.GONE);
                }
                mResult.setVisibility(View.GONE);

                // 计算当前剩余时间，仅在一天之内显示倒计时
                long time = planInfo.getCountdownTime() * 1000L - System.currentTimeMillis();
                // countdownTime is in seconds and is converted to milliseconds here. More than
                // 86,400,000 ms or nothing left shows the empty layout. Only a strictly negative
                // remainder sets the stopped message, so exactly zero keeps whatever message text
                // the view already has.
                if (time > 86400000L || time <= 0) {
                    if (time < 0L) {
                        mEmptyMsg.setText(mContext.getString(R.string.has_stopped_tip));
                    }
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mClockLayout.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    mClockLayout.setVisibility(View.VISIBLE);
                    // The timer is created only when none is running for this holder. Later binds
                    // while it runs neither restart it nor rewrite the digits, and it keeps
                    // counting from the text already shown.
                    if (mCountDownTimer == null) {
                        // 计算时分秒
                        int hh = (int) ((time / 1000) / 60 / 60);
                        // Splits the remainder into hours, minutes and seconds. For 3,725,000 ms:
                        // hh = 1; mm = (3,725,000 − 3,600,000) / 60,000 = 2; ss = (125,000 −
                        // 120,000) / 1000 = 5; shown as 01:02:05. Because time is at most one day,
                        // hh is at most 24 and the int products stay well within range.
                        int mm = (int) (((time - hh * 60 * 60 * 1000) / 1000) / 60);
                        int ss = (int) ((time - (hh * 60 * 60 * 1000) - (mm * 60 * 1000)) / 1000);
                        // Each value is zero-padded to two digits. The timer reads these texts
                        // back, so their format is what it counts from.
                        mTimeHour.setText(hh > 9 ? "" + hh : "0" + hh);
                        mTimeMinute.setText(mm > 9 ? "" + mm : "0" + mm);
                        mTimeSecond.setText(ss > 9 ? "" + ss : "0" + ss);

                        // Runs one second past the remaining time with one-second ticks; the ticks
                        // ignore millisUntilFinished and step the displayed digits instead.
                        mCountDownTimer = new ClockCountDownTimer(time + 1000, 1000);
                        mCountDownTimer.start();
                    }
                }
            }
        }

        public class ClockCountDownTimer extends CountDownTimer {

            public ClockCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            /**
             * Steps the display down by one second with borrowing: 01:02:05 becomes 01:02:04,
             * 01:02:00 becomes 01:01:59, and 01:00:00 becomes 00:59:59. At 00:00:00 all values
             * stay zero, so further ticks leave the display unchanged.
             */
            @Override
            public void onTick(long millisUntilFinished) {
                // 计算时分秒
                int ss = NumberUtils.parseInt(mTimeSecond.getText().toString());
                if (ss > 0) {
                    ss--;
                    mTimeSecond.setText(ss > 9 ? "" + ss : "0" + ss);
                } else {
                    int mm = NumberUtils.parseInt(mTimeMinute.getText().toString());
                    if (mm == 0) {
                        int hh = NumberUtils.parseInt(mTimeHour.getText().toString());
                        if (hh > 0) {
                            hh--;
                            mm = 59;
                            ss = 59;
                        }
                        mTimeHour.setText(hh > 9 ? "" + hh : "0" + hh);
                    } else {
                        mm--;
                        ss = 59;
                    }
                    mTimeMinute.setText(mm > 9 ? "" + mm : "0" + mm);
                }
                mTimeSecond.setText(ss > 9 ? "" + ss : "0" + ss);
            }

            @Override
            public void onFinish() {
                // Passes the end of the countdown to the TimeClockListener given to the adapter's
                // constructor.
                mTimeClockListener.onFinish();
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTip;
        private final TextView mTitle;

        public FooterViewHolder(View convertView) {
            super(convertView);
            mTip = (TextView) convertView.findViewById(R.id.tip);
            mTitle = (TextView) convertView.findViewById(R.id.title);
        }

        public void setData(LotteryDetailItemModel model) {
            if (model != null) {
                // The title is replaced only when the model supplies a non-empty one; otherwise
                // the view keeps its current text. The tip is always overwritten, and a null model
                // clears only the tip.
                if (!TextUtils.isEmpty(model.getTitle())) {
                    mTitle.setText(model.getTitle());
                }
                mTip.setText(model.getMessage());
            } else {
                mTip.setText("");
            }
        }
    }

    public class RechargeViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mIcon;
        private TextView mTitle;

        public RechargeViewHolder(View itemView) {
            super(itemView);
            mIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
            mTitle = (TextView) itemView.findViewById(R.id.title);
        }

        public void setData(LotteryDetailItemModel model) {

            // Without recharge info, the icon and title are cleared and no new click listener is
            // set.
            if (model == null || model.getLotteryRechargeInfo() == null) {
                mIcon.setImageURI(AppUtils.parseUri(""));
                mTitle.setText("");
                return;
            }

            final LotteryCaseDetailEntity.LotteryRechargeInfo rechargeInfo = model.getLotteryRechargeInfo();
            mIcon.setImageURI(AppUtils.parseUri(rechargeInfo.getIcon()));
            mTitle.setText(rechargeInfo.getTitle());
            // The listener captures this bind's recharge info. A click does something only when
            // the scheme is non-empty and SchemeRouter turns it into a non-null intent.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(rechargeInfo.getScheme())) {
                        Intent intent = SchemeRouter.getInstance().parseIntent(mContext, rechargeInfo.getScheme());
                        if (intent != null) {
                            // The click is tracked only for titles starting with 足彩充值, using the
                            // plan id from the constructor, and tracking happens before the
                            // activity starts.
                            if (!TextUtils.isEmpty(rechargeInfo.getTitle()) && rechargeInfo.getTitle().startsWith("足彩充值")) {
                                EventTracker.track(null, "community_click", "faxq_1_new", "page", mPlanId);
                            }
                            SchemeRouter.startActivity(mContext, intent, mRefer);
                        }
                    }
                }
            });

        }
    }

    /**
     * Implemented by whoever constructs the adapter, to react when a reason row's countdown
     * reaches its end.
     */
    public interface TimeClockListener {
        void onFinish();
    }
}
