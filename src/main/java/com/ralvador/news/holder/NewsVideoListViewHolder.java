/*
 * Binds one news video item in a RecyclerView list: it sizes the embedded player to the screen
 * width, hands the player the item, the click listener and a video URL, and fills the bottom bar
 * with play count, comment count and author name. The item, listener and position saved during a
 * bind are read later by onClick when the bottom bar is tapped. So the five-argument setData must
 * run before a tap can reach the listener. removeDanmakuView lets the owner release the overlay
 * view the player holds.
 */
package com.ralvador.news.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.player.custom.JZVideoPlayerStandardView;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.module.news.R;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.danmaku.IDanmakuHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NewsVideoListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView mBottomPlayView;
    private TextView mBottomCommentView;
    private MarkTextView mUserNameView;
    public JZVideoPlayerStandardView mJzVideoPlayerStandard;
    /**
     * Item, listener and position from the last bind that got past the null check; onClick reads
     * them, and they stay null or zero until such a bind runs.
     */
    private NewsGsonModel mEntity;
    public JZVideoPlayerStandardView.ItemClickListener mItemClickListener;
    private int mPosition;
    private View diver;

    public NewsVideoListViewHolder(View itemView) {
        super(itemView);
        mJzVideoPlayerStandard = (JZVideoPlayerStandardView) itemView.findViewById(R.id.video_player);
        mBottomPlayView = (TextView) itemView.findViewById(R.id.bottom_play);
        mBottomCommentView = (TextView) itemView.findViewById(R.id.bottom_comment);
        mUserNameView = (MarkTextView) itemView.findViewById(R.id.name);
        diver = itemView.findViewById(R.id.diver);
        // Only the bottom layout gets this holder as its click listener, so onClick checks for
        // that id.
        itemView.findViewById(R.id.video_bottom_layout).setOnClickListener(this);
    }

    public void setData(Context context, NewsGsonModel entity, JZVideoPlayerStandardView.ItemClickListener itemClickListener, int position,boolean isShowDiver) {
        // On a null item or missing video info the method returns before touching any view, so the
        // row keeps whatever the previous bind showed.
        if (entity == null || entity.getVideo_info() == null) {
            return;
        }
        mEntity = entity;
        mItemClickListener = itemClickListener;
        mPosition = position;
        // player height follows the screen width at a 16:9 ratio
        ViewGroup.LayoutParams layoutParams = mJzVideoPlayerStandard.getLayoutParams();
        // For example, a 1080-pixel-wide screen gives 1080 * 0.5625 = 607.5, which is truncated to
        // 607.
        layoutParams.height = (int)(ScreenUtils.screenWidth(context) * 0.5625f);
        mJzVideoPlayerStandard.setLayoutParams(layoutParams);
        setData(entity);
        NewsVideoEntity info = entity.getVideo_info();
        mJzVideoPlayerStandard.setData(entity,itemClickListener,position);
        String videoUrl;
        // A non-empty hash wins and the URL is built from it through AppUtils; the raw video_src
        // is used only when the hash is null or empty.
        if (TextUtils.isEmpty(info.getVideo_hash())) {
            videoUrl = info.getVideo_src();
        } else {
            videoUrl = AppUtils.buildVideoUrl(info.getVideo_hash());
        }
        mJzVideoPlayerStandard.setUp(videoUrl, 1, entity.getTitle());
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        if (isShowDiver) {
            diver.setVisibility(View.VISIBLE);
        } else {
            diver.setVisibility(View.GONE);
        }
    }

    /**
     * Fills only the bottom bar; a null item blanks both counters and the name but leaves each
     * view's visibility as it was.
     */
    public void setData(NewsGsonModel info) {
        if (info == null) {
            mBottomPlayView.setText("");
            mBottomCommentView.setText("");
            mUserNameView.setUsername((CharSequence) null,null);
        } else {
            // When comments are hidden the old text is not cleared, only the view is hidden; it
            // gets fresh text the next time show_comments is true.
            if (info.show_comments) {
                mBottomCommentView.setText(AppUtils.formatCount(info.getComments_total()));
                mBottomCommentView.setVisibility(View.VISIBLE);
            } else {
                mBottomCommentView.setVisibility(View.GONE);
            }
            UserEntity authorEntity = info.author;
            if (null != authorEntity) {
                mUserNameView.setUsername(authorEntity.getName(),authorEntity.getMedal_url());
            } else {
                mUserNameView.setUsername((CharSequence) null,null);
            }
            NewsVideoEntity videoEntity = info.getVideo_info();
            if (videoEntity != null) {
                mBottomPlayView.setText(videoEntity.getVisit_total());
            } else {
                mBottomPlayView.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.video_bottom_layout) {
            // The exit hook is called before returning here so that each enter call is paired with
            // one exit call.
            if (mEntity == null || mItemClickListener == null || mJzVideoPlayerStandard == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The 0 is fixed for this bottom-bar tap, and the player's currentState is passed
            // along as it is at tap time.
            mItemClickListener.onClick(mEntity, 0, mPosition, mJzVideoPlayerStandard.currentState);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void removeDanmakuView() {
        // The player hands over its danmaku view as it removes it; releasing it here frees it, and
        // a null return means there is nothing to release.
        IDanmakuHelper danmakuView = mJzVideoPlayerStandard.removeAndGetDanmakuView();
        if (danmakuView != null) {
            danmakuView.release();
        }
    }

}
