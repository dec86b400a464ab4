/*
 * Renders the header of a match or program detail page: team names, logos, ranks and score for a
 * match, or a logo and three text lines for a program. The host calls setupViews with the current
 * model and an optional video-set model, and it can call again on later updates. Records whose
 * relate_type is "program" go through initProgramView and setProgramData. All other records go
 * through setupView, which sets the score area and status text and then dealCommonState for teams
 * and the play button. A CountDownTicker shared by both paths counts down to fixtures that start
 * within an hour. It is cancelled on the next setupViews call and on detach.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.match.R;
import com.ralvador.news.model.MatchModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.TextViewUtils;
import com.ralvador.news.util.DensityUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Child views are looked up in onFinishInflate, so this view must be inflated from a layout that
 * contains all the referenced ids, and setup calls must come after inflation.
 */
public class LiveVideoPlayedTitleView extends RelativeLayout {
    /**
     * Holds the application context, not the activity, and it is used for every resource and
     * string lookup, including those inside the countdown ticker.
     */
    private Context context;
    private TextView mPlayMatchTv;
    /**
     * Controls whether the play button is shown on both the program and match paths. It must be
     * set before setupViews, because it is only read while views are being filled.
     */
    private boolean mHasLivingBtn = false;
    private View.OnClickListener onVideoPlayClickListener;
    private TextView startTimeTextView;
    private TextView scoreATextView;
    private TextView scoreTextView;
    private TextView scoreBTextView;
    private TextView programTitle;
    private TextView programDesc;
    private TextView penaltyTextView;
    private SimpleDraweeView teamAIconImageView;
    private TextView teamATextView;
    private SimpleDraweeView teamBIconImageView;
    private TextView teamBTextView;
    private SimpleDraweeView showIconImageView;
    private TextView teamARank;
    private TextView teamBRank;

    private TextView mProGramPlayBottomTv;
    private TextView mProgramMiddleTv;
    private RelativeLayout mLayoutProgram;
    private RelativeLayout matchInfoLayout;

    private ImageView mIvGoalAnimation;

    private TextView mProgramVideoPlay, mProgramTopTv, mProGramBottomTv;

    private LinearLayout mScoreLayout;

    private View.OnClickListener mVideoBtnOnClickListener;

    private TextView mMatchStatus;

    /**
     * Only one countdown is tracked at a time; a new fixture replaces the reference, and
     * setupViews and onDetachedFromWindow cancel whatever is stored here.
     */
    private CountDownTicker countDownTimer;

    /**
     * Only the value 3 has an effect: it hides the match info block.
     */
    private int mType;

    /**
     * match is the record currently displayed and is read later by click handlers and ticker
     * callbacks; mVideoSetModel is only tested for null, to decide whether the play button
     * appears.
     */
    private MatchModel match, mVideoSetModel;
    private long matchId;
    /**
     * Passed as the msg_refer extra when a team logo area opens the team info route.
     */
    private String mScheme;

    /**
     * The other two constructors chain here, so every construction path stores the application
     * context.
     */
    public LiveVideoPlayedTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
    }

    public LiveVideoPlayedTitleView(Context context) {
        this(context, null);
    }

    public LiveVideoPlayedTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resolves every child view once, after the XML children exist. The play-button listener is
     * also attached here, so a listener set earlier through setVideoButtonOnClickListener still
     * takes effect.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        startTimeTextView = (TextView) findViewById(R.id.today_item_starttime);
        mPlayMatchTv = (TextView) findViewById(R.id.tv_watching_live);
        mMatchStatus = (TextView) findViewById(R.id.tv_match_status);
        scoreATextView = (TextView) findViewById(R.id.today_item_score_tv1);
        scoreTextView = (TextView) findViewById(R.id.today_item_score_tv);
        scoreBTextView = (TextView) findViewById(R.id.today_item_score_tv2);

        penaltyTextView = (TextView) findViewById(R.id.penalty_kick);
        mProgramVideoPlay = (TextView) findViewById(R.id.tv_program_bottom_play);

        teamAIconImageView = (SimpleDraweeView) findViewById(R.id.team_a_ico);
        teamATextView = (TextView) findViewById(R.id.today_item_team_a);
        teamARank = (TextView) findViewById(R.id.team_a_rank);
        teamALayout = (LinearLayout) findViewById(R.id.team_a_layout);

        teamBIconImageView = (SimpleDraweeView) findViewById(R.id.team_b_ico);
        teamBTextView = (TextView) findViewById(R.id.today_item_team_b);
        teamBRank = (TextView) findViewById(R.id.team_b_rank);

        programTitle = (TextView) findViewById(R.id.program_title);
        mScoreLayout = (LinearLayout) findViewById(R.id.ll_match_score);
        programDesc = (TextView) findViewById(R.id.program_desc);

        teamBLayout = (LinearLayout) findViewById(R.id.team_b_layout);
        showIconImageView = findViewById(R.id.show_icon);
        matchInfoLayout = findViewById(R.id.matchInfo);
        mLayoutProgram = (RelativeLayout) findViewById(R.id.layout_program);
        mIvGoalAnimation = findViewById(R.id.iv_goal_animation);

        // setVideoButtonOnClickListener handles the reverse order: when it is called after
        // inflation, it attaches the listener itself.
        mProgramVideoPlay.setOnClickListener(mVideoBtnOnClickListener);
    }

    public void setHasLivingBtn(boolean hasLivingBtn) {
        mHasLivingBtn = hasLivingBtn;
    }

    /**
     * Must run before setProgramData, which writes to the four program text views resolved here;
     * they stay null until this method runs. INVISIBLE keeps the match info block's space in the
     * layout, while the program block is shown over it.
     */
    public void initProgramView() {
        mLayoutProgram.setVisibility(VISIBLE);
        matchInfoLayout.setVisibility(INVISIBLE);
        mProGramPlayBottomTv = (TextView) findViewById(R.id.tv_program_bottom_play);
        mProGramBottomTv = (TextView) findViewById(R.id.tv_program_bottom);
        mProgramMiddleTv = (TextView) findViewById(R.id.tv_program_middle);
        mProgramTopTv = (TextView) findViewById(R.id.tv_program_top);
    }

    /**
     * Any type other than 3 is only stored and changes nothing on screen.
     */
    public void setType(int type) {
        mType = type;
        if (mType == 3) {
            matchInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * The listener is kept in a field so onFinishInflate can attach it if the button does not
     * exist yet.
     */
    public void setVideoButtonOnClickListener(View.OnClickListener onClick) {
        mVideoBtnOnClickListener = onClick;
        if (mProgramVideoPlay != null) {
            mProgramVideoPlay.setOnClickListener(mVideoBtnOnClickListener);
        }

    }

    /**
     * Chooses the program layout from match.status, which must be non-null because equals is
     * called on it. Played shows name, summary and a finished label; Fixture shows either a live
     * countdown or the local start time; Playing shows a prefixed name. Any other status leaves
     * the program text views as they were.
     */
    private void setProgramData(MatchModel match) {
        this.match = match;
        // Appending an empty string turns a null logo into the text "null" rather than passing
        // null to toUri.
        Uri uri = AppUtils.toUri(this.match.program_logo + "");
        showIconImageView.setImageURI(uri);
        if (match.status.equals("Played")) {
            mProgramTopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            mProgramMiddleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mProGramBottomTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mProgramTopTv.setText(this.match.program_name);
            mProgramMiddleTv.setText(this.match.program_summary);
            mProGramBottomTv.setText(context.getResources().getString(R.string.match_finished));
            mProGramPlayBottomTv.setVisibility(GONE);
        } else if (match.status.equals("Fixture")) {
            if (isCountDown()) {
                mProgramTopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                mProgramMiddleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mProGramBottomTv.setVisibility(GONE);
                mProgramTopTv.setText(this.match.program_name);
                mProgramTopTv.setTextColor(context.getResources().getColor(R.color.white));
                mProgramMiddleTv.setTextColor(context.getResources().getColor(R.color.theme_color));
                try {
                    // A ParseException leaves no countdown running, and the middle line keeps
                    // whatever text it had.
                    Date date = utcFormater.parse(this.match.getStart_play());
                    countDownTimer = new CountDownTicker(date.getTime() - System.currentTimeMillis(), 1000);
                    countDownTimer.start();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mHasLivingBtn) {
                    mProGramPlayBottomTv.setVisibility(VISIBLE);
                } else {
                    mProGramPlayBottomTv.setVisibility(INVISIBLE);
                }
            } else {
                mProgramTopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mProgramMiddleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                mProGramBottomTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                // Starts with the raw start_play string, so the top line still shows something if
                // parsing or formatting fails.
                String format = this.match.start_play;
                try {
                    // start_play is read as UTC and then formatted with localFormater, whose zone
                    // is the device default, so the top line shows local time as "MM-dd  HH:mm".
                    utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long time = utcFormater.parse(this.match.getStart_play()).getTime();
                    format = localFormater.format(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProgramTopTv.setText(format);
                mProgramMiddleTv.setText(this.match.program_name);
                mProGramBottomTv.setText(this.match.program_summary);
                mProGramBottomTv.setVisibility(VISIBLE);
                if (mHasLivingBtn) {
                    mProGramPlayBottomTv.setVisibility(VISIBLE);
                } else {
                    mProGramPlayBottomTv.setVisibility(INVISIBLE);
                }
            }
        } else if (match.status.equals("Playing")) {
            mProgramTopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mProgramMiddleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            mProgramTopTv.setTextColor(context.getResources().getColor(R.color.theme_color));
            mProgramTopTv.setText(context.getResources().getString(R.string.program_playing) + this.match.program_name);
            mProgramMiddleTv.setText(this.match.program_summary);
            mProGramBottomTv.setVisibility(GONE);
            if (mHasLivingBtn) {
                mProGramPlayBottomTv.setVisibility(VISIBLE);
            } else {
                mProGramPlayBottomTv.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Switches the program block to its playing state. It relies on initProgramView having run and
     * on match being set.
     */
    private void setPlayingCommonCode() {
        if (mHasLivingBtn) {
            mProGramPlayBottomTv.setVisibility(VISIBLE);
        } else {
            mProGramPlayBottomTv.setVisibility(INVISIBLE);
        }
        mProGramBottomTv.setVisibility(GONE);
        mProgramTopTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mProgramMiddleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mProgramTopTv.setTextColor(context.getResources().getColor(R.color.theme_color));
        mProgramTopTv.setText(context.getResources().getString(R.string.program_playing) + match.program_name);
        mProgramMiddleTv.setText(match.program_summary);
    }

    /**
     * This is the only public entry for data; the host may call it repeatedly with fresh models.
     */
    public void setupViews(MatchModel matchModel, MatchModel videoSetMatch) {
        // A countdown from earlier data stops here; a fixture still within its hour starts a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.match = matchModel;
        mVideoSetModel = videoSetMatch;
        // Any relate_type other than "program", including null, is treated as a match.
        if ("program".equals(this.match.relate_type)) {
            initProgramView();
            setProgramData(matchModel);
        } else {
            setupView(matchModel);
        }
    }

    /**
     * Fills the extra score line from score_info, in which segments are separated by '|'. It reads
     * this.match, which setupView assigns just before calling it.
     */
    private void setPenaltyKick(MatchModel match) {
        if (match != null) {
            // 有附加信息则显示,eg：1-8|1-9
            if (!TextUtils.isEmpty(this.match.getScore_info())) {
                // Example: "1-8|1-9" splits into two parts, so it becomes spanned text with a
                // divider image at index 3; a value without '|' is shown as plain text.
                String[] pks = this.match.getScore_info().split("\\|");
                if (pks.length == 1) {
                    penaltyTextView.setText(this.match.getScore_info());
                } else {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(this.match.getScore_info());
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_match_set_line);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // An ImageSpan covers exactly one character, the first '|', so the divider
                    // drawable replaces that separator on screen while the text stays unchanged.
                    ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), this.match.getScore_info().indexOf("|"), this.match.getScore_info().indexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With three or more segments the last '|' also gets a divider image, for
                    // example at indices 3 and 7 in "6-4|3-6|7-5". Only the first and last
                    // separators are replaced.
                    if (pks.length > 2) {
                        ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), this.match.getScore_info().lastIndexOf("|"), this.match.getScore_info().lastIndexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        penaltyTextView.setText(ssb);
                    } else {
                        penaltyTextView.setText(ssb);
                    }
                }
                penaltyTextView.setVisibility(View.VISIBLE);
            } else {
                penaltyTextView.setVisibility(View.GONE);
            }
            // The colour matches the live colour used for the clock and score below while the
            // match is playing, and the muted colour otherwise.
            if ("Playing".equalsIgnoreCase(this.match.status)) {
                penaltyTextView.setTextColor(getResources().getColor(R.color.title));
            } else {
                penaltyTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
            }

        }
    }

    /**
     * Fills the match layout in three stages. First the score area is set by status: Fixture,
     * Played or Playing, or the special states. Next the line above the score shows either the
     * live clock or an info text. Last, the team and button state is filled unless the model is
     * marked as a refresh.
     */
    private void setupView(MatchModel match) {
        this.match = match;
        if (match != null) {
            // utcFormater is one shared instance, so its zone is set to UTC before any parse in
            // this method.
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            mScoreLayout.setVisibility(View.VISIBLE);
            penaltyTextView.setVisibility(View.GONE);
            // The extra score line is first hidden and then shown again only if score_info is
            // non-empty.
            setPenaltyKick(this.match);
            if ("Fixture".equals(this.match.status)) {
                // When the start is within an hour, the score is hidden and the ticker fills
                // programTitle and programDesc every second.
                if (isCountDown()) {
                    mScoreLayout.setVisibility(GONE);
                    startTimeTextView.setVisibility(View.INVISIBLE);
                    try {
                        Date date = utcFormater.parse(this.match.getStart_play());
                        countDownTimer = new CountDownTicker(date.getTime() - System.currentTimeMillis(), 1000);
                        countDownTimer.start();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A fixture further than an hour away, or one already past its start time,
                    // shows "VS" with both score cells INVISIBLE so the layout does not shift.
                    scoreTextView.setText("VS");
                    scoreTextView.setVisibility(View.VISIBLE);
                    scoreATextView.setVisibility(View.INVISIBLE);
                    scoreBTextView.setVisibility(View.INVISIBLE);
                    programTitle.setVisibility(View.GONE);
                    programDesc.setVisibility(View.GONE);
                }
            } else if ("Played".equalsIgnoreCase(this.match.status) || "Playing".equalsIgnoreCase(this.match.status)) {
                setScore();
                if ("Played".equals(this.match.status)) {
                    mMatchStatus.setVisibility(View.VISIBLE);
                    mPlayMatchTv.setVisibility(View.INVISIBLE);
                } else {
                    mMatchStatus.setVisibility(View.INVISIBLE);
                }
            } else if (isSpecialState() || "Uncertain".equals(this.match.status)) {
                // Cancelled, Postponed, Suspended and Uncertain share the "VS" layout and differ
                // only in the status text; Suspended then overwrites "VS" through setScore,
                // because play had already started.
                scoreTextView.setVisibility(View.VISIBLE);
                scoreTextView.setText("VS");
                mMatchStatus.setVisibility(View.VISIBLE);
                String text = "";
                if ("Cancelled".equals(this.match.status)) {
                    text = getContext().getString(R.string.match_canceled2);
                } else if ("Postponed".equals(this.match.status)) {
                    text = getContext().getString(R.string.match_postponed2);
                } else if ("Uncertain".equals(this.match.status)) {
                    text = getContext().getString(R.string.match_un_center);
                } else if ("Suspended".equals(this.match.status)) {
                    text = getContext().getString(R.string.match_suspended3);
                    setScore();
                }
                mMatchStatus.setText(text);
            }
            // The live clock is built only for a playing match that has a start time; every other
            // case falls to the info text in the else branch.
            if ("Playing".equalsIgnoreCase(this.match.getStatus()) && !TextUtils.isEmpty(this.match.start_play)) {

                //中场休息
                if (this.match.intermission == 1 || !TextUtils.isEmpty(this.match.getMinute_period()) && "HT".equals(this.match.getMinute_period())) {
                    // Reached when intermission is 1, or when minute_period is "HT", since &&
                    // binds tighter than || in the condition above.
                    startTimeTextView.setText(R.string.middle_match_rest);
                } else {
                    String time = "";
                    if (this.match.minute != null) {
                        // Example: minute 45 and minute_extra "2" give "45 '+2'". A null minute
                        // with extra "3" gives "+3'".
                        time = "" + this.match.minute+" '";
                    }
                    if (!TextUtils.isEmpty(this.match.getMinute_extra())) {
                        time = time + "+" + this.match.getMinute_extra() + "\'";
                    }

                    if (!TextUtils.isEmpty(this.match.getMatch_title())) {
                        // The clock and the title are joined by one space.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(time + " ");
                        ssb.append(this.match.getMatch_title());

                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.WHITE);
                        // The white span starts at time.length(), so it covers the joining space
                        // and the whole title while the clock keeps the view's text colour.
                        ssb.setSpan(fcs, time.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        // The second argument true makes 12 a dip value, and the span covers the
                        // clock and the title alike.
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
                        ssb.setSpan(ass, 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        startTimeTextView.setText(ssb);
                    } else {
                        startTimeTextView.setText(time);
                    }
                }
                // A "PS" period replaces any clock text built above with a fixed literal label.
                if (!TextUtils.isEmpty(this.match.getMinute_period()) && "PS".equals(this.match.getMinute_period())) {
                    startTimeTextView.setText("点球大战");
                }


                // Visibility, size and colours are set again on every update, because an earlier
                // call for a non-playing state may have hidden the view or muted its colours.
                startTimeTextView.setVisibility(View.VISIBLE);
                startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                startTimeTextView.setTextColor(getResources().getColor(R.color.title));
                scoreTextView.setTextColor(getResources().getColor(R.color.title));
                scoreATextView.setTextColor(getResources().getColor(R.color.title));
                scoreBTextView.setTextColor(getResources().getColor(R.color.title));
                programTitle.setVisibility(View.GONE);
                programDesc.setVisibility(View.GONE);
            } else {
                // The catch keeps a formatting failure from breaking the rest of the update; the
                // team and button state below is still filled.
                try {
                    String content = "";
                    // Content is chosen only when match_title is non-empty; otherwise the line is
                    // set to an empty string.
                    if (!TextUtils.isEmpty(getSpecialText())) {
                        if ("Played".equalsIgnoreCase(this.match.getStatus())) {
                            content = getMatchSimpleInfo();
                        } else if (isSpecialState()) {
                            content = getSpecialText();
                        } else if ("Suspended".equals(this.match.status)) {
                            content = getContext().getResources().getString(R.string.match_suspended2) + " " +
                                    getSpecialText();
                        } else {
                            content = getMatchSimpleInfo();
                        }
                    }
                    // The non-live state uses the muted colour for the time line and all three
                    // score cells, reversing the live colours set above.
                    startTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    startTimeTextView.setText(content);
                    startTimeTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
                    scoreTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
                    scoreATextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
                    scoreBTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A model flagged isRefresh skips team names, logos, listeners and button state, so
            // only the score and time parts change on that pass.
            if (!match.isRefresh) {
                dealCommonState();
            }
        }
    }

    /**
     * Works from the stored match, so setupViews must assign it first. It parses start_play as UTC
     * and compares it with the current time.
     */
    public boolean isCountDown() {
        try {
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = utcFormater.parse(match.getStart_play());
            long millis = date.getTime() - System.currentTimeMillis();
            // Example: a start 30 minutes away gives 1800000 ms, so the method returns true; a
            // start that has passed gives a negative value and returns false. The 3600000 bound is
            // one hour.
            if (millis < 3600000 && millis > 0) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the parts shared by every match state: names, ranks, logos, click routes and the play
     * button or no-source text.
     */
    private void dealCommonState() {
        teamATextView.setText(match.getTeam_A_name());
        teamBTextView.setText(match.getTeam_B_name());

        // INVISIBLE rather than GONE keeps the rank slot's space, so names stay aligned when one
        // team has no rank.
        if (!TextUtils.isEmpty(match.getTeam_A_rank())) {
            teamARank.setText(match.getTeam_A_rank());
            teamARank.setVisibility(View.VISIBLE);
        } else {
            teamARank.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(match.getTeam_B_rank())) {
            teamBRank.setText(match.getTeam_B_rank());
            teamBRank.setVisibility(View.VISIBLE);
        } else {
            teamBRank.setVisibility(View.INVISIBLE);
        }
        // When no logo URL is supplied, the image address is built from the team id and a fixed
        // image host path.
        teamAIconImageView.setImageURI(AppUtils.toUri(TextUtils.isEmpty(match.team_A_logo) ? "http://img.appcdn.example/data/pic/" + match.getTeam_A_id() + ".png" : match.team_A_logo));
        teamBIconImageView.setImageURI(AppUtils.toUri(TextUtils.isEmpty(match.team_B_logo) ? "http://img.appcdn.example/data/pic/" + match.getTeam_B_id() + ".png" : match.team_B_logo));
        // The handlers read the match field at click time, so after later setupViews calls they
        // route with the newest team ids; a null match or team id does nothing.
        teamALayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (match == null || match.getTeam_A_id() == null) return;
                ARouter.getInstance().build("/data/TeamInfo").withString("teamId", match.getTeam_A_id()).withString("msg_refer", mScheme).navigation();
            }
        });
        teamBLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (match == null || match.getTeam_B_id() == null) return;
                ARouter.getInstance().build("/data/TeamInfo").withString("teamId", match.getTeam_B_id()).withString("msg_refer", mScheme).navigation();
            }
        });

        // The button appears when a video-set model exists or the host has enabled the living
        // button, and the status text is hidden so the two do not overlap.
        if (mVideoSetModel != null || mHasLivingBtn) {
            mPlayMatchTv.setVisibility(VISIBLE);
            mMatchStatus.setVisibility(INVISIBLE);
            // 有集锦
            if ("Played".equals(match.status)) {
                mPlayMatchTv.setBackground(context.getResources().getDrawable(R.drawable.lib_selector_btn3_bg));
                mPlayMatchTv.setText("比赛集锦");
                setPlayIcon(R.drawable.icon_match_collection, 1);
            } else if ("1".equals(match.getLiving_type())) {
                // Living type "1" relies on the background image alone, so any icon and label left
                // from an earlier state are cleared.
                mPlayMatchTv.setBackground(context.getResources().getDrawable(R.drawable.icon_match_living));
                mPlayMatchTv.setCompoundDrawables(null, null, null, null);
                mPlayMatchTv.setText("");
            } else {
                // Every other unfinished state gets the standard button with a 12 dp play icon and
                // the live video label.
                mPlayMatchTv.setBackground(context.getResources().getDrawable(R.drawable.lib_selector_btn3_bg ));
                setPlayIcon(R.drawable.video_play_icon_white, 0);
                mPlayMatchTv.setText(R.string.tournament_live_video);
            }
        } else {
            // Without a button, the no-source text appears only when it is non-empty; a played
            // match shows the end label instead of the source text.
            if (!TextUtils.isEmpty(match.getNoZhiboSource())) {
                if ("Played".equalsIgnoreCase(match.status)) {
                    mMatchStatus.setText(getContext().getString(R.string.match_end));
                } else {
                    mMatchStatus.setText(match.getNoZhiboSource());
                }
                mMatchStatus.setVisibility(VISIBLE);
            }

            mPlayMatchTv.setVisibility(INVISIBLE);
        }
    }

    /**
     * @param type 0表示直播，1表示比赛集锦
     */
    private void setPlayIcon(@DrawableRes int resId, int type) {
        Drawable drawable = null;
        int width = 0;
        int height = 0;
        // Type 1, the collection icon, is 15 by 10 dp; any other type is drawn 12 dp square.
        if (type == 1) {
            width = DensityUtils.dp2px(context, 15);
            height = DensityUtils.dp2px(context, 10);
        } else {
            width = DensityUtils.dp2px(context, 12);
            height = DensityUtils.dp2px(context, 12);
        }
        drawable = context.getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set here; without
        // them the icon would not be drawn at the chosen size.
        drawable.setBounds(new Rect(0, 0, width, height));
        mPlayMatchTv.setCompoundDrawables(drawable, null, null, null);
        // Clears the status text under a visible button so old text does not remain behind it.
        if (mPlayMatchTv.getVisibility() == VISIBLE) {
            mMatchStatus.setText("");
        }
    }

    /**
     * Writes both scores and uses each score cell's tag to store the previous value, which detects
     * a new goal between updates. Empty scores show as "0".
     */
    private void setScore() {
        scoreATextView.setText(!TextUtils.isEmpty(match.getFs_A()) ? match.getFs_A() : "0");
        scoreBTextView.setText(!TextUtils.isEmpty(match.getFs_B()) ? match.getFs_B() : "0");
        // On the first call no tag exists, so nothing animates. Example: tag "1" and new fs_A "2"
        // give 2 > 1, which plays the left animation; the right side is checked only when side A
        // did not rise.
        if(scoreATextView.getTag()!=null && Lang.parseInt(match.fs_A) > Lang.parseInt((String) scoreATextView.getTag())){
            mIvGoalAnimation.setVisibility(VISIBLE);
            mIvGoalAnimation.setImageResource(R.drawable.goal_animation_left);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvGoalAnimation.getDrawable();
            startGoalAnim(scoreATextView,animationDrawable);
        }else if(scoreATextView.getTag()!=null && Lang.parseInt(match.fs_B) > Lang.parseInt((String) scoreBTextView.getTag())){
            mIvGoalAnimation.setVisibility(VISIBLE);
            mIvGoalAnimation.setImageResource(R.drawable.goal_animation_right);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvGoalAnimation.getDrawable();
            startGoalAnim(scoreBTextView,animationDrawable);
        }
        // The tags are saved after the comparison, so the next update compares against these
        // values.
        scoreATextView.setTag(match.getFs_A());
        scoreBTextView.setTag(match.getFs_B());
        scoreTextView.setVisibility(View.VISIBLE);
        scoreATextView.setVisibility(View.VISIBLE);
        scoreBTextView.setVisibility(View.VISIBLE);
        scoreTextView.setText("  -  ");
    }

    /**
     * Runs the goal drawable, highlights the scoring cell, and hides the animation once all of its
     * frames have played.
     */
    public void startGoalAnim(final TextView textView,final AnimationDrawable animationDrawable){
        animationDrawable.start();
        // The frame durations are summed to get the total play time. For example, 20 frames of 100
        // ms give 2000 ms before the animation view is hidden and stopped.
        int totalDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            totalDuration += animationDrawable.getDuration(i);
        }

        // The highlight is posted to the text view's queue, so it is applied after the current
        // layout pass.
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setTextColor(getContext().getResources().getColor(R.color.yellow_match));
            }
        });
        // The title colour returns after a fixed 6400 ms, separate from the animation's own
        // length.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setTextColor(getContext().getResources().getColor(R.color.title));
            }
        },6400);

        // The hide step is posted on the animation view and waits for the summed frame time, so
        // stopping never cuts the final frame short.
        mIvGoalAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvGoalAnimation.setVisibility(GONE);
                animationDrawable.stop();
                TextViewUtils.reset(textView);
            }
        },totalDuration);
    }


    /**
     * Returns match_title as it is, so the annotation depends on the model supplying a non-null
     * title.
     */
    @NonNull
    private String getSpecialText() {
        return match.getMatch_title();
    }

    /**
     * Since && binds tighter than ||, this reads Cancelled or Postponed or (Suspended and
     * showLivingBtn). showLivingBtn is true for Suspended, so all three statuses count as special.
     */
    private boolean isSpecialState() {
        return "Cancelled".equals(match.status) || "Postponed".equals(match.status) || "Suspended".equals(match.status) && showLivingBtn();
    }

    /**
     * True for every status except Played, Cancelled and Postponed; match.status must be non-null.
     */
    private boolean showLivingBtn() {
        return !match.status.equals("Played") && !match.status.equals("Cancelled") && !match.status.equals("Postponed");
    }

    /**
     * 格林尼治日时分
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 本地日时分
     */
    private final SimpleDateFormat localFormater = new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault());
    /**
     * Along with the two formatters above, this one has the device default zone unless a method
     * sets it; only utcFormater has its zone set to UTC before parsing.
     */
    private final SimpleDateFormat utcFormater2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Builds the short date line for a non-live match. On any exception, including an empty
     * start_play that cannot be parsed, it returns the empty string.
     */
    private String getMatchSimpleInfo() {
        String extraText = "";

        try {
            String datetime = this.match.getStart_play();
            // An empty start time is passed as "", which makes parse throw and sends control to
            // the catch, so the result is empty.
            Date date = utcFormater.parse(TextUtils.isEmpty(datetime) ? "" : datetime);
            long time = date.getTime();
            String _datetime = localFormater.format(time);
            String _utctime = utcFormater2.format(time);
            String timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            if (!TextUtils.isEmpty(_datetime)) {
                // localFormater's pattern has two spaces, so splitting on one space gives three
                // parts, for example "MM-dd", "" and "HH:mm", and only the date part is kept.
                String[] spliteTime = _datetime.split(" ");
                if (spliteTime.length > 1) {
                    _datetime = spliteTime[0];
                }
            }

            // 得到当前年份与比赛年份
            SimpleDateFormat yearFormater = new SimpleDateFormat("yyyy", Locale.getDefault());
            String yearNow = yearFormater.format(new Date());
            String currentYear = yearFormater.format(date);

            // 得到比赛的年月
            SimpleDateFormat monthFormater = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            String monthNow = monthFormater.format(date);

            // The parsed time is passed to DateFormatUtils in two formats, the full date and the
            // month-day, and its result is used as the label for same-year matches.
            String leagueName = DateFormatUtils.formatMatchDate(_utctime, _datetime);
            // 未定比赛不显示时间
            timeStr = "Uncertain".equals(this.match.status) ? "" : timeStr;
            // 附加信息
            String state = match.getMatch_title();

            // 同一个年份
            if (yearNow.equals(currentYear)) {
                // Same-year matches include the clock time only when Lang reports a screen width
                // of at least 700; narrower screens drop the time.
                if (Lang.getScreenWidth() >= 700) {
                    extraText = leagueName + "  " + timeStr + "  " + state;
                } else {
                    extraText = leagueName + "  " + state;
                }
            } else {
                // A match in another year shows the full date on wide screens, or only its year
                // and month on narrow ones.
                if (Lang.getScreenWidth() >= 700) {
                    extraText = _utctime + "  " + state;
                } else {
                    extraText = monthNow + "  " + state;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return extraText;
    }

    /**
     * Only stores the id; no other method in this view reads matchId.
     */
    public void setupFavouriteButton(long matchId) {
        this.matchId = matchId;
    }

    /**
     * Counts down to the start at one-second intervals and writes the time to the program middle
     * line or to the match countdown pair, depending on relate_type.
     */
    class CountDownTicker extends CountDownTimer {
        private StringBuilder timeBuilder;

        CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Example: 125000 ms gives second 125, which splits into minute 2 and second 5 and shows
         * as "02" plus the minute unit, then "05" plus the second unit.
         */
        public void onTick(long millisUntilFinished) {
            long second = millisUntilFinished / 1000;
            timeBuilder = new StringBuilder();
            long _minute = second / 60;
            long _second = second % 60;
            // With zero whole minutes, the minute part is left out and only the seconds are shown.
            if (_minute != 0) {
                if (_minute >= 10) {
                    timeBuilder.append(_minute);
                } else {
                    timeBuilder.append("0").append(_minute);
                }
                timeBuilder.append(context.getString(R.string.unit_minute));
            }

            // Seconds are always padded to two digits, so 5 shows as "05" and 42 stays "42".
            if (_second >= 10) {
                timeBuilder.append(_second);
            } else {
                timeBuilder.append("0").append(_second);
            }
            timeBuilder.append(context.getString(R.string.unit_second));
            // The program path updates only the middle line, and the match path shows both
            // countdown views on every tick.
            if ("program".equals(match.relate_type)) {
                mProgramMiddleTv.setText(context.getString(R.string.time_until_program_begin) + timeBuilder.toString());
            } else {
                programTitle.setText(context.getString(R.string.time_until_match_begin));
                programDesc.setText(timeBuilder.toString());
                programDesc.setVisibility(View.VISIBLE);
                programTitle.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Only a program switches to its playing layout when the count ends; a match keeps the
         * last tick's text until the next setupViews call.
         */
        public void onFinish() {
            if ("program".equals(match.relate_type)) {
                setPlayingCommonCode();
            }
        }
    }

    /**
     * Cancelling here stops ticks from writing into a view that is no longer attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The value is read when a team area is clicked, so it can be set before or after setupViews.
     */
    public void setScheme(String mScheme) {
        this.mScheme = mScheme;
    }

    /**
     * The listener is applied to mPlayMatchTv only once that view has been found; before inflation
     * it is only stored in the field.
     */
    public void setVideoPlayOnClickListener(View.OnClickListener onClickListener) {
        onVideoPlayClickListener = onClickListener;
        if (mPlayMatchTv != null) {
            mPlayMatchTv.setOnClickListener(onVideoPlayClickListener);
        }
    }

    /**
     * Assigned in onFinishInflate; dealCommonState attaches their click handlers, which open the
     * team info route.
     */
    private LinearLayout teamALayout;
    private LinearLayout teamBLayout;
}
