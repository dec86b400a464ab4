/*
 * Renders a home-feed block of matches into the ViewGroup passed as the holder's item view. It
 * chooses one of three layouts: a program card, a single-match card, or rows of two matches each.
 * setMatchMap groups the incoming entities into pairs and calls updateMatchView, which picks the
 * layout from the grouped data. updateMatchView records its choice as an Integer tag on that
 * group, so a later single-match refresh can rebind views in place. The single-match card may
 * start a MatchCountDownTimer that rewrites the start-time text each second and calls
 * updateMatchView again when it reaches zero. Each card gets a click listener that logs the click
 * and navigates with the stored tab id and referer.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.util.DensityUtil;
import com.ralvador.core.AppCore;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ClickStatUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 首页比赛View
 */
public class MatchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for inflating layouts, reading resources and strings, and as the navigation context on
     * click.
     */
    private Context mContext;

    private String mRefer;//来源

    /**
     * Tab id sent with every click record made by MatchClickListener.
     */
    private Long mTabId;

    /**
     * The group every card is added to and removed from. Its tag holds the current layout mode: 1
     * for the program card, 2 for the single card, 3 for double rows, and null when empty.
     */
    private ViewGroup mView;

    /**
     * Cached from mContext in init. setValue uses it interchangeably with mContext.getResources().
     */
    private Resources resources;

    /**
     * Only one timer is held at a time. It is cancelled and nulled before a single-match rebind,
     * by stopTimer, and when a fixture falls outside the countdown window.
     */
    public MatchCountDownTimer countDownTimer;

    /**
     * Inflated once and reused while the mode tag stays 2. The TextView and ImageView fields below
     * are looked up from it.
     */
    public View matchView;//单场比赛视图

    /**
     * 单场比赛比分的view
     */
    public TextView leagueName;

    public TextView fs_a_name;

    public TextView fs_b_name;

    public TextView status;

    public TextView point;

    public TextView minute;

    public TextView start_time;

    public TextView icon_living;

    public ImageView fs_a_ico;

    public ImageView fs_b_ico;

    /**
     * Shows score_info, with its "|" separators drawn as an image.
     */
    public TextView tv_penalties;
    /**
     * Made visible or gone from showBottomDivider on every single-match bind.
     */
    public View bottomDivider;

    /**
     * Set by every setMatchMap call, even one with an empty list. It decides whether a bottom
     * divider is shown in each of the three layouts.
     */
    private boolean showBottomDivider;

    /**
     * Entities in input order, grouped two per inner list, with a possible final group of one.
     * Rebuilt by setMatchMap and read by every render path.
     */
    private List<List<MatchEntity>> matchMap = new ArrayList<>();

    /**
     * Parses start_play strings; its zone is set to UTC right before each parse. One instance is
     * shared by setShowViewData, getSinGleMatch and isCountDown, and SimpleDateFormat is not
     * thread-safe, so all use must stay on one thread.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


    /**
     * Formats parsed start times as hour:minute in the device's default zone. For example, a UTC
     * start of 12:30:00 shows as 20:30 on a UTC+8 device.
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Passes the parent as the holder's item view, with the two-line flag defaulting to true.
     */
    public MatchViewHolder(ViewGroup parent, Context context, Long tabId, String referer) {
        super(parent);
        init(parent,context,tabId,referer,true);
    }

    /**
     * Same as the other constructor, with the two-line flag given explicitly.
     */
    public MatchViewHolder(ViewGroup parent, Context context, Long tabId, String referer, boolean twoLined) {
        super(parent);
        init(parent,context,tabId,referer,twoLined);
    }


    /**
     * Only stores the arguments; nothing is drawn until setMatchMap runs.
     */
    private void init(ViewGroup parent, Context context, Long tabId, String referer, boolean twoLined) {
        mView = parent;
        mRefer = referer;
        mTabId = tabId;
        mContext = context;
        resources = mContext.getResources();
    }

    /**
     * Rebuilds matchMap from the list, skipping null entries, then redraws. For example, [a, b,
     * null, c] gives [[a, b], [c]] and [a] gives [[a]]. A null or empty list clears and redraws
     * only if something was shown before; otherwise the view is left untouched.
     */
    public void setMatchMap(List<MatchEntity> matchList, boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
        if(matchList!=null&&matchList.size()>0){
            List<MatchEntity> current = new ArrayList<>();
            matchMap.clear();
            for (int i=0; i<matchList.size();i++) {
                MatchEntity matchEntity = matchList.get(i);
                if (matchEntity != null) {
                    current.add(matchEntity);

                    // Closes a group once it holds two entities and starts a new one.
                    if (current.size() == 2) {
                        matchMap.add(current);
                        current = new ArrayList<>();
                    }
                }
            }

            // An odd count of non-null entities leaves a final group of one.
            if (current.size() > 0) {
                matchMap.add(current);
            }
            updateMatchView();
        }else if(!matchMap.isEmpty()){
            matchMap.clear();
            updateMatchView();
        }
    }
    /**
     * Picks the layout from matchMap by checking, in order: empty clears the group; a first entity
     * whose relate_type is "program" gives the program card; a first group holding exactly one
     * entity gives the single card; anything else gives double rows. Because groups fill two at a
     * time, the single card appears only when exactly one non-null entity was passed. The
     * countdown timer also calls this when it reaches zero.
     */
    public void updateMatchView() {
        if(matchMap == null || matchMap.isEmpty()){
            mView.removeAllViews();
            mView.setTag(null);
        }else if (matchMap.size()>0 && matchMap.get(0) != null && matchMap.get(0).size()>0 && matchMap.get(0).get(0) != null && !TextUtils.isEmpty(matchMap.get(0).get(0).relate_type) && matchMap.get(0).get(0).relate_type.equals("program")) {
            setShowViewData(mView);
            mView.setTag(1);
        } else if (matchMap.size()>0 && matchMap.get(0) != null && matchMap.get(0).size() == 1 && matchMap.get(0).get(0) != null) {
            // Cancels any running countdown first, so getSinGleMatch starts a fresh timer only if
            // the fixture is still inside the countdown window.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            MatchEntity entity = matchMap.get(0).get(0);
            // When the single card is already showing, rebinds the cached matchView in place
            // instead of inflating a new one. The cast requires the tag to be an Integer.
            if (mView.getTag() != null && (int) mView.getTag() == 2) {
                if (entity == null) {
                    mView.removeAllViews();
                } else {
                    getSinGleMatch(entity, false);
                }
            } else {
                // Coming from another mode or from nothing, replaces all children with a newly
                // inflated card and marks mode 2.
                mView.removeAllViews();
                mView.addView(getSinGleMatch(entity, true));
                mView.setTag(2);
            }
        } else {
            setGameViewData(mView);
            mView.setTag(3);
        }
    }



    /**
     * 展示性事件
     */
    private void setShowViewData(ViewGroup parent){
        // Builds the program card from the first entity only. Each call inflates a new layout, so
        // no state carries over from an earlier bind, and the status branches below set only the
        // views they need.
        if(matchMap!=null&&matchMap.size()>0) {
            MatchEntity entity = matchMap.get(0).get(0);
            parent.removeAllViews();
            // Inflating with a null root drops the XML root's layout_ attributes, so addView
            // applies the parent's default layout params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.news_show, null);
            NewsViewHolders.ShowViewHolder holder = new NewsViewHolders.ShowViewHolder(view);
            Uri uri = AppUtils.parseUri(entity.program_logo);
            holder.team_a_ico.setImageURI(uri);
            holder.background.setImageURI(AppUtils.parseUri(entity.program_background));
            holder.today_item_competition_name.setText(entity.program_name);
            holder.today_item_competition_name.setTextColor(mContext.getResources().getColor(R.color.show));
            holder.today_item_competition_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Playing shows the online count and summary and hides the start time. live_mark
            // becomes a live badge when web living is on, or a plain in-progress label otherwise.
            if ("Playing".equals(entity.getStatus())) {
                holder.online_count.setVisibility(View.VISIBLE);
                holder.present.setVisibility(View.VISIBLE);
                holder.present.setText(entity.program_summary);
                holder.today_item_start_time.setVisibility(View.GONE);
                holder.today_item_competition_name.setTextColor(mContext.getResources().getColor(R.color.title));
                holder.online_count.setText(entity.online_num);
                if ("true".equals(entity.getWebLivingFlag())) {
                    Drawable dr = mContext.getResources().getDrawable(R.drawable.video_play_icon_white);
                    // Bounds are set in px converted from dp because setCompoundDrawables, unlike
                    // the WithIntrinsicBounds variant, draws at the drawable's own bounds.
                    int width = DensityUtils.dpToPx(mContext, 7);
                    int height = DensityUtils.dpToPx(mContext, 8);
                    dr.setBounds(new Rect(0, 0, width, height));
                    holder.live_mark.setCompoundDrawables(dr, null, null, null);
                    holder.live_mark.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
                    holder.live_mark.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.live_mark.setText(mContext.getString(R.string.match_live_playing));
                    holder.live_mark.setVisibility(View.VISIBLE);
                    holder.live_mark.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 4));
                } else {
                    holder.live_mark.setVisibility(View.VISIBLE);
                    holder.live_mark.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.live_mark.setText("进行中");
                    holder.live_mark.setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
                    holder.live_mark.setBackgroundResource(0);
                }
            } else if ("Played".equals(entity.getStatus())) {
                // Played replaces the online count with a finished label and hides the start time
                // and summary.
                holder.online_count.setVisibility(View.VISIBLE);
                holder.online_count.setText(mContext.getString(R.string.news_show_finish));
                holder.today_item_start_time.setVisibility(View.GONE);
                holder.present.setVisibility(View.GONE);

                // With a replay video, live_mark shows the finished label with a video icon.
                // Without one, live_mark hides and the summary is shown instead.
                if ("true".equals(entity.getVideoFlag())) {
                    Drawable dr = mContext.getResources().getDrawable(R.drawable.icon_video_pressed);
                    int width = DensityUtils.dpToPx(mContext, 21);
                    int height = DensityUtils.dpToPx(mContext, 11);
                    dr.setBounds(new Rect(0, 0, width, height));
                    holder.live_mark.setCompoundDrawables(dr, null, null, null);
                    holder.live_mark.setBackgroundResource(0);
                    holder.live_mark.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.live_mark.setText(mContext.getString(R.string.finished));
                    holder.live_mark.setVisibility(View.VISIBLE);
                    holder.live_mark.setCompoundDrawablePadding(0);
                } else {
                    holder.live_mark.setVisibility(View.GONE);
                    holder.present.setVisibility(View.VISIBLE);
                    holder.present.setText(entity.program_summary);
                }

            } else if ("Fixture".equals(entity.getStatus())) {
                // Kept as the raw string so it is still displayed, unchanged, if parsing fails
                // below.
                String start_play = entity.getStart_play();
                holder.today_item_start_time.setVisibility(View.VISIBLE);
                holder.online_count.setVisibility(View.GONE);
                holder.live_mark.setVisibility(View.GONE);
                if (TextUtils.isEmpty(entity.program_summary)) {
                    // INVISIBLE rather than GONE keeps the summary's space in the layout.
                    holder.present.setVisibility(View.INVISIBLE);
                } else {
                    holder.present.setVisibility(View.VISIBLE);
                    holder.present.setText(entity.program_summary);
                }

                try {
                    // Parses as UTC, then re-formats in the local zone through localFormater.
                    utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = utcFormater.parse(entity.getStart_play());
                    start_play = localFormater.format(date.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.today_item_start_time.setText(start_play);
                holder.today_item_competition_name.setText(entity.program_name);

                // A living icon on the right of the name marks fixtures that have a web stream.
                if ("true".equals(entity.getWebLivingFlag())) {
                    holder.today_item_competition_name.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.living), null);
                } else {
                    holder.today_item_competition_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

            }
            // The click target uses the same first entity the card was built from.
            view.setOnClickListener(new MatchClickListener(matchMap.get(0).get(0)));
            view.setBackgroundResource(R.drawable.news_item_selector_bg);
            parent.addView(view);
            //detect empty
            if (parent.getChildCount() > 0) {
                // Inserts a 6dp divider at the top of the group. The optional bottom divider
                // reuses the same LayoutParams object.
                final View divider = new View(parent.getContext());
                final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(parent.getContext(), 6));
                divider.setBackgroundColor(parent.getContext().getResources().getColor(R.color.v7_background_color2));
                divider.setLayoutParams(layoutParams);
                parent.addView(divider, 0);
                if (showBottomDivider) {
                    final View divider1 = new View(parent.getContext());
                    divider1.setLayoutParams(layoutParams);
                    divider1.setBackgroundColor(parent.getContext().getResources().getColor(R.color.v7_background_color2));
                    parent.addView(divider1);
                }

            }

        }else{
            // With nothing to show, clears the group and sets a transparent background.
            parent.removeAllViews();
            parent.setBackgroundColor(0);
        }
    }

    /**
     * Prefers the match title and falls back to the competition name when the title is null or
     * empty.
     */
    private String getMatchTile(MatchEntity item){
        String tile  = !TextUtils.isEmpty(item.getMatch_title()) ? item.getMatch_title() : item.getCompetition_name();
        return tile;
    }


    /**
     * 单场比赛Item
     */
    private View getSinGleMatch(final MatchEntity item, boolean isNeedNew) {
        // Inflates and looks up child views only for a new card or when none exists yet. Otherwise
        // the same views are rebound, so each branch below must reset every property an earlier
        // bind may have set.
        if (isNeedNew || matchView == null) {
            matchView = LayoutInflater.from(mContext).inflate(R.layout.news_game_list_single, null);

            this.leagueName = (TextView) matchView.findViewById(R.id.leagueName);
            this.fs_a_name = (TextView) matchView.findViewById(R.id.fs_a_name);
            this.fs_b_name = (TextView) matchView.findViewById(R.id.fs_b_name);

            this.status = (TextView) matchView.findViewById(R.id.status);
            this.point = (TextView) matchView.findViewById(R.id.point);
            this.minute = (TextView) matchView.findViewById(R.id.minute);
            this.start_time = (TextView) matchView.findViewById(R.id.start_time);
            this.icon_living = (TextView) matchView.findViewById(R.id.icon_living);

            // The icons are SimpleDraweeViews, so setImageURI below loads the remote logo images.
            this.fs_a_ico = (SimpleDraweeView) matchView.findViewById(R.id.fs_a_ico);

            this.fs_b_ico = (SimpleDraweeView) matchView.findViewById(R.id.fs_b_ico);

            this.tv_penalties = (TextView) matchView.findViewById(R.id.tv_penalties);
            this.bottomDivider = matchView.findViewById(R.id.bottomDivider);
        }
        if (showBottomDivider) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }

        // These defaults are applied before the status branches, which then overwrite leagueName's
        // text, background and drawables as their case needs.
        leagueName.setText(item.getCompetition_name());
        fs_a_name.setText(item.getTeam_A_name());
        fs_b_name.setText(item.getTeam_B_name());
        leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font2));
        minute.setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));

        leagueName.setVisibility(View.VISIBLE);
        icon_living.setVisibility(View.GONE);

        // score_info with no "|" is shown as is. Otherwise the first separator becomes an image,
        // and so does the last when there are three or more segments. For example, "6-4|3-6"
        // splits into two segments, so its one "|" becomes the image. A lone trailing "|" splits
        // to a single segment, because split drops trailing empty strings, so that text is shown
        // plainly.
        if (TextUtils.isEmpty(item.getScore_info())) {
            tv_penalties.setVisibility(View.GONE);
        } else {
            String[] split = item.getScore_info().split("\\|");
            if (split.length == 1) {
                tv_penalties.setText(item.getScore_info());
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(item.getScore_info());
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_match_set_line);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//必须设置图片大小，否则不显示
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                // The span covers exactly the one-character "|" found by indexOf.
                spannableStringBuilder.setSpan(imageSpan, item.getScore_info().indexOf("|"), item.getScore_info().indexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (split.length > 2) {
                    ImageSpan imageSpan2 = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    spannableStringBuilder.setSpan(imageSpan2, item.getScore_info().lastIndexOf("|"), item.getScore_info().lastIndexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_penalties.setText(spannableStringBuilder);

                } else {
                    tv_penalties.setText(spannableStringBuilder);
                }

            }

            tv_penalties.setVisibility(View.VISIBLE);
            tv_penalties.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
        }

        if ("Playing".equals(item.getStatus())) { //已经开始
            start_time.setVisibility(View.GONE);
            minute.setVisibility(View.VISIBLE);
            tv_penalties.setTextColor(mContext.getResources().getColor(R.color.title));
            // A missing playing time is replaced with an empty string on the entity itself, so the
            // label reads just the minute mark.
            if (TextUtils.isEmpty(item.getPlaying_time())) {
                item.setPlaying_time("");
            }

            // The half-time flag takes precedence. Otherwise the label is built as, for example,
            // "45'+2'" from playing time 45 and extra time 2, and a "PS" period replaces all of it
            // with the penalty-shootout label.
            if (item.getIntermission() == 1) {
                minute.setText(mContext.getString(R.string.middle_match));
            } else {
                String minuteStr = item.getPlaying_time() + "'";
                if (!TextUtils.isEmpty(item.getMinute_extra())) {
                    minuteStr = minuteStr + "+" + item.getMinute_extra() + "'";
                }
                if (!TextUtils.isEmpty(item.getMinute_period())) {
                    if ("PS".equals(item.getMinute_period())) {
                        minuteStr = mContext.getString(R.string.penalty_battle);
                    }
                }
                minute.setText(minuteStr);
            }

            status.setText(getMatchTile(item));
            // Produces A, three spaces, "-", three spaces, B; for example, scores 2 and 1 give "2
            // -   1".
            String pointTxt = MessageFormat.format("{0}{3}{1}{3}{2}", item.getFs_A(), "-", item.getFs_B(), "   ");
            point.setText(pointTxt);
            point.setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));

            // Clears leagueName's earlier text and background, then reuses it as the live badge or
            // as a plain in-progress label.
            leagueName.setText("");
            leagueName.setBackgroundResource(0);
            if ("true".equals(item.getWebLivingFlag())) {
                setLivingBtnStyle(leagueName);
                leagueName.setVisibility(View.VISIBLE);

            } else {
                leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                leagueName.setVisibility(View.VISIBLE);
                leagueName.setText("进行中");
                leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
            }
        } else if ("Played".equals(item.getStatus())) {//已结束
            start_time.setVisibility(View.GONE);
            minute.setVisibility(View.GONE);
            status.setTextSize(12);
            status.setText(getMatchTile(item));
            String pointTxt = MessageFormat.format("{0}{3}{1}{3}{2}", item.getFs_A(), "-", item.getFs_B(), "   ");
            point.setText(pointTxt);
            point.setTextColor(mContext.getResources().getColor(R.color.done_text_color_normal));


            // A replay video turns leagueName into a small video button with a 10x6dp icon.
            // Otherwise it shows the finished label with no background or icon.
            if ("true".equals(item.getVideoFlag())) {
                Drawable dr = mContext.getResources().getDrawable(R.drawable.icon_video_pressed);
                int width = DensityUtils.dpToPx(mContext, 10);
                int height = DensityUtils.dpToPx(mContext, 6);
                dr.setBounds(new Rect(0, 0, width, height));
                leagueName.setCompoundDrawables(dr, null, null, null);
                leagueName.setText(mContext.getString(R.string.video_live));
                leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
                leagueName.setBackgroundResource(R.drawable.lib_shape_btn_match_video);
            } else {
                leagueName.setBackgroundResource(0);
                leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                leagueName.setText(mContext.getString(R.string.match_finished));
                leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
            }
        } else { //未开始、延期、取消或中断
            minute.setVisibility(View.GONE);
            status.setTextSize(12);

            // The pattern uses only argument {1}, so for every status the text comes out as the
            // match title.
            String tile = !"Suspended".equals(item.getStatus()) ? MessageFormat.format("{1}", DateFormatUtils.formatMatchDate(item.getStart_play()), getMatchTile(item)) : getMatchTile(item);
            status.setText(tile);

            // No score applies here, so the point text is just the padded dash.
            String pointTxt = MessageFormat.format("{0}{3}{1}{3}{2}", "", "-", "", "   ");
            point.setText(pointTxt);
            point.setTextColor(mContext.getResources().getColor(R.color.done_text_color_normal));
            // Resets leagueName, because this card may be reused from a playing or finished bind.
            leagueName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            leagueName.setText(" ");
            leagueName.setBackgroundResource(0);
            // Postponed and Cancelled hide the start time and show only their own label.
            if ("Postponed".equals(item.getStatus())) {
                leagueName.setText(mContext.getString(R.string.match_postponed));
                start_time.setVisibility(View.GONE);
            } else if ("Cancelled".equals(item.getStatus())) {
                leagueName.setText(mContext.getString(R.string.match_canceled));
                start_time.setVisibility(View.GONE);
            } else if ("Fixture".equals(item.getStatus())) {
                // The label is chosen in order: an unconfirmed time first, then the TV channel
                // list, then the waiting label.
                if ("0".equals(item.getSuretime())) { //时间不确定
                    leagueName.setText(mContext.getString(R.string.match_un_center2));
                } else if (!TextUtils.isEmpty(item.getTVList())) {
                    leagueName.setText(item.getTVList());
                } else {
                    leagueName.setText(mContext.getString(R.string.ln_waiting));
                }

                start_time.setVisibility(View.VISIBLE);
                // Inside the countdown window, start_time is driven by the timer. Outside it, any
                // timer is cancelled and a fixed time or date is shown instead.
                if (isCountDown(item)) {
                    try {
                        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = utcFormater.parse(item.getStart_play());

                        start_time.setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
                        if (countDownTimer == null) {
                            // The duration is the milliseconds left until the UTC start, ticking
                            // once per second.
                            countDownTimer = new MatchCountDownTimer(date.getTime() - System.currentTimeMillis(), 1000, start_time);
                            countDownTimer.start();
                        }


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }

                    start_time.setTextColor(mContext.getResources().getColor(R.color.v7_font_color2));
                    // An unconfirmed start is formatted through formatMatchTime with "0";
                    // otherwise formatMatchDate is used.
                    if ("0".equals(item.getSuretime())) {
                        start_time.setText(DateFormatUtils.formatMatchTime(item.getStart_play(), "0"));
                    } else {
                        start_time.setText(DateFormatUtils.formatMatchDate(item.getStart_play()));
                    }
                }

                // Clears the dash set above, so a fixture shows no score at all.
                point.setText("");
                if ("true".equals(item.getWebLivingFlag())) {
                    icon_living.setVisibility(View.VISIBLE);
                } else {
                    icon_living.setVisibility(View.GONE);
                }

                leagueName.setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));

            } else if ("Suspended".equals(item.getStatus())) {
                start_time.setVisibility(View.GONE);
                // Missing scores show as 0, giving for example "0   -   0".
                String score1 = getScore(item.getFs_A());
                String score2 = getScore(item.getFs_B());

                String pointTxt1 = MessageFormat.format("{0}{3}{1}{3}{2}", score1, "-", score2, "   ");
                point.setText(pointTxt1);
                minute.setVisibility(View.GONE);
                leagueName.setText(mContext.getString(R.string.match_suspended2));
                leagueName.setBackgroundResource(0);
            }

        }

        // Falls back to a picture URL built from the team id when the entity has no logo.
        Uri imgA = AppUtils.parseUri(TextUtils.isEmpty(item.team_A_logo) ? "http://img.sports-app.example/data/pic/" + item.getTeam_A_id() + ".png" : item.team_A_logo);
        fs_a_ico.setImageURI(imgA);

        Uri imgB = AppUtils.parseUri(TextUtils.isEmpty(item.team_B_logo) ? "http://img.sports-app.example/data/pic/" + item.getTeam_B_id() + ".png" : item.team_B_logo);
        fs_b_ico.setImageURI(imgB);

        // A new listener is attached on every bind so clicks follow the current entity.
        matchView.setOnClickListener(new MatchClickListener(item));
        matchView.setBackgroundResource(R.drawable.news_item_selector_bg);


        return matchView;
    }


    /**
     * 两场比赛item
     */
    private View getDoubleMatchView(MatchEntity item1, MatchEntity item2) {
        // Inflates a fresh two-column row on every call and binds each side through its own
        // DoubleMatchViews bundle, so nothing carries over from earlier binds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_game_list_double, null);
        AppConfig.DoubleMatchViews vo1 = setVo(view, R.id.first_league, R.id.first_living_btn, R.id.first_status, R.id.first_fs_a_ico, R.id.first_fs_a_name, R.id.first_fs_a_point,
                R.id.first_fs_b_ico, R.id.first_fs_b_name, R.id.first_fs_b_point, R.id.first_time, R.id.first,R.id.first_type);
        AppConfig.DoubleMatchViews vo2 = setVo(view, R.id.sec_league, R.id.sec_living_btn, R.id.sec_status, R.id.sec_fs_a_ico, R.id.sec_fs_a_name, R.id.sec_fs_a_point,
                R.id.sec_fs_b_ico, R.id.sec_fs_b_name, R.id.sec_fs_b_point, R.id.sec_time, R.id.sec,R.id.sec_type);
        setValue(vo1, item1);
        setValue(vo2, item2);
        return view;
    }

    /**
     * Clears the group and adds rows group by group. Two entities make one row, three use only the
     * first two, and four make two rows. A one-entity group, such as the tail of an odd input
     * count, adds no row.
     */
    private void setGameViewData(ViewGroup parent) {
        if(matchMap!=null&&matchMap.size()>0) {
            parent.removeAllViews();
            for(int pos=0;pos<matchMap.size();pos++){
                List<MatchEntity> pair = matchMap.get(pos);
                if (pair != null && !pair.isEmpty()) {
                    if (pair.size() == 2 && pair.get(0) != null && pair.get(1) != null) {
                        parent.addView(getDoubleMatchView(pair.get(0), pair.get(1)));
                    } else if (pair.size() == 3 && pair.get(0) != null && pair.get(1) != null && pair.get(2) != null) {
                        parent.addView(getDoubleMatchView(pair.get(0), pair.get(1)));
                    } else if (pair.size() == 4 && pair.get(0) != null && pair.get(1) != null && pair.get(2) != null && pair.get(3) != null) {
                        View row1 = getDoubleMatchView(pair.get(0), pair.get(1));
                        View row2 = getDoubleMatchView(pair.get(2), pair.get(3));
                        parent.addView(row1);
                        parent.addView(row2);
                    }
                }
            }

            // Dividers are added only when at least one row was added.
            if (parent.getChildCount() > 0) {
                final View divider = new View(parent.getContext());
                final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(parent.getContext(), 6));
                divider.setBackgroundColor(parent.getContext().getResources().getColor(R.color.v7_background_color2));
                divider.setLayoutParams(layoutParams);
                parent.addView(divider, 0);
                if (showBottomDivider) {
                    final View divider1 = new View(parent.getContext());
                    divider1.setLayoutParams(layoutParams);
                    divider1.setBackgroundColor(parent.getContext().getResources().getColor(R.color.v7_background_color2));
                    parent.addView(divider1);
                }

            }
        }else{
            // With nothing to show, clears the group and makes its background transparent.
            parent.removeAllViews();
            parent.setBackgroundColor(0);
        }
    }

    /**
     * Turns the TextView into a compact live badge: a 7x8dp play icon, a 4dp icon gap, 8dp side
     * padding, 20dp height, and 10sp white centred text.
     */
    private void setLivingBtnStyle(TextView leagueName) {
        Drawable dr = mContext.getResources().getDrawable(R.drawable.video_play_icon_white);
        int width = DensityUtils.dpToPx(mContext, 7);
        int height = DensityUtils.dpToPx(mContext, 8);
        dr.setBounds(new Rect(0, 0, width, height));
        leagueName.setCompoundDrawables(dr, null, null, null);
        leagueName.setBackgroundResource(R.drawable.btn_blue_stroke_pressed2);
        leagueName.setText(mContext.getString(R.string.match_live_playing));
        leagueName.setVisibility(View.VISIBLE);
        leagueName.setCompoundDrawablePadding(DensityUtils.dpToPx(mContext, 4));
        leagueName.setPadding(DensityUtils.dpToPx(mContext, 8), 0, DensityUtils.dpToPx(mContext, 8), 0);
        leagueName.setHeight(DensityUtils.dpToPx(mContext, 20));
        leagueName.setTextColor(mContext.getResources().getColor(R.color.white));
        leagueName.setTextSize(10);
        leagueName.setGravity(Gravity.CENTER);
    }

    /**
     * Returns "0" for a null or empty score.
     */
    private String getScore(String str) {
        return TextUtils.isEmpty(str) ? "0" : str;
    }

    /**
     * Fills one side of a double row; a null entity leaves that side as inflated. A Playing match
     * without a playing time matches none of the branches below and keeps the layout's status
     * text.
     */
    private void setValue(AppConfig.DoubleMatchViews vo, MatchEntity entity) {
        if (entity != null) {
            vo.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
            vo.getLeague().setText(getMatchTile(entity));
            vo.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
            // The time is built as, for example, "67'+1'". A "PS" period shows the penalty label
            // and ignores extra time.
            if ("Playing".equals(entity.getStatus()) && !TextUtils.isEmpty(entity.getPlaying_time())) {
                vo.getStatus().setTextColor(resources.getColor(R.color.lib_color_font1));
                if (entity.getIntermission() == 1) {
                    vo.getStatus().setText(mContext.getString(R.string.middle_match));
                } else {
                    String time = entity.getPlaying_time() + "'";
                    if ("PS".equals(entity.getMinute_period())) {
                        time = mContext.getString(R.string.penalty);
                    } else {
                        if (!TextUtils.isEmpty(entity.getMinute_extra())) {
                            time = time + "+" + entity.getMinute_extra() + "'";
                        }
                    }
                    vo.getStatus().setText(time);
                }
                vo.getFsAPoint().setTextColor(resources.getColor(R.color.lib_color_font1));
                vo.getFsBPoint().setTextColor(resources.getColor(R.color.lib_color_font1));
            } else if ("Played".equals(entity.getStatus())) {
                vo.getFsAPoint().setTextColor(resources.getColor(R.color.lib_color_font2));
                vo.getFsBPoint().setTextColor(resources.getColor(R.color.lib_color_font2));
                // The text taken from StatusTextMap is replaced further down by the finished label
                // for every Played match.
                if (AppConfig.StatusTextMap.map.containsKey(entity.getStatus())) {
                    vo.getStatus().setText(AppConfig.StatusTextMap.map.get(entity.getStatus()));
                } else {

                    vo.getStatus().setText("");
                }
            } else if ("Fixture".equals(entity.getStatus())) {
                vo.getStatus().setTextColor(resources.getColor(R.color.lib_color_font4));
                if ("0".equals(entity.getSuretime())) {
                    vo.getStatus().setText(mContext.getString(R.string.match_un_center2));
                } else {
                    vo.getStatus().setText(mContext.getString(R.string.ln_waiting));
                }
                // The fixture's time goes into the time view, with the sure-time flag passed
                // through to the formatter.
                vo.getTime().setText(DateFormatUtils.formatMatchTime(entity.getStart_play(), entity.getSuretime()));

            } else if ("Postponed".equals(entity.getStatus())) {
                vo.getStatus().setTextColor(resources.getColor(R.color.lib_color_font4));
                vo.getStatus().setText(mContext.getString(R.string.match_postponed));
                vo.getTime().setText(DateFormatUtils.formatMatchDate(entity.getStart_play()));
                vo.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font8));

            } else if ("Cancelled".equals(entity.getStatus())) {
                vo.getStatus().setTextColor(resources.getColor(R.color.lib_color_font4));
                vo.getStatus().setText(mContext.getString(R.string.match_canceled));
                vo.getTime().setText(DateFormatUtils.formatMatchDate(entity.getStart_play()));
                vo.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font8));
            } else if ("Suspended".equals(entity.getStatus())) {
                vo.getStatus().setTextColor(resources.getColor(R.color.lib_color_font4));
                vo.getStatus().setText(mContext.getString(R.string.match_suspended2));
                vo.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font8));
            }
            // Played matches end with the finished label, or the penalty-finished label when
            // either penalty score exists. A replay video also shows the video tag.
            if ("Played".equals(entity.getStatus())) {
                if ("true".equals(entity.getVideoFlag())) {
                    Drawable dr = mContext.getResources().getDrawable(R.drawable.icon_video_pressed);
                    int width = DensityUtils.dpToPx(mContext, 10);
                    int height = DensityUtils.dpToPx(mContext, 6);
                    dr.setBounds(new Rect(0, 0, width, height));
                    vo.getVideoType().setCompoundDrawables(dr, null, null, null);
                    vo.getVideoType().setText(mContext.getString(R.string.video_live_new));
                    vo.getVideoType().setBackgroundResource(R.drawable.lib_shape_btn_match_video);
                    vo.getVideoType().setTextColor(mContext.getResources().getColor(R.color.lib_color_font1));
                    vo.getVideoType().setVisibility(View.VISIBLE);
                    vo.getStatus().setText(mContext.getString(R.string.match_finished));
                    vo.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));
                } else {
                    vo.getVideoType().setVisibility(View.GONE);
                    vo.getLeague().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    vo.getStatus().setText(mContext.getString(R.string.match_finished));
                    vo.getStatus().setTextColor(mContext.getResources().getColor(R.color.lib_color_font4));

                }

                if (!TextUtils.isEmpty(entity.getPs_A()) || !TextUtils.isEmpty(entity.getPs_B())) {
                    vo.getStatus().setText(mContext.getString(R.string.penalty_finished));
                }

            } else {
                // For unfinished matches with a web stream, a Playing match shows the live button
                // and any other status gets the living icon beside the league title.
                if ("true".equals(entity.getWebLivingFlag())) {
                    if ("Playing".equals(entity.getStatus())) {
                        vo.getLivingBtn().setVisibility(View.VISIBLE);
                    } else {
                        vo.getLivingBtn().setVisibility(View.GONE);
                        vo.getLeague().setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.living), null);
                    }

                }
            }
            Uri imgA = AppUtils.parseUri(TextUtils.isEmpty(entity.team_A_logo) ? "http://img.sports-app.example/data/pic/" + entity.getTeam_A_id() + ".png" : entity.team_A_logo);
            vo.getFsAIco().setImageURI(imgA);
            vo.getFsAName().setText(entity.getTeam_A_name());

            Uri imgB = AppUtils.parseUri(TextUtils.isEmpty(entity.team_B_logo) ? "http://img.sports-app.example/data/pic/" + entity.getTeam_B_id() + ".png" : entity.team_B_logo);
            vo.getFsBIco().setImageURI(imgB);
            vo.getFsBName().setText(entity.getTeam_B_name());

            vo.getContainer().setOnClickListener(new MatchClickListener(entity));
            // Penalty scores are appended in parentheses, with a missing side shown as (0). For
            // example, full-time 1 and 1 with penalties 4 and empty give "1(4)" and "1(0)".
            if (TextUtils.isEmpty(entity.getPs_A()) && TextUtils.isEmpty(entity.getPs_B())) {
                vo.getFsAPoint().setText(entity.getFs_A());
                vo.getFsBPoint().setText(entity.getFs_B());

            } else {
                String psPointA = TextUtils.isEmpty(entity.getPs_A()) ? "(0)" : "(" + entity.getPs_A() + ")";
                String psPointB = TextUtils.isEmpty(entity.getPs_B()) ? "(0)" : "(" + entity.getPs_B() + ")";
                vo.getFsAPoint().setText(entity.getFs_A() + psPointA);
                vo.getFsBPoint().setText(entity.getFs_B() + psPointB);
            }
        }

    }

    /**
     * Looks up the twelve views for one side of a double row by id and packs them into a
     * DoubleMatchViews bundle. The same method serves both the first and sec id sets.
     */
    private AppConfig.DoubleMatchViews setVo(View view, int leagueRi, int livingRi, int statusRi, int fsaIcoRi, int fsaNameRi, int fsaPointRi, int fsbIcoRi, int fsbNameRi, int fsbPointRi,
                                             int timeRi, int container,int videoTypeRi) {
        AppConfig.DoubleMatchViews vo = new AppConfig.DoubleMatchViews();
        vo.setLeague((TextView) view.findViewById(leagueRi));
        vo.setLivingBtn((TextView) view.findViewById(livingRi));
        vo.setStatus((TextView) view.findViewById(statusRi));
        vo.setFsAIco((ImageView) view.findViewById(fsaIcoRi));
        vo.setFsAName((TextView) view.findViewById(fsaNameRi));
        vo.setFsAPoint((TextView) view.findViewById(fsaPointRi));
        vo.setFsBIco((ImageView) view.findViewById(fsbIcoRi));
        vo.setFsBName((TextView) view.findViewById(fsbNameRi));
        vo.setFsBPoint((TextView) view.findViewById(fsbPointRi));
        vo.setTime((TextView) view.findViewById(timeRi));
        vo.setContainer((RelativeLayout) view.findViewById(container));
        vo.setVideoType((TextView) view.findViewById(videoTypeRi));
        return vo;
    }

    /**
     * Counts down to kickoff on the single card, rewriting the given TextView on each tick and
     * refreshing the whole block at zero.
     */
    class MatchCountDownTimer extends CountDownTimer {

        private TextView textView;

        MatchCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);

            this.textView = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Splits the remaining time into zero-padded units. For example, 3,725,000 ms is 3725
            // s, or 1 h 2 min 5 s, giving "01时02分05秒". With hours at 0 the hour part is dropped,
            // giving for example "02分05秒".
            long seconds = millisUntilFinished / 1000;
            StringBuilder sb = new StringBuilder();
            long hours = (seconds / 3600);
            long minutes = (seconds % 3600) / 60;
            seconds = (seconds % 60);

            if (hours != 0) {
                if (hours >= 10) {
                    sb.append(hours);
                } else {
                    sb.append("0").append(hours);
                }
                sb.append("时");
            }

            if (minutes >= 10) {
                sb.append(minutes);
            } else {
                sb.append("0").append(minutes);
            }
            sb.append("分");

            if (seconds >= 10) {
                sb.append(seconds);
            } else {
                sb.append("0").append(seconds);
            }
            sb.append("秒");

            // The whole text is sized at 20dp, then the five-character prefix, the final seconds
            // unit, and the hour and minute unit characters are shrunk to 12dp. With hours shown,
            // the hour unit sits at index 7 and the minute unit at 10; without hours, the minute
            // unit sits at 7.
            String startTip = "距比赛开始" + sb.toString();
            Spannable span = new SpannableString(startTip);
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 20)), 0, startTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)), startTip.length() - 1, startTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (hours != 0) {
                span.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (minutes != 0) {
                span.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)), (hours == 0) ? 7 : 10, (hours == 0) ? 8 : 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(span);

            // The last tick comes with under one second left, so seconds is 0. The text is hidden
            // and the block redrawn, which cancels this timer and rebinds the card from the
            // entity's status.
            if (hours == 0 && minutes == 0 && seconds == 0) {
                textView.setVisibility(View.GONE);
                //倒计时结束后刷新比赛视图
                updateMatchView();
            }
        }

        /**
         * Does nothing; hiding and refreshing are done on the last tick instead.
         */
        @Override
        public void onFinish() {
        }
    }

    /**
     * Returns true when the UTC start is in the future and less than
     * AppConfig.getCountDownMinutes() minutes away. If that returned 30, the bound would be
     * 1,800,000 ms. An unparseable start returns false.
     */
    private boolean isCountDown(MatchEntity item) {
        try {
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormater.parse(item.getStart_play());
            long countDown = date.getTime() - System.currentTimeMillis();
            if (countDown < 1000 * 60 * AppConfig.getCountDownMinutes() && countDown > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Cancels and drops the timer, so no further ticks update start_time or call updateMatchView.
     */
    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Handles a click on any card. It logs an analytics event, records the click with the match
     * id, the tab id and fixed "live" and "common" labels, then navigates with the entity and
     * referer, the same way for program and match entities.
     */
    private class MatchClickListener implements View.OnClickListener {
        MatchEntity entity;
        MatchClickListener(MatchEntity entity){
            this.entity = entity;
        }
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(AppCore.getApplication(), "main_headline_matchmodule_click");
            ClickStatUtils.recordClick(entity.getMatch_id()+"", String.valueOf(mTabId), "live", "common");
            if ("program".equals(entity.relate_type)) {
                UserProfileNavigator.navigate(mContext, entity, mRefer);
            } else {
                UserProfileNavigator.navigate(mContext, entity, mRefer);
            }
        }
    }


}
