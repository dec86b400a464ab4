/*
 * Shows a five-star rating bar, an overall score, the number of raters and one row per vote
 * option, and turns changes on the bar into vote or cancel requests. setData binds a VoteInfoModel
 * and then attaches the rating listener after a 100 ms delay. The listener maps the star count to
 * an option index and sends VoteRequest.vote or cancelVote. On a usable response it stores the
 * returned model, tells the VoteClickListener, rebinds through setData and, after a vote, runs
 * startRatingAnima. Options are read highest first: index 0 is five stars and index 4 is one star.
 * These steps share the bound model, the last option index and the score animator.
 */
package com.ralvador.news.view;

import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.listener.VoteClickListener;
import com.ralvador.news.listener.VoteResponseListener;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.VoteOptionsModel;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.VoteRequest;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RatingItemView extends RelativeLayout {
    RatingBar ratingBar;
    LinearLayout linearLayout;
    ImageView mask;
    TextView rated;
    TextView mScore;
    TextView num;
    ValueAnimator animator;
    VoteClickListener onVoteClickListener;
    VoteInfoModel mVoteInfoModel;
    /**
     * Option index from the last rating change, passed to the VoteClickListener once the server
     * replies.
     */
    int mPosition;

    public RatingItemView(Context context) {
        super(context);
        init();
    }

    public RatingItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.rating_item_view, this);
        ratingBar = findViewById(R.id.rating_bar);
        rated = findViewById(R.id.rated);
        mScore = findViewById(R.id.score);
        num = findViewById(R.id.num);
        linearLayout = findViewById(R.id.linear);
        mask = findViewById(R.id.mask);
    }

    /**
     * Rebuilds the rows and resets the bar from the model; the user's own stars come from the
     * position of the option flagged as voted.
     */
    public void setData(VoteInfoModel voteInfoModel) {
        mVoteInfoModel = voteInfoModel;
        linearLayout.removeAllViews();
        // Stays 0 when no option is voted, which leaves the bar empty.
        int yourScore = 0;
        int optionsSize = voteInfoModel.getOptions().size();
        for (int i = 0; i < optionsSize; i++) {
            VoteOptionsModel optionModel = voteInfoModel.getOptions().get(i);
            if (optionModel == null) {
                continue;
            }
            if ((optionModel.getVoted())) {
                // Index 0 is five stars, so a vote on the option at index 2 shows three stars.
                yourScore = 5 - i;
            }
            View itemVew = getRatingView(optionModel);
            linearLayout.addView(itemVew);
        }
        // Stops a running count-up, whose evaluator writes the score text on every frame and would
        // overwrite the text set below.
        mScore.clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
        mScore.setText(voteInfoModel.getAllscore());
        if (voteInfoModel.getTotal() == 0) {
            num.setText("暂无评分");
        } else {
            num.setText(voteInfoModel.getTotal() + "人评分");
        }
        // Detached first so that setRating below does not count as a user vote or cancel; it is
        // reattached after 100 ms.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setEnabled(true);
        // Indicator mode blocks touch input when the model does not allow voting.
        ratingBar.setIsIndicator(!voteInfoModel.getCan_vote());
        if (!voteInfoModel.is_vote()) {
            ratingBar.setRating(0);
            rated.setVisibility(View.GONE);
        } else {
            ratingBar.setRating(yourScore);
            rated.setVisibility(View.VISIBLE);
        }

        ratingBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ratingBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
            }
        }, 100);

        // Setting the rating to 0 goes through the listener's zero case, which sends a cancel for
        // the current vote.
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //重复点击取消评分
                ratingBar.setRating(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The mask only covers the bar when the user has voted and may still vote, so a tap there
        // cancels instead of changing stars.
        if (voteInfoModel.getCan_vote() && voteInfoModel.is_vote()) {
            mask.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the view with five placeholder options and zero counts and disables the bar, for use
     * before any model is bound.
     */
    public void setDeafultStyle() {
        linearLayout.removeAllViews();
        List<VoteOptionsModel> optionModels = new ArrayList<>();
        {
            VoteOptionsModel voteOptionsModel = new VoteOptionsModel();
            voteOptionsModel.setTitle("1星");
            optionModels.add(voteOptionsModel);
        }
        {
            VoteOptionsModel voteOptionsModel = new VoteOptionsModel();
            voteOptionsModel.setTitle("2星");
            optionModels.add(voteOptionsModel);
        }
        {
            VoteOptionsModel voteOptionsModel = new VoteOptionsModel();
            voteOptionsModel.setTitle("3星");
            optionModels.add(voteOptionsModel);
        }
        {
            VoteOptionsModel voteOptionsModel = new VoteOptionsModel();
            voteOptionsModel.setTitle("4星");
            optionModels.add(voteOptionsModel);
        }
        {
            VoteOptionsModel voteOptionsModel = new VoteOptionsModel();
            voteOptionsModel.setTitle("5星");
            optionModels.add(voteOptionsModel);
        }
        // Reversed so five stars come first, the same order setData expects.
        Collections.reverse(optionModels);
        int optionsSize = optionModels.size();
        for (int i = 0; i < optionsSize; i++) {
            VoteOptionsModel optionModel = optionModels.get(i);
            if (optionModel == null) {
                continue;
            }
            View itemVew = getRatingView(optionModel);
            linearLayout.addView(itemVew);
        }
        mScore.clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
        mScore.setText("0.0");
        num.setText("暂无评分");
        ratingBar.setEnabled(false);
        rated.setVisibility(View.GONE);
    }

    /**
     * Turns a rating into an option index: three stars gives 5 - 3 = 2. A rating of 0 would give
     * 5, past the end of five options, so it is mapped to 0; that case only ever sends a cancel,
     * since a vote needs a nonzero rating.
     */
    RatingBar.OnRatingBarChangeListener onRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            Tracker.onRatingChanged(ratingBar, rating, fromUser);
            if (onVoteClickListener != null) {
                mPosition = (int) (5 - rating);
                if (rating == 0) {
                    mPosition = 0;
                }
                // Indexes outside the option list send nothing.
                if (mVoteInfoModel.getOptions() != null && mPosition >= 0 && mPosition < mVoteInfoModel.getOptions().size()) {
                    final VoteOptionsModel model = mVoteInfoModel.getOptions().get(mPosition);
                    // A first nonzero rating votes; any change once a vote exists, or a change to
                    // zero, cancels.
                    if (!mVoteInfoModel.is_vote() && rating != 0) {
                        requestVote(mVoteInfoModel, model);
                    } else {
                        //重复点击取消评分
                        requestCancleVote(mVoteInfoModel);
                    }
                }
            }
        }
    };

    /**
     * Sends the chosen option's id; a null reply or one without options shows the fail message and
     * keeps the old model.
     */
    private void requestVote(VoteInfoModel model, final VoteOptionsModel option) {
        VoteRequest.vote(model, option.getId(), new VoteResponseListener() {
            @Override
            public void onResponse(VoteInfoModel voteNewsModel) {
                if (voteNewsModel == null || voteNewsModel.getOptions() == null || voteNewsModel.getOptions().size() == 0) {
                    ToastUtil.show(getResources().getString(R.string.request_fail));
                } else {
                    mVoteInfoModel = voteNewsModel;
                    mVoteInfoModel.setShowShare(true);
                    onVoteClickListener.onVote(option, mPosition);
                    // Rebinding detaches the listener first, so the rating set from the new model
                    // does not fire another request.
                    setData(mVoteInfoModel);
                    startRatingAnima();
                }
            }

            @Override
            public void onErrorResponse(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * Sends the bound model rather than the parameter, though the listener passes that same
     * object. The reply is checked as for a vote, and the new model hides sharing.
     */
    private void requestCancleVote(VoteInfoModel model) {
        VoteRequest.cancelVote(this.mVoteInfoModel, new VoteResponseListener() {
            @Override
            public void onResponse(VoteInfoModel voteNewsModel) {
                if (voteNewsModel == null || voteNewsModel.getOptions() == null || voteNewsModel.getOptions().size() == 0) {
                    ToastUtil.show(getResources().getString(R.string.request_fail));
                } else {
                    mVoteInfoModel = voteNewsModel;
                    mVoteInfoModel.setShowShare(false);
                    onVoteClickListener.onCancleVote(null, mPosition);
                    setData(mVoteInfoModel);
                }
            }

            @Override
            public void onErrorResponse(String message) {
                ToastUtil.show(message);
            }
        });
    }

    private View getRatingView(VoteOptionsModel optionModel) {
        RatingBarItemView ratingView = new RatingBarItemView(getContext());
        ratingView.setData(optionModel);
        return ratingView;
    }

    public void setOnVoteClickListener(VoteClickListener onVoteClickListener) {
        this.onVoteClickListener = onVoteClickListener;
    }

    /**
     * Counts the score up from 0 over one second and restarts each option row's animation with the
     * bound model's data. A score that does not parse as a number animates to 0.
     */
    public void startRatingAnima() {

        double value = 0D;
        try {
            value = Double.parseDouble(mVoteInfoModel.getAllscore());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mScore.clearAnimation();
        // Only one value, the score TextView, is given; the evaluator receives it as endValue and
        // writes text into it instead of producing a value.
        animator = ValueAnimator
                .ofObject(new TextViewEvaluator(value),
                        mScore);
        animator.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.start();

        // Rows and options are paired by index, stopping at the shorter of the two lists.
        for (int i = 0; i < linearLayout.getChildCount() && i < mVoteInfoModel.getOptions().size(); i++) {
            RatingBarItemView ratingView = (RatingBarItemView) linearLayout.getChildAt(i);
            VoteOptionsModel optionModel = mVoteInfoModel.getOptions().get(i);
            ratingView.setData(optionModel);
            ratingView.startRatingAnima(optionModel);
        }
    }

    /**
     * Draws the count-up: each frame shows value times the animation fraction with one decimal, so
     * a score of 8.6 at fraction 0.5 shows 4.3. It returns startValue unchanged because the
     * animated value itself is not used.
     */
    class TextViewEvaluator implements TypeEvaluator {

        private double value = 0D;

        TextViewEvaluator(double value) {
            this.value = value;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            TextView tv = (TextView) endValue;
            tv.setText(new DecimalFormat("#0.0").format(value * fraction));
            return startValue;
        }
    }
}
