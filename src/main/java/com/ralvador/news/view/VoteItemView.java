package com.ralvador.news.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvador.news.listener.VoteClickListener;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.VoteOptionsModel;
import com.renvato.core.R;

/**
 * One option row of MiniVoteView: the option's title, and once the vote has a vote of the user
 * the option's share as a bar and a percentage. A tap votes for the option while the vote is
 * open and not yet voted; a tap on the option the user voted for takes the vote back.
 */
public class VoteItemView extends LinearLayout {

    View divider;
    TextView mTitle;
    TextView mPercent;
    ProgressBar mProgress;

    VoteOptionsModel mModel;
    VoteInfoModel mVoteInfoModel;
    int mIndex;
    VoteClickListener onVoteClickListener;

    public VoteItemView(Context context) {
        super(context);
        init();
    }

    public VoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_vote_item, this);
        divider = findViewById(R.id.divider);
        mTitle = (TextView) findViewById(R.id.title);
        mPercent = (TextView) findViewById(R.id.percent);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVoteClickListener == null || mModel == null || mVoteInfoModel == null) {
                    return;
                }
                if (mVoteInfoModel.hasVoted()) {
                    if (mModel.getVoted()) {
                        onVoteClickListener.onCancleVote(mModel, mIndex);
                    }
                } else if (Boolean.TRUE.equals(mVoteInfoModel.getCan_vote())) {
                    onVoteClickListener.onVote(mModel, mIndex);
                }
            }
        });
    }

    public void setOnVoteClickListener(VoteClickListener listener) {
        onVoteClickListener = listener;
    }

    /** Binds the option at index of the vote; the result shows once the vote has a vote of the user. */
    public void setData(VoteOptionsModel model, VoteInfoModel voteInfoModel, int index) {
        mModel = model;
        mVoteInfoModel = voteInfoModel;
        mIndex = index;
        mTitle.setText(model.getTitle());
        mTitle.setSelected(model.getVoted());
        if (voteInfoModel != null && voteInfoModel.hasVoted()) {
            mPercent.setVisibility(VISIBLE);
            mPercent.setText(model.getStatStr());
            mProgress.setProgress(model.getStatInt());
        } else {
            mPercent.setVisibility(GONE);
            mProgress.setProgress(0);
        }
    }

    /** Fills the bar from 0 to the option's share (1 s) and shows its percentage. */
    public void startVoteAnimation(VoteOptionsModel optionsModel) {
        mPercent.setVisibility(VISIBLE);
        mPercent.setText(optionsModel.getStatStr());
        ValueAnimator animator = ValueAnimator.ofInt(0, optionsModel.getStatInt());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Back to the unvoted look: an empty bar and no percentage. */
    public void reset() {
        mProgress.setProgress(0);
        mPercent.setVisibility(GONE);
        mTitle.setSelected(false);
    }
}
