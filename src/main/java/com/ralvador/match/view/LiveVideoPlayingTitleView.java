/*
 * Shows the header of a match or program page: two teams with logos, ranks and scores, or a
 * program name, plus a status line under them. `setupViews` draws a full model, and
 * `updatePlayingViews` applies live updates to a match in progress. Before kick-off, a nested
 * `CountDownTimer` rewrites the status line every second until the start time. The `match` field
 * is shared by all of them: it supplies the previous scores for goal detection and is read when
 * the countdown ends. Set the click listener, scheme and live-button flag before `setupViews`,
 * since they are read while it draws.
 */
package com.ralvador.match.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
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
import com.ralvador.news.util.ScoreViewUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LiveVideoPlayingTitleView extends RelativeLayout {

	private TextView videoPlay;

	private TextView programDesc;

	private ImageView mIvGoalAnimation;

	private TextView mScoreSymbolTv;

	private TextView mScoreATv;

	private TextView mScoreBTv;
	private LinearLayout matchALayout;
	private LinearLayout matchBLayout;

	private TextView teamARank;

	private TextView teamBRank;

	private SimpleDraweeView matchAIcon;

	private SimpleDraweeView matchBIcon;

	private TextView matchATitle;

	private TextView matchBTitle;

	private TextView programTitle;

	private CountDownTextTimer countDownTimer;
	
	private Context context;

	private View.OnClickListener onVideoPlayClickListener;

	private MatchModel match;
	private RelativeLayout matchLayout;
	private LinearLayout mScoreLayout;
	private TextView penaltyTextView;

	private String mScheme;

	private boolean mHasLivingBtn;

	public LiveVideoPlayingTitleView(Context context) {
		this(context, null);
	}

	public LiveVideoPlayingTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveVideoPlayingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The application context is kept for resources and strings, so the view does not hold its
		// creating context through this field.
		this.context = context.getApplicationContext();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		videoPlay = (TextView) findViewById(R.id.video_play);
		mScoreATv = (TextView) findViewById(R.id.today_item_score_tv1);
		mScoreBTv = (TextView) findViewById(R.id.today_item_score_tv2);
		mScoreSymbolTv = (TextView) findViewById(R.id.today_item_score_tv);
		matchAIcon = (SimpleDraweeView) findViewById(R.id.match_a_icon);
		matchBTitle = (TextView) findViewById(R.id.match_b_title);
		matchALayout = (LinearLayout) findViewById(R.id.match_a_layout);
		matchBLayout = (LinearLayout) findViewById(R.id.match_b_layout);
		matchATitle = (TextView) findViewById(R.id.match_a_title);
		teamARank = (TextView) findViewById(R.id.team_a_rank);
		teamBRank = (TextView) findViewById(R.id.team_b_rank);
		programTitle = (TextView) findViewById(R.id.program_title);
		mScoreLayout = (LinearLayout) findViewById(R.id.ll_match_score);
		programDesc = (TextView) findViewById(R.id.program_desc);
		matchBIcon = (SimpleDraweeView) findViewById(R.id.match_b_icon);
		matchLayout = (RelativeLayout) findViewById(R.id.match_layout);
		penaltyTextView = (TextView) findViewById(R.id.penalty_kick);
		mIvGoalAnimation = (ImageView) findViewById(R.id.iv_goal_animation);

		// A listener given through `setVideoPlayOnClickListener` before inflation is attached
		// here, once `videoPlay` exists.
		if (onVideoPlayClickListener != null) {
			videoPlay.setOnClickListener(onVideoPlayClickListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the countdown so it does not keep updating a detached view.
		if (countDownTimer != null) countDownTimer.cancel();
	}

	public void setupViews(MatchModel match) {
		// The field is assigned before the null check, so a null model also clears the baseline
		// that `updatePlayingViews` uses to detect goals.
		this.match = match;

		if (this.match == null) {
			return;
		}

		// Only `mHasLivingBtn`, as set before this call, decides whether the button shows.
		videoPlay.setVisibility(mHasLivingBtn ? View.VISIBLE : View.GONE);
		// With living type "1", the button becomes a plain live icon: the background is replaced
		// and its compound drawables and text are cleared.
		if ("1".equals(match.getLiving_type())) {
			videoPlay.setBackground(context.getResources().getDrawable(R.drawable.icon_match_living));
			videoPlay.setCompoundDrawables(null, null, null, null);
			videoPlay.setText("");
		}
		if ("program".equals(this.match.relate_type)) { // 节目
			matchLayout.setVisibility(GONE);
			programTitle.setVisibility(VISIBLE);
			programTitle.setText(this.match.program_name);
			if ("Playing".equalsIgnoreCase(this.match.getStatus())) {
				if (countDownTimer != null) countDownTimer.cancel();
				programDesc.setText(context.getString(R.string.video_playing));
			} else {
				// The start time is read as UTC in "yyyy-MM-dd HH:mm:ss", and the countdown runs
				// for the milliseconds left from now. If the start has already passed, the value
				// is zero or negative, and `CountDownTimer.start` goes straight to `onFinish`.
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date = simpleDateFormat.parse(this.match.getStart_play());
					if (countDownTimer != null) countDownTimer.cancel();
					countDownTimer = new CountDownTextTimer(date.getTime() - System.currentTimeMillis(), 1000L);
					countDownTimer.start();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			matchLayout.setVisibility(VISIBLE);
			teamARank.setText(this.match.getTeam_A_rank());
			teamBRank.setText(this.match.getTeam_B_rank());
			// When no logo URL is given, a fallback image URL is built from the team id.
			matchAIcon.setImageURI(AppUtils.getImageUri(TextUtils.isEmpty(this.match.team_A_logo) ? "http://img.cdn.example/data/pic/" + match.getTeam_A_id() + ".png" : this.match.team_A_logo));
			matchATitle.setText(this.match.team_A_name);
			matchBIcon.setImageURI(AppUtils.getImageUri(TextUtils.isEmpty(this.match.team_B_logo) ? "http://img.cdn.example/data/pic/" + match.getTeam_B_id() + ".png" : this.match.team_B_logo));
			matchBTitle.setText(this.match.team_B_name);
			matchALayout.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					// The current `match` field is read at click time, so after a later
					// `setupViews` or `updatePlayingViews` the click opens the newest team, not
					// the team captured when the listener was made.
					if (LiveVideoPlayingTitleView.this.match != null && LiveVideoPlayingTitleView.this.match.getTeam_A_id() != null) {
						ARouter.getInstance().build("/data/TeamInfo").withString("teamId", LiveVideoPlayingTitleView.this.match.getTeam_A_id()).withString("msg_refer", mScheme).navigation();
					}
				}
			});
			matchBLayout.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					if (LiveVideoPlayingTitleView.this.match != null && LiveVideoPlayingTitleView.this.match.getTeam_B_id() != null) {
						ARouter.getInstance().build("/data/TeamInfo").withString("teamId", LiveVideoPlayingTitleView.this.match.getTeam_B_id()).withString("msg_refer", mScheme).navigation();
					}
				}
			});
			setPenaltyKick(this.match);
			if ("Playing".equalsIgnoreCase(this.match.getStatus())) {
				if (countDownTimer != null) countDownTimer.cancel();
				programDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				programDesc.setText(context.getString(R.string.match_playing_status, "" + this.match.minute));
				// A minute period of "PS" replaces the minute text with a fixed label.
				if (!TextUtils.isEmpty(match.getMinute_period())) {
					if ("PS".equals(match.getMinute_period())) {
						programDesc.setText("点球大战");
					}
				}
				mScoreATv.setText(this.match.fs_A != null ? this.match.fs_A : "");
				mScoreBTv.setText(this.match.fs_B != null ? this.match.fs_B : "");
				mScoreSymbolTv.setVisibility(View.VISIBLE);
				mScoreLayout.setVisibility(VISIBLE);
				mScoreATv.setVisibility(View.VISIBLE);
				mScoreBTv.setVisibility(View.VISIBLE);
				programTitle.setVisibility(GONE);
			} else {
				// The title line is reused to show the until-kick-off caption, while the countdown
				// text goes into `programDesc`.
				programTitle.setText(context.getString(R.string.time_until_match_begin));
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					Date date = simpleDateFormat.parse(this.match.getStart_play());
					if (countDownTimer != null) countDownTimer.cancel();
					countDownTimer = new CountDownTextTimer(date.getTime() - System.currentTimeMillis(), 1000L);
					countDownTimer.start();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				mScoreLayout.setVisibility(GONE);
				mScoreATv.setVisibility(View.GONE);
				mScoreBTv.setVisibility(View.GONE);
				mScoreSymbolTv.setVisibility(View.GONE);
				programTitle.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 加点球赛分数排版
	 *
	 * @param model
	 */
	private void setPenaltyKick(MatchModel model) {
		// The score info is split on "|". A single part is shown as plain text. Otherwise the
		// first "|" and, when there are more than two parts, the last "|" are drawn as a divider
		// image. For example, "1|2|3" gives three parts, so the characters at index 1 and index 3
		// become images. Because `split` drops trailing empty strings, "1|" gives one part and is
		// shown as is.
		if (null != model) {
			MatchModel match = model;
			if (!TextUtils.isEmpty(match.getScore_info())) {
				String[] mScoreInfo = match.getScore_info().split("\\|");
				if (mScoreInfo.length == 1) {
					penaltyTextView.setText(match.getScore_info());
				} else {
					SpannableStringBuilder scoreSpan = new SpannableStringBuilder();
					scoreSpan.append(match.getScore_info());
					Drawable mScoreDrawable = getResources().getDrawable(R.drawable.ic_match_set_line);
					mScoreDrawable.setBounds(0, 0, mScoreDrawable.getIntrinsicWidth(), mScoreDrawable.getIntrinsicHeight());
					ImageSpan colorSpan = new ImageSpan(mScoreDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
					scoreSpan.setSpan(colorSpan, match.getScore_info().indexOf("|"), match.getScore_info().indexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (mScoreInfo.length > 2) {
						ImageSpan colorSpan2 = new ImageSpan(mScoreDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
						scoreSpan.setSpan(colorSpan2, match.getScore_info().lastIndexOf("|"), match.getScore_info().lastIndexOf("|") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						penaltyTextView.setText(scoreSpan);
					} else {
						penaltyTextView.setText(scoreSpan);
					}
				}
				penaltyTextView.setVisibility(VISIBLE);
			} else {
				penaltyTextView.setVisibility(GONE);
			}
			// The penalty text uses the title colour while the match is playing and a muted colour
			// otherwise.
			if ("Playing".equalsIgnoreCase(match.status)) {
				penaltyTextView.setTextColor(getResources().getColor(R.color.title));
			} else {
				penaltyTextView.setTextColor(getResources().getColor(R.color.lib_color_font7));
			}
		}
	}

	public void updatePlayingViews(MatchModel match) {
		if (match == null) {
			return;
		}

		// Only non-program matches with a Playing status are updated, so programs and finished or
		// scheduled matches keep what `setupViews` drew.
		if (!"Playing".equalsIgnoreCase(match.status) || "program".equalsIgnoreCase(match.relate_type)) {
			return;
		}
		programDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		if (match.intermission == 1) {
			programDesc.setText(R.string.middle_match_rest);
		} else {
			// For example, a minute of "67" is shown as "67'". A null minute shows nothing.
			programDesc.setText(match.minute != null ? match.minute + "'" : "");
		}
		if (!TextUtils.isEmpty(match.getMinute_period())) {
			if ("PS".equals(match.getMinute_period())) {
				programDesc.setText("点球大战");
			}
		}
		mScoreATv.setText(match.fs_A != null ? match.fs_A : "");
		mScoreBTv.setText(match.fs_B != null ? match.fs_B : "");

		// 判断进球并启动动画
		if (this.match != null) {
			// New scores are compared with those of the previously stored model, both taken as
			// integers through `Lang.toInt`. Because of the else-if, when both sides rise in one
			// update, only team A is animated.
			if (Lang.toInt(match.fs_A) > Lang.toInt(this.match.fs_A)) {
				mIvGoalAnimation.setVisibility(View.VISIBLE);
				mIvGoalAnimation.setImageResource(R.drawable.goal_animation_left);
				final AnimationDrawable animationDrawable = (AnimationDrawable) mIvGoalAnimation.getDrawable();
				startGoalAnim(mScoreATv, animationDrawable);
			} else if (Lang.toInt(match.fs_B) > Lang.toInt(this.match.fs_B)) {
				mIvGoalAnimation.setVisibility(View.VISIBLE);
				mIvGoalAnimation.setImageResource(R.drawable.goal_animation_right);
				final AnimationDrawable animationDrawable = (AnimationDrawable) mIvGoalAnimation.getDrawable();
				startGoalAnim(mScoreBTv, animationDrawable);
			}
		}

		setPenaltyKick(match);

		mScoreSymbolTv.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
		mScoreATv.setVisibility(View.VISIBLE);
		mScoreBTv.setVisibility(View.VISIBLE);
		mScoreSymbolTv.setVisibility(View.VISIBLE);
		mScoreLayout.setVisibility(VISIBLE);
		programTitle.setVisibility(GONE);

		// The new model is stored last, so the comparison above still sees the old scores. It
		// becomes the baseline for the next update.
		this.match = match;
	}

	/**
	 * 开启动画
	 *
	 * @param textView
	 * @param animationDrawable
	 */
	public void startGoalAnim(final TextView textView, final AnimationDrawable animationDrawable) {
		/***** 开始播放动画 *****/
		animationDrawable.start();

		// The animation length is the sum of all frame durations; for example, 3 frames of 100 ms
		// give 300 ms. The goal image is hidden and stopped after that time.
		int timer = 0;
		for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
			timer += animationDrawable.getDuration(i);
		}

		// The score is tinted and then set back to the title colour after a fixed 11400 ms,
		// whatever the animation's own length.
		textView.setTextColor(Color.parseColor("#e1ff4c"));
		textView.postDelayed(new Runnable() {
			@Override public void run() {
				textView.setTextColor(getContext().getResources().getColor(R.color.title));
			}
		}, 11400);

		mIvGoalAnimation.postDelayed(new Runnable() {
			@Override public void run() {
				mIvGoalAnimation.setVisibility(GONE);
				animationDrawable.stop();
				ScoreViewUtils.finishGoalAnim(textView);
			}
		}, timer);
	}

	/**
	 * The listener is stored as well as applied, so a call made before inflation still takes
	 * effect in `onFinishInflate`.
	 */
	public void setVideoPlayOnClickListener(View.OnClickListener onClickListener) {
		onVideoPlayClickListener = onClickListener;
		if (videoPlay != null) videoPlay.setOnClickListener(onVideoPlayClickListener);
	}

	public void setScheme(String scheme) {
		mScheme = scheme;
	}

	/**
	 * This is read only inside `setupViews`, so it must be set before that call to change the
	 * button.
	 */
	public void setHasLivingBtn(boolean hasLivingBtn) {
		mHasLivingBtn = hasLivingBtn;
	}

	class CountDownTextTimer extends CountDownTimer {

		private StringBuilder timeText;

		public CountDownTextTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Whole seconds are split into minutes and seconds, each padded to two digits, and the
		 * minute part is left out when it is zero. For example, 125000 ms gives 125 s, shown as
		 * "02" plus the minute unit, then "05" plus the second unit. 45000 ms gives "45" plus the
		 * second unit only.
		 */
		public void onTick(long millisUntilFinished) {
			long time = (millisUntilFinished / 1000);//second
			timeText = new StringBuilder();
			long min = time / 60;
			time = time % 60;
			if (min != 0) {
				if (min >= 10) {
					timeText.append(min);
				} else {
					timeText.append("0").append(min);
				}
				timeText.append(context.getString(R.string.unit_minute));
			}
			if (time >= 10) {
				timeText.append(time);
			} else {
				timeText.append("0").append(time);
			}
			timeText.append(context.getString(R.string.unit_second));
			programDesc.setText(timeText.toString());
		}

		/**
		 * The outer `match` is read at finish time. A program switches to the playing text. A
		 * match is set to minute 0 with a 0-0 score, and the listener is told that play has begun.
		 */
		public void onFinish() {
			if ("program".equals(LiveVideoPlayingTitleView.this.match.relate_type)) { // 节目
				programDesc.setText(R.string.video_playing);
				mScoreLayout.setVisibility(View.GONE);
				mScoreATv.setVisibility(View.GONE);
				mScoreBTv.setVisibility(View.GONE);
				mScoreSymbolTv.setVisibility(View.INVISIBLE);
				programTitle.setVisibility(GONE);
			} else {
				programDesc.setText(context.getString(R.string.match_playing_status, "0"));
				mScoreATv.setText("0");
				mScoreBTv.setText("0");
				mScoreSymbolTv.setVisibility(View.VISIBLE);
				mScoreLayout.setVisibility(View.VISIBLE);
				mScoreATv.setVisibility(View.VISIBLE);
				mScoreBTv.setVisibility(View.VISIBLE);
				programTitle.setVisibility(GONE);

				if (liveVideoPlayingListener != null) {
					liveVideoPlayingListener.onPlaying();
				}
			}
		}
	}

	/**
	 * This is called only from the countdown's `onFinish`, and only for matches, not programs.
	 */
	private LiveVideoPlayingListener liveVideoPlayingListener;

	public interface LiveVideoPlayingListener {
		void onPlaying();
	}

	public void setListener(LiveVideoPlayingListener listener) {
		liveVideoPlayingListener = listener;
	}
}
