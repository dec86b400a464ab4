/*
 * Binds one video feed item. setData copies the thumbnail, title and formatted comment count from
 * the entity's video into the views the constructor looks up. It marks the title as read through
 * AdsUtils and shows either a gif badge or a play button depending on the video type. When the
 * entity or its video is null, the image, title, count and selected state are cleared instead.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.data.R;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView videoPic;

    private TextView title;

    private TextView commentCount;

    private ImageView mPlayBtn;

    private ImageView mGifView;

    public VideoViewHolder(View itemView) {
        super(itemView);
        videoPic = (SimpleDraweeView) itemView.findViewById(R.id.news_item_thumbnails);
        mGifView = (ImageView) itemView.findViewById(R.id.img_gif);
        title = (TextView) itemView.findViewById(R.id.news_item_title);
        commentCount = (TextView) itemView.findViewById(R.id.comment_item_count);
        mPlayBtn = (ImageView) itemView.findViewById(R.id.play_btn);

    }

    /**
     * context supplies the feed_comments format string, which is filled with the comment total.
     * Views are reused across items, so the else branch resets the image, the text and the
     * selected state.
     */
    public void setData(Context context, NewsVideoEntity newsVideoEntity) {
        if (newsVideoEntity != null && newsVideoEntity.getVideo() != null) {
            NewsVideoEntity.VideosBean video = newsVideoEntity.getVideo();
            videoPic.setImageURI(AppUtils.toUri(video.getLitpic()));
            // A null or empty title becomes an empty string.
            title.setText(TextUtils.isEmpty(video.getTitle()) ? "" : video.getTitle());
            commentCount.setText(context.getString(R.string.feed_comments, video.getComments_total()));
            // The title is shown as read when AdsUtils.isRead holds for this aid.
            boolean isSelect = AdsUtils.isRead(video.getAid());
            title.setSelected(isSelect);
            // 如果是gif类型
            if ("gif".equals(video.getType())) {
                mGifView.setVisibility(View.VISIBLE);
                mPlayBtn.setVisibility(View.GONE);
            } else {
                mGifView.setVisibility(View.GONE);
                mPlayBtn.setVisibility(View.VISIBLE);
            }
        } else {
            videoPic.setImageURI(AppUtils.toUri(""));
            title.setText("");
            commentCount.setText("");
            title.setSelected(false);
        }
    }
}
