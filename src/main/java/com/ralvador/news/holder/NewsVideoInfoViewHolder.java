/*
 * Shows the info block of a video page: title, share and play counts, author, time, description,
 * channel tags and a reward area, with a toggle that collapses or expands the description and
 * reward. The constructor starts the block collapsed. setData fills it from a NewsVideoEntity and
 * records the reward id and reward status that the reward click and expandView later read. Tag,
 * author and reward clicks open screens through SchemeRouter, UserProfileNavigator or ARouter,
 * each route built from the bound data.
 */
package com.ralvador.news.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.service.AppService;
import router.SchemeRouter;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.view.NewsTagsLayout;
import com.ralvador.news.view.RewardView;
import com.alvoro.core.DateFormatUtils;

import java.util.List;

public class NewsVideoInfoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used to inflate tags, load drawables and start activities, so it must be set before
     * closeView first runs.
     */
    private Context mContext;

    private TextView title;
    private TextView shareTotal;
    private TextView playTotal;
    private TextView open;
    private TextView author;
    private TextView createTime;
    private TextView info;
    private RelativeLayout mContentLayout;
    private NewsTagsLayout newsTagsLayout;
    private RewardView rewardView;
    private LinearLayout mNameLayout;

    /**
     * Set on each setData call and read when the reward view is clicked.
     */
    private String mRewardId;
    /**
     * True only when the entity's status is "1"; expandView reads it to decide whether the reward
     * view appears.
     */
    private boolean mRewardStatus;

    public NewsVideoInfoViewHolder(View item, Context context) {
        super(item);

        mContext = context;
        title = (TextView) item.findViewById(R.id.news_title);
        shareTotal = (TextView) item.findViewById(R.id.share_total);
        playTotal = (TextView) item.findViewById(R.id.play_total);
        open = (TextView) item.findViewById(R.id.open);
        author = (TextView) item.findViewById(R.id.author);
        createTime = (TextView) item.findViewById(R.id.create_time);
        info = (TextView) item.findViewById(R.id.info);
        mContentLayout = (RelativeLayout) item.findViewById(R.id.info_content);
        newsTagsLayout = (NewsTagsLayout) item.findViewById(R.id.tags);
        rewardView = (RewardView) item.findViewById(R.id.reward_layout);
        mNameLayout = (LinearLayout) item.findViewById(R.id.layout_name);

        // Runs after mContext, open, rewardView and mContentLayout are assigned, since closeView
        // uses all four; each new holder starts collapsed.
        closeView();
    }

    /**
     * When videoEntity is null, only the reward id and the open toggle are updated, and every
     * other view, as well as mRewardStatus, keeps what it held before.
     */
    public void setData(NewsVideoEntity videoEntity, String rewardEntities, boolean isColumn) {
        this.mRewardId = rewardEntities;
        if (videoEntity != null) {
            /*
             * 设置文章标题
             */
            if (!TextUtils.isEmpty(videoEntity.getTitle())) {
                title.setVisibility(View.VISIBLE);
                title.setText(videoEntity.getTitle());
            } else {
                title.setVisibility(View.GONE);
                title.setText("");
            }

            mRewardStatus = "1".equals(videoEntity.getStatus());
            //设置打赏数据
            rewardView.setEntities(videoEntity, mRewardClickListener);

            String shares = videoEntity.getShares_total();
            String plays = videoEntity.getVisit_total();
            // A null or empty count is shown as "0" rather than leaving the view blank.
            shareTotal.setText(TextUtils.isEmpty(shares) ? "0" : shares);
            playTotal.setText(TextUtils.isEmpty(plays) ? "0" : plays);

            /*
             * 设置作者信息
             */
            if (videoEntity.getAuthor() != null) {
                final UserEntity user = videoEntity.getAuthor();
                author.setText(TextUtils.isEmpty(user.getUsername()) ? "" : user.getUsername());
                author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isColumn is read inside the listener, so a column author opens the
                        // column feed route built from the user id, while any other author opens
                        // the user profile.
                        if (isColumn) {
                            Intent intent = SchemeRouter.getInstance().getIntent(mContext, "ralvador:///feed/column/" + user.getId());
                            if (intent != null)
                                mContext.startActivity(intent);
                        } else {
                            UserProfileNavigator.openUserProfile(mContext, user.getUsername(), null, String.valueOf(user.getId()), user.getAvatar(), null);
                        }
                    }
                });
            } else {
                author.setText("");
                // Removing the listener stops a recycled holder from opening the previous video's
                // author.
                author.setOnClickListener(null);
            }

            createTime.setText(TextUtils.isEmpty(videoEntity.getTime())? "": DateFormatUtils.formatTime(videoEntity.getTime()));
            info.setText(TextUtils.isEmpty(videoEntity.getContent())? "": videoEntity.getContent());
            /*
             * 设置TAG信息
             */
            // Old tags are removed first, so rebinding a recycled holder does not append
            // duplicates or keep tags of a video that has none.
            newsTagsLayout.removeAllViews();
            if (videoEntity.getChannels() != null && !videoEntity.getChannels().isEmpty()) {
                List<NewsVideoEntity.Channel> list = videoEntity.getChannels();
                // Null entries in the channel list are skipped, and each other channel becomes one
                // inflated tag view.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        NewsVideoEntity.Channel channel = list.get(i);
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.view_news_tag, null);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels, so these margins are not scaled by screen
                        // density.
                        lp.setMargins(0, 12, 24, 12);
                        tv.setLayoutParams(lp);
                        // The channel href is stored on the view tag, and tagListener reads it
                        // back to route the click.
                        tv.setTag(channel.getHref());
                        tv.setText(channel.getTag());
                        tv.setOnClickListener(tagListener);
                        newsTagsLayout.addView(tv);
                    }
                }
            }
            mNameLayout.setVisibility( isColumn ? View.VISIBLE:View.GONE);
        }
        // The toggle reads mContentLayout's current visibility, so the expanded or collapsed state
        // lives in the views rather than in a field.
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentLayout.getVisibility() == View.VISIBLE) {
                    closeView();
                } else {
                    expandView();
                }
            }
        });
    }


    private void closeView() {
        mContentLayout.setVisibility(View.GONE);
        rewardView.setVisibility(View.GONE);
        open.setText(mContext.getString(R.string.answer_all_tag));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.top_title_arrow_down);
        // setCompoundDrawables uses the drawable's own bounds, so the arrow is given a 12dp square
        // here; without bounds it would have no size to draw at.
        drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 12.0F), DensityUtils.dip2px(mContext, 12.0F));
        open.setCompoundDrawables(null, null, drawable, null);
    }

    private void expandView() {
        // Every expand sends a stat request to the video page's STAT_POINT + "spread".
        AppService.startUARequestUrl(mContext, com.ralvador.news.util.ApiConfig.ApiEndpoints.STAT_URL + "video_detail?type=" + "spread");
        mContentLayout.setVisibility(View.VISIBLE);

        // Unlike the content, the reward view appears only when the bound entity's status was "1".
        rewardView.setVisibility(mRewardStatus ? View.VISIBLE : View.GONE);

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.top_title_arrow_up);
        drawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 12.0F), DensityUtils.dip2px(mContext, 12.0F));
        open.setCompoundDrawables(null, null, drawable, null);
        open.setText(mContext.getString(R.string.group_collaspe_close));
    }

    /**
     * Routes a tag click to the href stored by setData. A null or empty href, or a route for which
     * SchemeRouter returns no intent, leaves the click with no effect.
     */
    private View.OnClickListener tagListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty((CharSequence) v.getTag())) {
                Intent intent = SchemeRouter.getInstance().getIntent(mContext, (String) v.getTag());
                if (intent != null) mContext.startActivity(intent);
            }
        }
    };
    private View.OnClickListener mRewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the reward screen with the id from the most recent setData, which is null if
            // that call was given a null id.
            ARouter.getInstance().build("/app/Reward").withString("id", mRewardId).navigation(mContext);
        }
    };
}
