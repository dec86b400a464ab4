/*
 * Question panel for a timed quiz with three answer rows. refreshData fills the question and rows
 * for one of two modes. In answer mode a countdown shows and one tap per question is reported
 * through the callback; in lookup mode an indicator icon shows the outcome and taps are ignored.
 * setTimeRemainSeconds drives the countdown display and marks the question finished at zero. A tip
 * panel can replace the question layout through startShowTip or showTip, and startTimerHide and
 * clearTimer schedule and cancel hiding the whole view on this view's Handler.
 */
package com.ralvador.race;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.race.entity.RaceAnswerEntity;
import com.ralvador.race.entity.RaceQuestionEntity;
import com.ralvador.race.entity.RaceTipEntity;
import com.ralvador.race.view.RoundProgressBar;

public class RaceQuestionView extends FrameLayout {

    /**
     * Posted by startTimerHide and removed by clearTimer; refreshData clears it first so a hide
     * scheduled for the previous question cannot hide the new one.
     */
    private Runnable mHideRunnable = new Runnable() { // 计时结束，隐藏
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };
    private RaceQuestionEntity mQuestion;
    private RaceTipEntity mTip;
    private boolean mIsSelected = false;
    private OnRaceSelectCallback mCallback;
    private boolean mIsNeedShowTip; // 是否需要显示提示面板
    private Handler mHandler;
    private boolean mIsFinish = false; // 答题是否结束
    /**
     * The answer picked for the current question; null means no pick yet, and refreshData resets
     * it.
     */
    private RaceAnswerEntity mSelected = null;

    public RaceQuestionView(@NonNull Context context) {
        super(context);
        init();
    }

    public RaceQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RaceQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RaceQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public RaceAnswerEntity getSelected() {
        return mSelected;
    }

    private void init() {
        // Handler() binds to the Looper of the thread that constructs the view, so the hide runs
        // on that thread.
        mHandler = new Handler();
        addView(View.inflate(getContext(), R.layout.race_item_question, null));

        if (isInEditMode()) {

        }
    }

    public void refreshData(final RaceQuestionEntity data, final boolean canAnswer, final OnRaceSelectCallback callback) {
        clearTimer();
        this.mIsNeedShowTip = false;
        this.mSelected = null;
        this.mCallback = callback;
        this.mQuestion = data;
        // Undoes showTip's swap, so the question layout is back even if a tip was shown.
        findViewById(R.id.question_layout).setVisibility(VISIBLE);
        findViewById(com.ralvador.data.R.id.tip_layout).setVisibility(GONE);

        final boolean isLookupMode = data.isLookupMode();
        // A one-element array so the click listeners can read it; it is true only in answer mode,
        // so in lookup mode taps that pass the canAnswer and timeout checks do nothing.
        final boolean [] isSelected = {!isLookupMode};

        final RaceAnswerView r1 = (RaceAnswerView) findViewById(R.id.r1);
        final RaceAnswerView r2 = (RaceAnswerView) findViewById(R.id.r2);
        final RaceAnswerView r3 = (RaceAnswerView) findViewById(R.id.r3);

        TextView textViewQuestion = (TextView) findViewById(com.ralvador.data.R.id.tv_content);

        if (isLookupMode) {
            findViewById(R.id.container_indicator).setVisibility(VISIBLE);
            findViewById(R.id.container_countdown).setVisibility(GONE);

            ImageView iv = (ImageView) findViewById(R.id.iv_indicator);
            if(canAnswer) {
                textViewQuestion.setText(data.getSeq() + ": " + data.getQuestion());
                if(!TextUtils.isEmpty(data.getUiContent())) {

                }
                // Outcome icon precedence: right first, then revived when is_alive is 1 (with a
                // toast), else wrong.
                if (data.isRight()) {
                    iv.setImageResource(com.renvato.core.R.drawable.race_ic_correct);
                } else if(data.is_alive() == 1) {
                    iv.setImageResource(com.renvato.core.R.drawable.race_ic_servive);
                    ToastUtil.show("本题玩家全部答错，自动复活开始下一题");
                }else {
                    iv.setImageResource(com.renvato.core.R.drawable.race_ic_error);
                }
            }else {
                // When the user may not answer, no outcome is judged and a fixed icon is shown.
                textViewQuestion.setText(data.getSeq() + ": " + data.getQuestion());
                iv.setImageResource(com.renvato.core.R.drawable.race_ic_just_answer);
            }
        } else {
            textViewQuestion.setText(data.getSeq() + ": " + data.getQuestion());

            findViewById(R.id.container_indicator).setVisibility(GONE);
            findViewById(R.id.container_countdown).setVisibility(VISIBLE);

            // mIsFinish is reset only here; setTimeRemainSeconds sets it when the countdown
            // reaches zero.
            mIsFinish = false;
        }

        // The answer list must hold at least three entries; fewer throws on get.
        r1.setData(data.getAnswer_list().get(0), data.isLookupMode(), canAnswer);
        r2.setData(data.getAnswer_list().get(1), data.isLookupMode(), canAnswer);
        r3.setData(data.getAnswer_list().get(2), data.isLookupMode(), canAnswer);

        // Selection state is cleared because the same row views are reused for every question.
        r1.setSelected(false);
        r2.setSelected(false);
        r3.setSelected(false);

        if(canAnswer) {
            r1.setBackgroundResource(com.renvato.core.R.drawable.race_bg_answer_1);
            r2.setBackgroundResource(com.renvato.core.R.drawable.race_bg_answer_1);
            r3.setBackgroundResource(com.renvato.core.R.drawable.race_bg_answer_1);
        }else {
            r1.setBackgroundResource(com.renvato.core.R.drawable.race_bg_answer_disable);
            r2.setBackgroundResource(com.renvato.core.R.drawable.race_bg_answer_disable);
            r3.setBackgroundResource(com.renvato.core.R.drawable.race_bg_answer_disable);
        }

        r1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: no answer rights, then timeout, then the one-pick rule. The
                // first match wins, so a user without rights never sees the timeout message.
                if(!canAnswer) {
                    ToastUtil.show(getContext().getString(com.renvato.core.R.string.can_not_answer_question));
                }else if (mIsFinish) {
                    ToastUtil.show(getContext().getString(com.renvato.core.R.string.answer_time_out));
                } else if(isSelected[0] && mSelected == null) { // 查看模式或者已选择，不能再选择
                    // Setting mSelected before the callback locks out the other rows, since each
                    // listener requires it to be null.
                    mSelected = data.getAnswer_list().get(0);
                    r1.setSelected(true);

                    if (mCallback != null) {
                        mCallback.onSelect(data, mSelected);
                    }
                }
            }
        });

        r2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!canAnswer) {
                    ToastUtil.show(getContext().getString(com.renvato.core.R.string.can_not_answer_question));
                } else if(mIsFinish) {
                    ToastUtil.show(getContext().getString(com.renvato.core.R.string.answer_time_out));
                } else if(isSelected[0] && mSelected == null) { // 查看模式或者已选择，不能再选择
                    mSelected = data.getAnswer_list().get(1);
                    r2.setSelected(true);

                    if (mCallback != null) {
                        mCallback.onSelect(data, mSelected);
                    }
                }
            }
        });

        r3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!canAnswer) {
                    ToastUtil.show(getContext().getString(com.renvato.core.R.string.can_not_answer_question));
                }else if(mIsFinish) {
                    ToastUtil.show(getContext().getString(com.renvato.core.R.string.answer_time_out));
                } else if(isSelected[0] && mSelected == null) { // 查看模式或者已选择，不能再选择
                    mSelected = data.getAnswer_list().get(2);
                    r3.setSelected(true);

                    if (mCallback != null) {
                        mCallback.onSelect(data, mSelected);
                    }
                }
            }
        });


    }

    /**
     * 开始展示提示面板
     * @param data
     * @return
     */
    public boolean startShowTip(RaceTipEntity data) {
        // The flag is set even when the tip is not shown here, so a caller can check isNeedShowTip
        // and call showTip later.
        this.mIsNeedShowTip = true;
        mTip = data;
        boolean toShow = false;
        // Only a hidden view switches to the tip at once; the tip is filled in before the view
        // becomes visible.
        if(getVisibility() != View.VISIBLE) {
            toShow = true;
            showTip();
            setVisibility(View.VISIBLE);
        }
        return toShow; // false：已显示导致不显示，可能失败
    }

    public void showTip() {
        // Without a stored tip nothing changes, so the question layout stays up.
        if(mTip == null) {
            return;
        }
        ImageView iv = (ImageView) findViewById(R.id.iv_indicator);
        findViewById(R.id.question_layout).setVisibility(GONE);
        findViewById(com.ralvador.data.R.id.tip_layout).setVisibility(VISIBLE);
        TextView tvWaitWord = (TextView) findViewById(R.id.wait_word);
        TextView tvDesc = (TextView) findViewById(R.id.describe);

        iv.setImageResource(com.renvato.core.R.drawable.race_ic_waiting);
        // The wait text is parsed as HTML, so markup in it is rendered.
        tvWaitWord.setText(Html.fromHtml(mTip.getWait_word()));
        tvDesc.setText(mTip.getAnswer_describe());
    }

    /**
     * 设置题目倒计时
     * @param seconds
     */
    public void setTimeRemainSeconds(int seconds) {
        TextView tvCountDown = (TextView) findViewById(R.id.tv_count_down);
        RoundProgressBar pb = (RoundProgressBar) findViewById(R.id.progress_bar_time);

        if(seconds <= 0) {
            mIsFinish = true;
        }

        // Ring and digits use three color bands: 2 s or less, 3 to 4 s, and more; for example, 3 s
        // takes the middle color.
        if(seconds <= 2) {
            pb.setCricleColor(Color.parseColor("#ff4d4d"));
            tvCountDown.setTextColor(Color.parseColor("#ff4d4d"));
        }else if(seconds <= 4) {
            pb.setCricleColor(Color.parseColor("#ffbf00"));
            tvCountDown.setTextColor(Color.parseColor("#ffbf00"));
        }else {
            pb.setCricleColor(Color.parseColor("#16b13a"));
            tvCountDown.setTextColor(Color.parseColor("#16b13a"));
        }


        tvCountDown.setText("" + seconds);
        // The ring fills as time runs out on a fixed 10-second scale; for example, 7 s left gives
        // progress 3 of 10.
        pb.setMax(10);
        pb.setProgress(10 - seconds);
    }

    public void showWaiting() {
        // Swaps the countdown for the indicator with the waiting icon, without touching the answer
        // rows or mIsFinish.
        findViewById(R.id.container_indicator).setVisibility(VISIBLE);
        findViewById(R.id.container_countdown).setVisibility(GONE);

        ImageView iv = (ImageView) findViewById(R.id.iv_indicator);
        iv.setImageResource(com.renvato.core.R.drawable.race_ic_waiting);
    }


    public boolean isNeedShowTip() {
        return mIsNeedShowTip;
    }

    public void startTimerHide(int timeMS) {
        // A second call before clearTimer posts the runnable again; removeCallbacks removes every
        // pending copy.
        mHandler.postDelayed(mHideRunnable, timeMS);
    }


    public void clearTimer() {
        mHandler.removeCallbacks(mHideRunnable);
    }


}
