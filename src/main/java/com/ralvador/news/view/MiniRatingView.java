/*
 * Shows a compact rating block: a VoteInfoModel's title and options go into a RatingItemView, and
 * a share button opens the social share route. The block hides itself when there are no options.
 * The share button first follows the model's showShare flag, then rating events: it shows after a
 * rating and hides after a cancel, each time with a toast.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.listener.VoteClickListener;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.VoteOptionsModel;
import com.ralvador.news.model.gson.talk.TalkEntity;
import com.ralvador.news.util.ToastUtil;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MiniRatingView extends LinearLayout {
    TextView mTitle;
    RatingItemView mRatingItemView;
    TextView mShare;
    VoteInfoModel mVoteInfoModel;
    public MiniRatingView(Context context) {
        super(context);
        init();
    }

    public MiniRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The view inflates its own layout into itself, so the children are ready after either
        // constructor.
        inflate(getContext(), R.layout.view_mini_rating, this);
        mTitle = findViewById(R.id.title);
        mRatingItemView = findViewById(R.id.rating_item);
        mShare = findViewById(R.id.share);
    }


    public void setData(final VoteInfoModel model, final TalkEntity.ShareDataEntity shareDataEntity, final String articleId) {
        mVoteInfoModel = model;
        // A null model or empty options hides the whole block and binds nothing more, though
        // mVoteInfoModel is still replaced.
        if (model == null || model.getOptions() == null || model.getOptions().size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mTitle.setText(model.getTitle());
        mRatingItemView.setOnVoteClickListener(onVoteClickListener);
        mRatingItemView.setData(model);
        mShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Without share data, the click only closes the instrumentation bracket and does
                // nothing else.
                if (shareDataEntity == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Shares as type talk with the article id, using the item's share text, title, url
                // and thumb.
                ARouter.getInstance().build("/app/SocialShare")
                        .withString("content", shareDataEntity.getContent())
                        .withString("title", shareDataEntity.getTitle())
                        .withString("url", shareDataEntity.getUrl())
                        .withString("type", "talk").withString("id", articleId)
                        .withString("thumb", shareDataEntity.getShare_thumb_url())
                        .withTransition(R.anim.translate_up, R.anim.translate_down)
                        .navigation();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mShare.setVisibility(mVoteInfoModel.getShowShare() ? VISIBLE : GONE);
    }

    /**
     * Shared by every bind. It only toggles the share button and shows a toast for a rating or a
     * cancelled rating.
     */
    VoteClickListener onVoteClickListener = new VoteClickListener() {
        @Override
        public void onVote(VoteOptionsModel model, int type) {
            mShare.setVisibility(VISIBLE);
            ToastUtil.show("评分成功");
        }

        @Override
        public void onCancleVote(VoteOptionsModel model, int type) {
            mShare.setVisibility(GONE);
            ToastUtil.show("已取消评分");
        }

    };
}
