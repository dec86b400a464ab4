/*
 * Renders a compact poll: setData fills a count label, one VoteItemView row per option inside an
 * inner LinearLayout, and a share label that opens a social-share route. Every row shares one
 * VoteClickListener. A vote or cancel tap sends a VoteRequest, and a good reply replaces the
 * stored VoteInfoModel, toggles the share label and rebinds the existing rows by position rather
 * than rebuilding them. setData must run before any row callback, because the callbacks and
 * updateData read the stored model.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.listener.VoteClickListener;
import com.ralvador.news.listener.VoteResponseListener;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.VoteOptionsModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.VoteRequest;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MiniVoteView extends LinearLayout {


    /**
     * Current poll state; each successful vote or cancel response replaces it whole, so later
     * requests are built from the latest returned model.
     */
    VoteInfoModel mVoteInfoModel;

    TalkEntity.ShareDataEntity shareDataEntity;

    TextView mShare;

    TextView mVoteMum;

    LinearLayout linearLayout;

    /**
     * Passed to the share route as its id extra.
     */
    String articleId;

    public MiniVoteView(Context context) {
        super(context);
        init();
    }

    public MiniVoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates view_mini_vote with this view as parent, then caches the share label, the count
     * label and the container that holds the option rows.
     */
    private void init() {
        inflate(getContext(), R.layout.view_mini_vote , this);
        mShare = (TextView) findViewById(R.id.share);
        mVoteMum = (TextView) findViewById(R.id.vote_num);
        linearLayout = (LinearLayout) findViewById(R.id.linear);
    }

    public void setData(VoteInfoModel mVoteInfoModel , TalkEntity.ShareDataEntity shareDataEntity , String articleId) {
        this.mVoteInfoModel = mVoteInfoModel;
        this.shareDataEntity = shareDataEntity;
        this.articleId = articleId;

        // A null model or one with no options hides the whole view and keeps the old rows,
        // although the three fields above have already been overwritten.
        if(mVoteInfoModel == null || mVoteInfoModel.getOptions() == null || mVoteInfoModel.getOptions().size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        updateData();
        VoteItemView view = null;
        // Rows are rebuilt from scratch on each call, so calling setData again with a new model
        // does not stack rows.
        linearLayout.removeAllViews();
        final int size = mVoteInfoModel.getOptions().size();
        for (int i = 0 ; i < size ; i++) {
            final VoteOptionsModel optionsModel = mVoteInfoModel.getOptions().get(i);
            if(optionsModel == null) continue;
            view = getVoteView(optionsModel , mVoteInfoModel , i);
            // Only the row at the last index loses its divider, giving separators between rows but
            // not after the final one; with three options, indexes 0 and 1 show dividers and 2
            // hides it.
            if(i == size-1) {
                view.divider.setVisibility(GONE);
            } else {
                view.divider.setVisibility(VISIBLE);
            }
            linearLayout.addView(view);
        }

        // The handler captures the share data and article id passed to this setData call, because
        // the parameters shadow the fields; a null share entity makes the tap do nothing.
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The early return still calls onClickEventExit so the instrumentation enter and
                // exit calls stay paired on every path.
                if(shareDataEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ARouter.getInstance().build("/app/SocialShare")
                        .withString("content", shareDataEntity.getContent())
                        .withString("title", shareDataEntity.getTitle())
                        .withString("url", shareDataEntity.getUrl())
                        .withString("type",  "talk")
                        .withString("id", articleId)
                        .withString("thumb", shareDataEntity.getShare_thumb_url())
                        .withTransition(R.anim.translate_up, R.anim.translate_down)
                        .navigation();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Share label visibility follows the model's showShare flag; the vote handlers below later
        // force it on after a vote and off after a cancel.
        mShare.setVisibility(this.mVoteInfoModel.getShowShare() ? VISIBLE : GONE);
    }

    /**
     * Builds the count label from the total plus the 人投票 suffix, adding a full-width comma and the
     * expiry text only when expiry text is present; a total of 12 with no expiry gives 12人投票.
     * Expects mVoteInfoModel to be non-null, which setData and the response handlers check before
     * calling.
     */
    public void updateData() {
        if(TextUtils.isEmpty(mVoteInfoModel.getExpire_str())) {
            mVoteMum.setText(mVoteInfoModel.getTotal() + "人投票");
        } else {
            mVoteMum.setText(mVoteInfoModel.getTotal() + "人投票，" + mVoteInfoModel.getExpire_str());
        }
    }


    /**
     * Single listener shared by every row; it gets the tapped row's index and reads the option id
     * from the stored model at that index.
     */
    VoteClickListener onVoteClickListener = new VoteClickListener() {
        @Override
        public void onVote(VoteOptionsModel model, int index) {
            VoteRequest.vote(mVoteInfoModel, mVoteInfoModel.getOptions().get(index).getId(), new VoteResponseListener() {
                @Override
                public void onResponse(VoteInfoModel infoModel) {
                    // A missing or empty response counts as failure: a toast is shown and the
                    // current model and rows stay unchanged.
                    if(infoModel == null || infoModel.getOptions() == null || infoModel.getOptions().size() == 0) {
                        ToastUtil.showMessage(getResources().getString(R.string.request_fail));
                        return;
                    }
                    mVoteInfoModel = infoModel;
                    mVoteInfoModel.setShowShare(true);
                    mShare.setVisibility(VISIBLE);
                    updateData();
                    // Existing rows are rebound in place and animated instead of being recreated;
                    // a row beyond the response's option count is left untouched.
                    for(int i = 0 ; i < linearLayout.getChildCount() ; i++) {
                        if(i < infoModel.getOptions().size()) {
                            VoteItemView itemView = (VoteItemView) linearLayout.getChildAt(i);
                            VoteOptionsModel optionsModel = mVoteInfoModel.getOptions().get(i);
                            itemView.setData(mVoteInfoModel.getOptions().get(i) , mVoteInfoModel, i);
                            itemView.startVoteAnimation(optionsModel); //播放投票 动画
                        }
                    }

                    ToastUtil.showMessage("投票成功");
                }

                @Override
                public void onErrorResponse(String errorMsg) {
                    ToastUtil.showMessage(errorMsg);
                }
            });

        }

        @Override
        public void onCancleVote(VoteOptionsModel model, int index) {

            // Cancel sends only the current model, with no option id.
            VoteRequest.cancelVote(mVoteInfoModel, new VoteResponseListener() {
                @Override
                public void onResponse(VoteInfoModel infoModel) {
                    if(infoModel == null || infoModel.getOptions() == null || infoModel.getOptions().size() == 0) {
                        ToastUtil.showMessage(getResources().getString(R.string.request_fail));
                        return;
                    }
                    mVoteInfoModel = infoModel;
                    mVoteInfoModel.setShowShare(false);
                    mShare.setVisibility(GONE);
                    updateData();
                    for(int i = 0 ; i < linearLayout.getChildCount() ; i++) {
                        if(i < mVoteInfoModel.getOptions().size()) {
                            VoteItemView itemView = (VoteItemView) linearLayout.getChildAt(i);
                            // Each option's voted flag is cleared locally before rebinding, so
                            // rows show the unvoted state whatever the response carried.
                            mVoteInfoModel.getOptions().get(i).setVoted(false);
                            itemView.setData(mVoteInfoModel.getOptions().get(i) , mVoteInfoModel, i);
                            itemView.reset();
                        }
                    }
                    ToastUtil.showMessage("已取消投票");
                }

                @Override
                public void onErrorResponse(String errorMsg) {
                    ToastUtil.showMessage(errorMsg);
                }
            });
        }


    };

    /**
     * Creates a fresh row bound to one option and connects it to the shared vote listener.
     */
    private VoteItemView getVoteView(VoteOptionsModel model , VoteInfoModel voteInfoModel, int index) {
        VoteItemView view = new VoteItemView(getContext());
        view.setData(model , voteInfoModel,index);
        view.setOnVoteClickListener(onVoteClickListener);

        return view;

    }


}
