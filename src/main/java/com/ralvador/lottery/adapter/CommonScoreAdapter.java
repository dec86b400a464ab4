/*
 * Feeds a RecyclerView with a mixed list of ScoreDetailModel rows, where each model's view_type
 * picks one of three layouts: a match score row (0), a pinned date header (1) or an ad container
 * (2). onCreateViewHolder inflates the holder for that type, and onBindViewHolder sends the model
 * to setScoreData and setTag for match rows, to the header's date formatter, or to the ad
 * container. setScoreData branches on the match status string and hands the full-time score, the
 * half-time and corners line, the extra-time and penalty line and the card counts to helpers that
 * each take a show flag. The list, the lottery tag filter index, the tab id and the lazily built
 * ad request are shared state read during binding. The two click listeners either open the match
 * detail screen or toggle the match as a favourite.
 */
package com.ralvador.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.lib.FavoriteManager;
import com.ralvador.lottery.R;
import com.ralvador.lottery.view.BlinkScoreTimeView;
import com.ralvador.lottery.view.MyColorTextView;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.model.lottery.LotterySettingConfig;
import com.ralvador.news.model.lottery.ScoreDetailModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.NumberUtils;
import com.alvoro.core.TimeUtils;
import com.alvoro.core.DateHelper;
import com.ralvador.news.util.ToastUtils;
import com.ralvador.news.util.ConnectionUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.video.AutoPlay;
import com.ralvador.news.video.SimpleAutoPlay;
import com.ralvador.news.view.AdsContainerView;
import com.alvoro.core.Lang;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements PinnedHeaderAdapter so the sticky-header decoration can ask which view types stay
 * pinned at the top while scrolling; see isPinnedViewType.
 */
public class CommonScoreAdapter extends RecyclerView.Adapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    private static final String TAG = CommonScoreAdapter.class.getSimpleName();
    /**
     * Referrer string passed unchanged as the "msg_refer" extra when DetailClickListener opens the
     * match detail screen.
     */
    private String mRefer;

    /**
     * Keeps the given list by reference rather than copying it, so later changes the caller makes
     * to that list show up after the next notify call.
     */
    public CommonScoreAdapter(Context context, List<ScoreDetailModel> list, String refer) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mScoreList = list;
        this.mRefer = refer;
    }

    /**
     * Used for inflating ad holders, creating tag TextViews, reading resources, showing toasts and
     * checking the network.
     */
    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<ScoreDetailModel> mScoreList;
    /**
     * Shared by both click listeners: while it reads true, every detail or favourite click only
     * shows the "requesting" toast and returns. The code shown here only reads it.
     */
    private AtomicBoolean subscribing = new AtomicBoolean(false);
    /**
     * Index into each match's lottery_tags list that picks the label shown in mMatchNumTv;
     * bindData keeps it below 3.
     */
    private int mFilterIndex = 0;

    /**
     * Replaces the whole list and redraws every row. Filter values of 3 or more fall back to 0, so
     * 5 becomes 0 and row labels come from lottery_tags.get(0); a negative value such as -1 is
     * kept, and setScoreData then shows an empty label.
     */
    public void bindData(List<ScoreDetailModel> list, int filterIndex) {
        mScoreList = list;
        mFilterIndex = filterIndex >= 3 ? 0 : filterIndex;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it skip the adapter's
     * notify calls.
     */
    public List<ScoreDetailModel> getData() {
        return this.mScoreList;
    }

    /**
     * Appends one model and creates the list on first use; a null model is ignored. No notify call
     * happens here, so callers must trigger a refresh to show the new row.
     */
    public void addList(ScoreDetailModel data) {
        if (data != null) {
            if (mScoreList == null)
                mScoreList = new ArrayList<>();
            mScoreList.add(data);
        }
    }

    /**
     * Bulk form of addList: a null or empty list is ignored, and the backing list is created on
     * first use. It does not notify either, so the caller has to refresh the RecyclerView.
     */
    public void addList(List<ScoreDetailModel> list) {
        if (!Lang.isEmpty(list)) {
            if (mScoreList == null)
                mScoreList = new ArrayList<>();
            mScoreList.addAll(list);
        }
    }

    /**
     * A null or empty list counts as zero rows, so the adapter can be attached before any data
     * arrives.
     */
    @Override
    public int getItemCount() {
        return Lang.isEmpty(mScoreList) ? 0 : mScoreList.size();
    }

    /**
     * Returns null instead of throwing for an empty list or an index outside 0 to size-1;
     * onBindViewHolder and getItemViewType rely on this null.
     */
    public ScoreDetailModel getItem(int postion) {
        ScoreDetailModel item = null;
        if (!Lang.isEmpty(mScoreList) && postion < mScoreList.size() && postion >= 0) {
            item = mScoreList.get(postion);
        }
        return item;
    }

    /**
     * Builds the holder for view type 0 (match row), 1 (date header) or 2 (ad container); any
     * other type falls to the default branch and yields a null holder, so the models' view_type
     * must stay within 0 to 2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Full-width, wrap-height params given to the header and ad views, which are inflated
        // without a parent and would otherwise carry no layout params.
        final RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        switch (viewType) {
            case 0:
                // Match row: only the ViewHolder is created here; all data is filled in later by
                // setScoreData and setTag.
                View view = mLayoutInflater.inflate(R.layout.item_tournament_match_score_layout, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
                break;
            case 1:
                View view1 = mLayoutInflater.inflate(R.layout.view_tourname_pinned_section, null);
                view1.setLayoutParams(lp);
                view1.setBackgroundResource(R.color.lib_color_bg2);
                // Header padding values go straight to setPadding, which takes pixels, so 12 and 1
                // are pixel amounts, not dp.
                view1.setPadding(12, 1, 12, 1);
                holder = new DateTitleViewHolder(view1);
                view1.setTag(holder);
                break;
            case 2:
                // Ad row: the inflated root must be an AdsContainerView, because AdsViewHolder
                // casts itemView to that type.
                View view2 = LayoutInflater.from(context).inflate(R.layout.ads_item_type_container, null);
                view2.setLayoutParams(lp);
                holder = new AdsViewHolder(view2);
                view2.setTag(holder);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Binds by view type: match rows get the top divider rule, score data and tags; headers get a
     * formatted date; ad rows get the ad content and an attach listener. A null model, from a
     * position out of range, leaves the holder as it was.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ScoreDetailModel model = getItem(position);

        if (model == null) return;
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder viewHolder = (ViewHolder) holder;
                // The top divider line shows only on the very first row of the list. Since this
                // branch already runs only for view type 0, the inner check passes whenever
                // position is 0: a match at position 0 shows the line, and a match at position 3
                // hides it.
                boolean isFirstPlay = !Lang.isEmpty(mScoreList) && position == 0 ? (getItem(position).getView_type() == 0 ? true : false) : false;
                viewHolder.mTopLine.setVisibility(isFirstPlay ? View.VISIBLE : View.GONE);
                // setScoreData runs before setTag; each one resets its own views, so a recycled
                // holder keeps nothing from the row it showed before.
                setScoreData(viewHolder, model);
                setTag(viewHolder, model);

                break;
            case 1:
                DateTitleViewHolder dateTitleViewHolder = (DateTitleViewHolder) holder;
                dateTitleViewHolder.setTitle(model.getDate_title());
                break;

            case 2:
                final AdsViewHolder viewHolder1 = (AdsViewHolder) holder;
                // Sets up the ad with the lazily built request model, the tab id turned into a
                // string and the no-op autoplay handler; if setTabId was never called, the
                // concatenation yields the text "null".
                viewHolder1.mItemView.setupView(model.getAdsModel(), getAdsRequestModel(), "" + mTabId, position, mAutoPlay, null, null, null);
                View adsView = viewHolder1.mItemView.getChildAt(0);
                // Once the ad view reports it has stayed attached for over one second, the ad
                // model is flagged as shown; detach is ignored. A new listener is built for each
                // bind.
                AdsItemAttachListener listener = new AdsItemAttachListener() {
                    @Override
                    public void onItemAttachOverOneSecond() {
                        // The flag is only set while it is still false, so later attach events for
                        // the same ad leave the model unchanged.
                        if (!model.getAdsModel().isLocal_is_show()) {
                            model.getAdsModel().setLocal_is_show(true);
                        }
                    }

                    @Override
                    public void onItemDetach(long duration) {
                    }
                };
                // The first child of the container can be any of three ad layout classes, each
                // with its own listener method; a child of any other type gets no listener.
                if (adsView instanceof AdsLinearLayout) {
                    AdsLinearLayout linearLayout = (AdsLinearLayout) viewHolder1.mItemView.getChildAt(0);
                    linearLayout.addAdsItemDttachListener(listener);
                } else if (adsView instanceof AdsFrameLayout) {
                    AdsFrameLayout frameLayout = (AdsFrameLayout) adsView;
                    frameLayout.addAdsItemDttachListener(listener);
                } else if (adsView instanceof AdsRelativeLayout) {
                    AdsRelativeLayout adsRelativeLayout = (AdsRelativeLayout) adsView;
                    adsRelativeLayout.addAdsItemDttachListener(listener);
                }

                break;
        }
    }
    /**
     * Uses the model's own view_type as the RecyclerView view type, treating a missing item as 0
     * (a match row).
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ?
                0 : getItem(position).getView_type();
    }

    /**
     * Pinned date header row: the inflated root view is the TextView itself.
     */
    static class DateTitleViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        DateTitleViewHolder(View itemView) {
            super(itemView);
            // The header layout's root must be a TextView for this cast to succeed.
            mTitleTv = (TextView) itemView;
        }

        /**
         * Displays the raw date string after DateHelper.formatDate, using the view's own context.
         */
        void setTitle(String date) {
            mTitleTv.setText(DateHelper.formatDate(mTitleTv.getContext(), date));
        }
    }

    /**
     * Caches every child view of a match row once, so binding never has to call findViewById
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mBgLayout;
        TextView mMatchNameTv;
        TextView mMatchTimeTv;
        TextView mMatchNumTv;
        ImageView mCollectIv;
        LinearLayout mCollectLayout;
        MyColorTextView mPenaltiesTv;
        BlinkScoreTimeView mScoreTimeView;
        TextView mScoreValueTv;
        TextView mHalfScoreValue;
        TextView mTeamARankingTv;
        TextView mTeamANameTv;
        TextView mTeamARedCard;
        TextView mTeamAYellowCard;
        TextView mTeamBRankingTv;
        TextView mTeamBNameTv;
        TextView mTeamBRedCard;
        TextView mTeamBYellowCard;
        LinearLayout mParentLayout;
        TextView mAsiaRate;
        LinearLayout mTagLayout;
        View mLine;
        View mTopLine;
        ImageView mScoreTag;

        ViewHolder(View itemView) {
            super(itemView);
            mBgLayout = (RelativeLayout) itemView.findViewById(R.id.bg_layout);
            mMatchNameTv = (TextView) itemView.findViewById(R.id.tv_match_name);
            mMatchTimeTv = (TextView) itemView.findViewById(R.id.tv_match_time);
            mMatchNumTv = (TextView) itemView.findViewById(R.id.tv_tags_num);
            mCollectIv = (ImageView) itemView.findViewById(R.id.iv_collect);
            mCollectLayout = (LinearLayout) itemView.findViewById(R.id.layout_collect);
            mPenaltiesTv = (MyColorTextView) itemView.findViewById(R.id.tv_penalties);
            mScoreTimeView = (BlinkScoreTimeView) itemView.findViewById(R.id.view_score_time);
            mScoreValueTv = (TextView) itemView.findViewById(R.id.tv_score_value);
            mHalfScoreValue = (TextView) itemView.findViewById(R.id.tv_half_score_value);
            mTeamARankingTv = (TextView) itemView.findViewById(R.id.tv_team_a_ranking);
            mTeamANameTv = (TextView) itemView.findViewById(R.id.tv_team_a_name);
            mTeamARedCard = (TextView) itemView.findViewById(R.id.tv_team_a_red_card);
            mTeamAYellowCard = (TextView) itemView.findViewById(R.id.tv_team_a_yellow_card);
            mTeamBRankingTv = (TextView) itemView.findViewById(R.id.tv_team_b_ranking);
            mTeamBNameTv = (TextView) itemView.findViewById(R.id.tv_team_b_name);
            mTeamBRedCard = (TextView) itemView.findViewById(R.id.tv_team_b_red_card);
            mTeamBYellowCard = (TextView) itemView.findViewById(R.id.tv_team_b_yellow_card);
            mParentLayout = (LinearLayout) itemView.findViewById(R.id.layout_parent);
            mAsiaRate = (TextView) itemView.findViewById(R.id.tv_asia_rate);
            mTagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag_layout);
            mLine = itemView.findViewById(R.id.line);
            mTopLine = itemView.findViewById(R.id.line_top);
            mScoreTag = (ImageView) itemView.findViewById(R.id.score_tag);
        }
    }

    /**
     * Fills every part of a match row from the model. It resets colours, sets the live-stream
     * icon, background, start time, competition name, lottery label, follow state and team names,
     * then chooses score, time, card and odds visibility by status, and finally attaches the
     * detail click listener.
     */
    private void setScoreData(ViewHolder viewHolder, ScoreDetailModel model) {
        if (model == null) return;
        // Team name and divider colours are reset first because holders are recycled; without
        // this, the highlight colours set below for bg_change rows would stay on unrelated rows.
        viewHolder.mTeamANameTv.setTextColor(Color.parseColor("#2b283b"));
        viewHolder.mTeamBNameTv.setTextColor(Color.parseColor("#2b283b"));
        viewHolder.mLine.setBackgroundColor(Color.parseColor("#f1f1f1"));

        // Icon by living_flag: empty or "0" gives the grey arrow, "1" the video-living icon, "2"
        // the animation-living icon. Any other value leaves the icon from the row's previous bind.
        // The "Played" branch below always switches back to the arrow.
        if (TextUtils.isEmpty(model.getLiving_flag()) || "0".equals(model.getLiving_flag())) {
            viewHolder.mScoreTag.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_right_grey3));
        } else if ("1".equals(model.getLiving_flag())) {
            viewHolder.mScoreTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_video_living));
        } else if ("2".equals(model.getLiving_flag())) {
            viewHolder.mScoreTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_animation_living));
        }

        // bg_change of 1 highlights the whole row; target_team then picks which team name gets the
        // highlight text colour, with 1 meaning team A and 2 meaning team B.
        if (model.getBg_change() == 1) {
            viewHolder.mBgLayout.setBackgroundColor(Color.parseColor("#e8f5e8"));
            viewHolder.mLine.setBackgroundColor(Color.parseColor("#b5e6bd"));
            // A target_team value other than 1 or 2 highlights the background only, and both team
            // names keep the colour reset above.
            if (model.getTarget_team() == 1) {
                viewHolder.mTeamANameTv.setTextColor(Color.parseColor("#16B13A"));
            } else if (model.getTarget_team() == 2) {
                viewHolder.mTeamBNameTv.setTextColor(Color.parseColor("#16B13A"));
            }
        } else {
            viewHolder.mBgLayout.setBackgroundResource(R.drawable.lib_selector_item_bg);
        }

        // An empty start_play clears the time text so a recycled row does not keep another match's
        // time.
        if (TextUtils.isEmpty(model.getStart_play())) {
            viewHolder.mMatchTimeTv.setText("");
        } else {
            viewHolder.mMatchTimeTv.setText(TimeUtils.formatStartTime(model.getStart_play()));
        }

        // The competition name shows only when both the competition and its name are present;
        // otherwise it is cleared.
        if (model.getCompetition() != null && !TextUtils.isEmpty(model.getCompetition().getName())) {
            viewHolder.mMatchNameTv.setText(model.getCompetition().getName());
        } else {
            viewHolder.mMatchNameTv.setText("");
        }

        // The competition's colour, when present, replaces the name's text colour. When the colour
        // is empty, the name keeps whatever colour the view already had.
        if (model.getCompetition() != null) {
            if (!TextUtils.isEmpty(model.getCompetition().getColor())) {
                AppUtils.setTextColor(viewHolder.mMatchNameTv, model.getCompetition().getColor());
            }
        } else {
            viewHolder.mMatchNameTv.setText("");
        }

        // The lottery label needs at least three tags and a filter index in 0 to 2. For example,
        // tags ["A","B","C"] with mFilterIndex 1 shows "B", while a list with only two tags shows
        // an empty label.
        if (model.getLottery_tags() != null && model.getLottery_tags().size() >= 3
                && mFilterIndex >= 0 && mFilterIndex < 3) {
            viewHolder.mMatchNumTv.setText((CharSequence) model.getLottery_tags().get(mFilterIndex));
        } else {
            viewHolder.mMatchNumTv.setText("");
        }

        // The favourite icon's selected state mirrors AppUtils' followed-match check. Match_id is
        // parsed as a long here, outside any try block.
        if (AppUtils.isMatchFollowed(Long.valueOf(model.getMatch_id()))) {
            viewHolder.mCollectIv.setSelected(true);
        } else {
            viewHolder.mCollectIv.setSelected(false);
        }
        // A new listener is created per bind so it captures this row's model rather than the one
        // from the holder's previous bind.
        viewHolder.mCollectLayout.setOnClickListener(new CollectClickListener(model));

        // Rankings are shown by default and hidden only when the stored "lottery_setting" config
        // exists and turns rank display off.
        boolean isRankingShow = true;
        LotterySettingConfig config = ConnectionUtils.readConfig("lottery_setting", LotterySettingConfig.class);
        if (config != null) {
            isRankingShow = config.is_rank_show_open();
        }

        if (model.getTeam_A() != null) {
            // A rank such as "3" is shown as "[3]". An empty rank, or rank display turned off,
            // clears the field.
            if (!TextUtils.isEmpty(model.getTeam_A().getRank()) && isRankingShow) {
                viewHolder.mTeamARankingTv.setText("[" + model.getTeam_A().getRank() + "]");
            } else {
                viewHolder.mTeamARankingTv.setText("");
            }
            // Names longer than 8 characters are cut to the first 7 plus "..": "Barcelona" (9
            // characters) becomes "Barcelo..", while an 8-character name is shown whole.
            if (TextUtils.isEmpty(model.getTeam_A().getName())) {
                viewHolder.mTeamANameTv.setText("");
            } else if (model.getTeam_A().getName().length() > 8) {
                viewHolder.mTeamANameTv.setText(model.getTeam_A().getName().substring(0, 7) + "..");
            } else {
                viewHolder.mTeamANameTv.setText(model.getTeam_A().getName());
            }
        }
        if (model.getTeam_B() != null) {
            if (!TextUtils.isEmpty(model.getTeam_B().getRank()) && isRankingShow) {
                viewHolder.mTeamBRankingTv.setText("[" + model.getTeam_B().getRank() + "]");
            } else {
                viewHolder.mTeamBRankingTv.setText("");
            }
            if (TextUtils.isEmpty(model.getTeam_B().getName())) {
                viewHolder.mTeamBNameTv.setText("");
            } else if (model.getTeam_B().getName().length() > 8) {
                viewHolder.mTeamBNameTv.setText(model.getTeam_B().getName().substring(0, 7) + "..");
            } else {
                viewHolder.mTeamBNameTv.setText(model.getTeam_B().getName());
            }
        }

        // Status strings decide the layout. Only Playing and Played show the full-time score with
        // in-play styling, and only Playing shows a ticking minute. Odds appear for every status
        // except Playing and Played.
        if (TextUtils.equals("Fixture", model.getStatus())) {
            viewHolder.mScoreTimeView.setVisibility(View.VISIBLE);
            viewHolder.mScoreTimeView.setText(context.getResources().getString(R.string.lib_lottery_match_fixture), false);
            viewHolder.mScoreTimeView.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            //未开始
            viewHolder.mScoreValueTv.setVisibility(View.VISIBLE);
            viewHolder.mScoreValueTv.setText("VS");
            viewHolder.mScoreValueTv.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            viewHolder.mScoreValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            viewHolder.mScoreValueTv.getPaint().setFakeBoldText(false);

            // Fixture sets the "VS" text directly, matching what setMatchScoreCommonCode(false)
            // would produce, and hides the half-time, extra-time and card rows.
            setHalfMatchScoreCommonCode(false, viewHolder, model);
            setOvertimeGreenPoint(false, viewHolder, model);
            setCardData(false, viewHolder, model);
            viewHolder.mAsiaRate.setVisibility(View.VISIBLE);
            viewHolder.mAsiaRate.setText(model.getOdds());
        } else if (TextUtils.equals("Playing", model.getStatus())) {
            //进行中

            viewHolder.mScoreTimeView.setVisibility(View.VISIBLE);
            // Playing: "HT" shows the half-time label and "PS" the penalty-shootout label, both
            // without blinking; any other period shows the running minute with blinking on.
            if (TextUtils.equals(model.getPeriod(), "HT")) {
                viewHolder.mScoreTimeView.setText(context.getString(R.string.middle_match), false);
            } else if (TextUtils.equals(model.getPeriod(), "PS")) {
                viewHolder.mScoreTimeView.setText(context.getString(R.string.penalty_battle), false);
            } else {
                // Builds the clock text: minute "45" with minute_extra "2" gives "45 + 2". When
                // minute is empty, the extra time is dropped and the text stays empty.
                String timeStr = TextUtils.isEmpty(model.getMinute()) ? "" : model.getMinute();
                if (!TextUtils.isEmpty(timeStr) && !TextUtils.isEmpty(model.getMinute_extra())) {
                    timeStr = timeStr + " + " + model.getMinute_extra();
                }
                viewHolder.mScoreTimeView.setText(timeStr, true);
            }
            viewHolder.mScoreTimeView.setTextColor(context.getResources().getColor(R.color.lib_score_green));

            // A live match shows the full-time score, half-time and corners, the extra-time and
            // penalty line, and card counts.
            setMatchScoreCommonCode(true, viewHolder, model);
            setHalfMatchScoreCommonCode(true, viewHolder, model);
            setOvertimeGreenPoint(true, viewHolder, model);
            setCardData(true, viewHolder, model);

            // Odds are hidden while the match is in play.
            viewHolder.mAsiaRate.setVisibility(View.GONE);
        } else if (TextUtils.equals("Played", model.getStatus())) {
            // A finished match always shows the grey arrow, whatever living_flag chose above.
            viewHolder.mScoreTag.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_right_grey3));
            //已结束
            viewHolder.mScoreTimeView.setVisibility(View.VISIBLE);
            viewHolder.mScoreTimeView.setText(context.getResources().getString(R.string.lib_lottery_match_played), false);
            viewHolder.mScoreTimeView.setTextColor(context.getResources().getColor(R.color.lib_score_gray));

            setMatchScoreCommonCode(true, viewHolder, model);
            // These three calls must come after setMatchScoreCommonCode, which sets the live
            // styling; placed before it, a finished score would be drawn in the live colour.
            viewHolder.mScoreValueTv.setTextColor(context.getResources().getColor(R.color.lib_score_red));
            viewHolder.mScoreValueTv.getPaint().setFakeBoldText(true);
            viewHolder.mScoreValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            setHalfMatchScoreCommonCode(true, viewHolder, model);
            setOvertimeGreenPoint(true, viewHolder, model);
            setCardData(true, viewHolder, model);
            viewHolder.mAsiaRate.setVisibility(View.GONE);
        } else if (TextUtils.equals("Postponed", model.getStatus())) {
            //推迟
            viewHolder.mScoreTimeView.setVisibility(View.VISIBLE);
            viewHolder.mScoreTimeView.setText(context.getResources().getString(R.string.lib_lottery_match_delay), false);
            viewHolder.mScoreTimeView.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            setMatchScoreCommonCode(false, viewHolder, model);
            setHalfMatchScoreCommonCode(false, viewHolder, model);
            setOvertimeGreenPoint(false, viewHolder, model);
            setCardData(false, viewHolder, model);
            viewHolder.mAsiaRate.setVisibility(View.VISIBLE);
            viewHolder.mAsiaRate.setText(model.getOdds());
        } else if (TextUtils.equals("Cancelled", model.getStatus())) {
            //取消
            viewHolder.mScoreTimeView.setVisibility(View.VISIBLE);
            viewHolder.mScoreTimeView.setText(context.getResources().getString(R.string.lib_lottery_match_cancel), false);
            viewHolder.mScoreTimeView.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            // Cancelled shows "VS" through the false flag, then overrides its size to 17dp. It
            // still shows half-time, corners and card counts, but no extra-time line.
            setMatchScoreCommonCode(false, viewHolder, model);

            // Grey non-bold styling applied after the common code, so a cancelled row never keeps
            // another state's colours.
            viewHolder.mScoreValueTv.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            viewHolder.mScoreValueTv.getPaint().setFakeBoldText(false);
            viewHolder.mScoreValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            setHalfMatchScoreCommonCode(true, viewHolder, model);
            setOvertimeGreenPoint(false, viewHolder, model);
            setCardData(true, viewHolder, model);
            viewHolder.mAsiaRate.setVisibility(View.VISIBLE);
            viewHolder.mAsiaRate.setText(model.getOdds());
        } else if (TextUtils.equals("Suspended", model.getStatus())) {
            //暂停
            viewHolder.mScoreTimeView.setVisibility(View.VISIBLE);
            viewHolder.mScoreTimeView.setText(context.getResources().getString(R.string.lib_lottery_match_stop), false);
            viewHolder.mScoreTimeView.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            // Suspended shows the score recorded so far, as Played does, but restyles it grey and
            // non-bold and keeps odds visible.
            setMatchScoreCommonCode(true, viewHolder, model);

            viewHolder.mScoreValueTv.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            viewHolder.mScoreValueTv.getPaint().setFakeBoldText(false);
            viewHolder.mScoreValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            setHalfMatchScoreCommonCode(true, viewHolder, model);
            setOvertimeGreenPoint(false, viewHolder, model);
            setCardData(true, viewHolder, model);
            viewHolder.mAsiaRate.setVisibility(View.VISIBLE);
            viewHolder.mAsiaRate.setText(model.getOdds());
        } else if (TextUtils.equals("Uncertain", model.getStatus())) {
            //不确定
            viewHolder.mScoreTimeView.setVisibility(View.VISIBLE);
            viewHolder.mScoreTimeView.setText(context.getResources().getString(R.string.lib_lottery_match_uncertain), false);
            viewHolder.mScoreTimeView.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            setMatchScoreCommonCode(false, viewHolder, model);
            setHalfMatchScoreCommonCode(false, viewHolder, model);
            setOvertimeGreenPoint(false, viewHolder, model);
            setCardData(false, viewHolder, model);
            viewHolder.mAsiaRate.setVisibility(View.VISIBLE);
            viewHolder.mAsiaRate.setText(model.getOdds());
        } else {
            // An unknown status hides the time view with INVISIBLE, so its space stays in the row,
            // and otherwise shows the same "VS" layout as a fixture.
            viewHolder.mScoreTimeView.setVisibility(View.INVISIBLE);
            setMatchScoreCommonCode(false, viewHolder, model);
            setHalfMatchScoreCommonCode(false, viewHolder, model);
            setOvertimeGreenPoint(false, viewHolder, model);
            setCardData(false, viewHolder, model);
            viewHolder.mAsiaRate.setVisibility(View.VISIBLE);
            viewHolder.mAsiaRate.setText(model.getOdds());
        }

        // The detail listener is set last, once per bind, replacing the one left on a recycled
        // holder.
        viewHolder.mParentLayout.setOnClickListener(new DetailClickListener(model));
    }

    /**
     * Rebuilds the row's tag badges from the model's tags list: each tag becomes a small TextView
     * with a one-pixel rounded border and text in the tag's colour.
     */
    private void setTag(ViewHolder viewHolder, ScoreDetailModel model) {
        // Clears the old badges first; otherwise badges would pile up each time a recycled holder
        // is bound again.
        viewHolder.mTagLayout.removeAllViews();
        if (model.getTags() == null || model.getTags().isEmpty()) return;
        for (ScoreDetailModel.TagsEntity tagsEntity : model.getTags()) {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            GradientDrawable bg = new GradientDrawable();
            // Color.parseColor throws IllegalArgumentException for a tag_color it cannot parse,
            // which would stop the bind of this row.
            bg.setStroke(1, Color.parseColor(tagsEntity.getTag_color()));
            bg.setCornerRadius(2);
            textView.setBackground(bg);
            textView.setText(tagsEntity.getTag());
            textView.setTextColor(Color.parseColor(tagsEntity.getTag_color()));
            // Horizontal padding of 2dp and a 5dp left margin are converted to pixels through
            // DensityUtils, so badges keep the same spacing on any screen density.
            textView.setPadding(DensityUtils.dip2px(context, 2), 0, DensityUtils.dip2px(context, 2), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
            viewHolder.mTagLayout.addView(textView, params);
        }
    }

    /**
     * Shows the extra-time, penalty and "ags" scores in mPenaltiesTv. Each kind is added only when
     * both teams have a value, in that order, each preceded by a space. The bracketed "(a:b)"
     * forms, plus a colour chosen by status, go to setSpecifiedTextsColors.
     */
    private void setOvertimeGreenPoint(boolean isShow, ViewHolder viewHolder, ScoreDetailModel mTypeModel) {
        if (isShow) {
            // The line stays hidden only when all six values are empty. If just one team has a
            // value of some kind, the view becomes visible but that kind adds no text.
            if (TextUtils.isEmpty(mTypeModel.getTeam_A().getPs()) && TextUtils.isEmpty(mTypeModel.getTeam_B().getPs())
                    && TextUtils.isEmpty(mTypeModel.getTeam_A().getEts()) && TextUtils.isEmpty(mTypeModel.getTeam_B().getEts())
                    && TextUtils.isEmpty(mTypeModel.getTeam_A().getAgs()) && TextUtils.isEmpty(mTypeModel.getTeam_B().getAgs())
                    ) {
                viewHolder.mPenaltiesTv.setVisibility(View.GONE);
            } else {
                viewHolder.mPenaltiesTv.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                String match1String = "";
                String match2String = "";
                String match3String = "";
                // Extra-time scores A "1" and B "0" add the formatted overtime string and set
                // match1String to "(1:0)".
                if (!TextUtils.isEmpty(mTypeModel.getTeam_A().getEts()) && !TextUtils.isEmpty(mTypeModel.getTeam_B().getEts())) {
                    String teamA = TextUtils.isEmpty(mTypeModel.getTeam_A().getEts()) ? " " : mTypeModel.getTeam_A().getEts();
                    String teamB = TextUtils.isEmpty(mTypeModel.getTeam_B().getEts()) ? " " : mTypeModel.getTeam_B().getEts();
                    builder.append(" ").append(String.format(context.getResources()
                            .getString(R.string.lib_lottery_match_status_overtime), teamA, teamB));
                    match1String = "(" + teamA + ":" + teamB + ")";
                }

                // Penalty scores follow the same pattern into match2String; with no extra-time
                // piece before them, the builder simply starts with this one.
                if (!TextUtils.isEmpty(mTypeModel.getTeam_A().getPs()) && !TextUtils.isEmpty(mTypeModel.getTeam_B().getPs())) {
                    String teamA = TextUtils.isEmpty(mTypeModel.getTeam_A().getPs()) ? " " : mTypeModel.getTeam_A().getPs();
                    String teamB = TextUtils.isEmpty(mTypeModel.getTeam_B().getPs()) ? " " : mTypeModel.getTeam_B().getPs();
                    builder.append(" ").append(String.format(context.getResources()
                            .getString(R.string.lib_lottery_match_status_hit_score), teamA, teamB));
                    match2String = "(" + teamA + ":" + teamB + ")";

                }

                // The third kind, read from getAgs, fills match3String. Any kind that is missing
                // leaves its string empty when passed on below.
                if (!TextUtils.isEmpty(mTypeModel.getTeam_A().getAgs()) && !TextUtils.isEmpty(mTypeModel.getTeam_B().getAgs())) {
                    String teamA = TextUtils.isEmpty(mTypeModel.getTeam_A().getAgs()) ? " " : mTypeModel.getTeam_A().getAgs();
                    String teamB = TextUtils.isEmpty(mTypeModel.getTeam_B().getAgs()) ? " " : mTypeModel.getTeam_B().getAgs();
                    builder.append(" ").append(String.format(context.getResources()
                            .getString(R.string.lib_lottery_match_status_bout2_score), teamA, teamB));
                    match3String = "(" + teamA + ":" + teamB + ")";

                }
                viewHolder.mPenaltiesTv.setText(builder.toString());
                // Live matches use the theme colour for the highlighted scores; any other status
                // uses the fixed parsed colour.
                int matchColor = mTypeModel.getStatus().equals("Playing") ? context.getResources().getColor(R.color.theme_color) : Color.parseColor("#da433f");
                // Passes the complete text and the three bracketed pieces together, so
                // MyColorTextView receives both the string and the parts it should colour.
                viewHolder.mPenaltiesTv.setSpecifiedTextsColors(builder.toString(), match1String, match2String, match3String, matchColor);
            }

        } else {
            // A false flag always hides the line, whatever data the model holds.
            viewHolder.mPenaltiesTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the half-time score and corners in one line. Each pair appears only when both teams
     * have a value; corners are preceded by a space.
     */
    private void setHalfMatchScoreCommonCode(boolean isShow, ViewHolder viewHolder, ScoreDetailModel mTypeModel) {
        if (isShow) {
            // Hidden when half-time and corner values are all empty for both teams; with any
            // single value present, the view becomes visible.
            if (TextUtils.isEmpty(mTypeModel.getTeam_A().getHts()) && TextUtils.isEmpty(mTypeModel.getTeam_B().getHts())
                    && TextUtils.isEmpty(mTypeModel.getTeam_A().getCorners()) && TextUtils.isEmpty(mTypeModel.getTeam_B().getCorners())) {
                viewHolder.mHalfScoreValue.setVisibility(View.GONE);
            } else {
                viewHolder.mHalfScoreValue.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                // Half-time scores A "1" and B "0" produce the formatted half-score string;
                // corners are appended after it when both sides have them.
                if (!TextUtils.isEmpty(mTypeModel.getTeam_A().getHts()) && !TextUtils.isEmpty(mTypeModel.getTeam_B().getHts())) {
                    String teamA = TextUtils.isEmpty(mTypeModel.getTeam_A().getHts()) ? " " : mTypeModel.getTeam_A().getHts();
                    String teamB = TextUtils.isEmpty(mTypeModel.getTeam_B().getHts()) ? " " : mTypeModel.getTeam_B().getHts();
                    builder.append(String.format(context.getResources()
                            .getString(R.string.lib_lottery_half_score), teamA, teamB));
                }

                // If half-time is missing but corners are present, the text begins with the space
                // added before the corner string.
                if (!TextUtils.isEmpty(mTypeModel.getTeam_A().getCorners()) && !TextUtils.isEmpty(mTypeModel.getTeam_B().getCorners())) {
                    String teamA = TextUtils.isEmpty(mTypeModel.getTeam_A().getCorners()) ? " " : mTypeModel.getTeam_A().getCorners();
                    String teamB = TextUtils.isEmpty(mTypeModel.getTeam_B().getCorners()) ? " " : mTypeModel.getTeam_B().getCorners();
                    builder.append(" ").append(String.format(context.getResources()
                            .getString(R.string.lib_lottery_match_status_corner), teamA, teamB));
                }
                viewHolder.mHalfScoreValue.setText(builder.toString());
            }
        } else {
            viewHolder.mHalfScoreValue.setVisibility(View.GONE);
        }
    }

    /**
     * With the flag on, shows the full-time score as "a : b" in the live styling. With it off,
     * shows a grey 14dp non-bold "VS". Callers restyle the text afterwards for states that are
     * finished, cancelled or suspended.
     */
    private void setMatchScoreCommonCode(boolean isShow, ViewHolder viewHolder, ScoreDetailModel mTypeModel) {
        if (isShow) {
            // When neither team has a full-time value, INVISIBLE keeps the score's space in the
            // row, so the team names do not shift.
            if (TextUtils.isEmpty(mTypeModel.getTeam_A().getFs()) && TextUtils.isEmpty(mTypeModel.getTeam_B().getFs())) {
                viewHolder.mScoreValueTv.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.mScoreValueTv.setVisibility(View.VISIBLE);
                // Each side goes through NumberUtils.formatNumber, and a missing side becomes a
                // space: A "2" with B empty gives "2 :  ".
                String teamA = TextUtils.isEmpty(mTypeModel.getTeam_A().getFs()) ? " " : NumberUtils.formatNumber(mTypeModel.getTeam_A().getFs());
                String teamB = TextUtils.isEmpty(mTypeModel.getTeam_B().getFs()) ? " " : NumberUtils.formatNumber(mTypeModel.getTeam_B().getFs());
                viewHolder.mScoreValueTv.setText(teamA + " : " + teamB);

                // Live styling is green, bold and 17dp; Played, Cancelled and Suspended overwrite
                // it right after this call.
                viewHolder.mScoreValueTv.setTextColor(context.getResources().getColor(R.color.lib_score_green));
                viewHolder.mScoreValueTv.getPaint().setFakeBoldText(true);
                viewHolder.mScoreValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

            }
        } else {
            // "VS" mode must reset colour, weight and size too, because a recycled holder may
            // still carry bold 17dp score styling.
            viewHolder.mScoreValueTv.setVisibility(View.VISIBLE);
            viewHolder.mScoreValueTv.setText("VS");
            viewHolder.mScoreValueTv.setTextColor(context.getResources().getColor(R.color.lib_score_gray));
            viewHolder.mScoreValueTv.getPaint().setFakeBoldText(false);
            viewHolder.mScoreValueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Shows the red and yellow card counts for each team. A zero or empty count hides that badge.
     * Yellow badges are also subject to the stored setting, and a false flag makes all four badges
     * INVISIBLE.
     */
    private void setCardData(boolean isShow, ViewHolder viewHolder, ScoreDetailModel mTypeModel) {
        if (isShow) {
            boolean isShowYellow = true;
            // Yellow cards are shown by default and hidden only when the "lottery_setting" config
            // exists and turns them off.
            LotterySettingConfig config = ConnectionUtils.readConfig("lottery_setting", LotterySettingConfig.class);
            if (config != null) {
                isShowYellow = config.is_yellow_show_open();
            }
            // Visibility is preset here, and each count check below then sets its final value.
            viewHolder.mTeamARedCard.setVisibility(View.VISIBLE);
            viewHolder.mTeamAYellowCard.setVisibility(isShowYellow ? View.VISIBLE : View.GONE);
            // A non-zero red count such as "2" shows the number. With no count, Playing and Played
            // use GONE to drop the badge's space, and any other status uses INVISIBLE to keep it.
            if (!isScore0(mTypeModel.getTeam_A().getRc()) && !TextUtils.isEmpty(mTypeModel.getTeam_A().getRc())) {
                viewHolder.mTeamARedCard.setVisibility(View.VISIBLE);
                viewHolder.mTeamARedCard.setText(NumberUtils.formatNumber(mTypeModel.getTeam_A().getRc()));
            } else if (mTypeModel.getStatus().equals("Playing") || mTypeModel.getStatus().equals("Played")) {
                viewHolder.mTeamARedCard.setVisibility(View.GONE);
            } else {
                viewHolder.mTeamARedCard.setVisibility(View.INVISIBLE);
            }

            // A non-zero yellow count shows only when the setting allows it; with no count, the
            // badge becomes INVISIBLE whatever the status.
            if (!isScore0(mTypeModel.getTeam_A().getYc()) && !TextUtils.isEmpty(mTypeModel
                    .getTeam_A().getYc())) {
                viewHolder.mTeamAYellowCard.setVisibility(isShowYellow ? View.VISIBLE : View.GONE);
                viewHolder.mTeamAYellowCard.setText(NumberUtils.formatNumber(mTypeModel.getTeam_A().getYc()));
            } else {
                // INVISIBLE still takes layout space, so team A's name keeps the same position
                // whether or not it has yellow cards.
                viewHolder.mTeamAYellowCard.setVisibility(View.INVISIBLE);
            }

            viewHolder.mTeamBRedCard.setVisibility(View.VISIBLE);
            viewHolder.mTeamBYellowCard.setVisibility(isShowYellow ? View.VISIBLE : View.GONE);
            if (!isScore0(mTypeModel.getTeam_B().getRc()) && !TextUtils.isEmpty(mTypeModel.getTeam_B().getRc())) {
                viewHolder.mTeamBRedCard.setVisibility(View.VISIBLE);
                viewHolder.mTeamBRedCard.setText(NumberUtils.formatNumber(mTypeModel.getTeam_B().getRc()));
            } else if (mTypeModel.getStatus().equals("Playing") || mTypeModel.getStatus().equals("Played")) {
                viewHolder.mTeamBRedCard.setVisibility(View.GONE);
            } else {
                viewHolder.mTeamBRedCard.setVisibility(View.INVISIBLE);
            }
            // Team B follows team A's rules; with no yellow count, INVISIBLE is the value that
            // takes effect.
            if (!isScore0(mTypeModel.getTeam_B().getYc()) && !TextUtils.isEmpty(mTypeModel.getTeam_B().getYc())) {
                viewHolder.mTeamBYellowCard.setVisibility(isShowYellow ? View.VISIBLE : View.GONE);
                viewHolder.mTeamBYellowCard.setText(NumberUtils.formatNumber(mTypeModel.getTeam_B().getYc()));
            } else {
                viewHolder.mTeamBYellowCard.setVisibility(View.GONE);
                viewHolder.mTeamBYellowCard.setVisibility(View.INVISIBLE);
            }
        } else {
            // All four badges become INVISIBLE rather than GONE, so rows without card data keep
            // the same layout as rows with it.
            viewHolder.mTeamARedCard.setVisibility(View.INVISIBLE);
            viewHolder.mTeamAYellowCard.setVisibility(View.INVISIBLE);
            viewHolder.mTeamBRedCard.setVisibility(View.INVISIBLE);
            viewHolder.mTeamBYellowCard.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Treats a value as zero when NumberUtils.formatNumber returns exactly "0". setCardData uses
     * it to hide card badges with a zero count.
     */
    private boolean isScore0(String value) {
        boolean isScore0 = true;
        if (!NumberUtils.formatNumber(value).equals("0")) {
            isScore0 = false;
        }
        return isScore0;
    }

    /**
     * Only date header rows (type 1) are pinned by the sticky-header decoration; match and ad rows
     * scroll normally.
     */
    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 1;
    }

    /**
     * Holder for ad rows; the inflated root itself is the AdsContainerView that onBindViewHolder
     * fills.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsContainerView mItemView;

        public AdsViewHolder(View itemView) {
            super(itemView);
            mItemView = (AdsContainerView) itemView;
        }
    }

    /**
     * Opens the match detail screen for its model. Every return path calls onClickEventExit, so
     * each onClickEventEnter is matched by an exit; any new early return must keep that pairing.
     */
    @NBSInstrumented
    class DetailClickListener implements View.OnClickListener {
        ScoreDetailModel model;

        public DetailClickListener(ScoreDetailModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Checks run in order: a pending request, a missing model, no network, then an empty
            // match id. Only the pending-request and no-network cases show a toast; the others
            // return silently.
            if (subscribing.get()) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.requsting));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (model == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!NetworkUtils.isConnected(context)) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.please_connect_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(model.getMatch_id())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // A match id that is not a valid long makes parseLong throw; the catch prints the
            // stack trace and the screen does not open.
            try {
                long mid = Long.parseLong(model
                        .getMatch_id());
                // Routes by ARouter path and passes the parsed match id, the fixed detail type 4,
                // anchor set to false and the adapter's referrer as extras.
                ARouter.getInstance().build("/match/TournamentDetail")
                        .withBoolean("anchor", false)
                        .withLong("TOURNAMENT_ID_KEY", mid)
                        .withInt("detail_type", 4)
                        .withString("msg_refer", mRefer)
                        .navigation();

            } catch (Exception e) {
                e.printStackTrace();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Toggles whether its model's match is a favourite, with the same guards and enter/exit
     * pairing as DetailClickListener.
     */
    @NBSInstrumented
    class CollectClickListener implements View.OnClickListener {
        ScoreDetailModel model;

        public CollectClickListener(ScoreDetailModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (subscribing.get()) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.requsting));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (model == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!NetworkUtils.isConnected(context)) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.please_connect_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (TextUtils.isEmpty(model.getMatch_id())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            try {
                // Toggles favorite status, updating both the local favorites and FavoriteManager so
                // the two stay in step.
                if (AppUtils.isMatchFollowed(Long.valueOf(model.getMatch_id()))) {
                    AppUtils.removeFavMatch(context, Long.parseLong(model
                            .getMatch_id()), "");
                    FavoriteManager.removeFavorite(context, Long.parseLong(model.getMatch_id()));
                } else {
                    // The favourite record carries the raw match id string and an empty type,
                    // matching the empty type passed to AppUtils.addFavMatch.
                    FavModel mfav = new FavModel();
                    mfav.id = model.getMatch_id();
                    mfav.type = "";
                    AppUtils.addFavMatch(context, Long.parseLong(model
                            .getMatch_id()), "");
                    FavoriteManager.addFavorite(context, mfav);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Tab id used both when building the ad request and, as a string, in each ad setup call.
     */
    private String mTabId;

    /**
     * Call this before any ad row is bound: the ad request model captures the tab id once when it
     * is built and does not read later changes.
     */
    public void setTabId(String tabId) {
        mTabId = tabId;
    }

    private AdsRequestModel mAdsRequestModel;

    /**
     * Built once on first use and reused for every ad row. Its first argument is an empty string
     * and the second the fixed code "13".
     */
    private AdsRequestModel getAdsRequestModel() {
        if (mAdsRequestModel == null) {
            mAdsRequestModel = new AdsRequestModel("", "13", mTabId);
        }
        return mAdsRequestModel;
    }

    private List<Integer> mReportShow = new ArrayList<>();

    /**
     * Autoplay handler passed to ad setup whose callbacks all do nothing, so ads in this list get
     * no scroll-driven play or stop.
     */
    private SimpleAutoPlay mAutoPlay = new SimpleAutoPlay() {
        @Override
        public void scrollInPlay() {
        }

        @Override
        public void scrollOutStop(int position) {
        }

        @Override
        public void scrollOutStop(int position, int first, int last) {
        }

        @Override
        public void notifyItemChanged(int position) {
        }
    };
}
