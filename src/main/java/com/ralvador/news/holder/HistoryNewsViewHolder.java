/*
 * Binds a news item into a RecyclerView row. The constructor looks up the row's child views once
 * and fixes the visibility of two of them. setData then fills the row for each item it is bound
 * to, changing only the thumbnail and the title.
 */
package com.ralvador.news.holder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class HistoryNewsViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mNewsItemThumbnails;
    private TextView mNewsItemTitle;
    private TextView mNewsItemSummary;
    private TextView mNewsItemLabel;
    private TextView mTop;
    private TextView mCommentCount;
    private ImageView mTransfer;
    private MarkTextView mFeedAuthorTextView;
    private LinearLayout mRightBottomLayout;

    public HistoryNewsViewHolder(View view) {
        super(view);
        mNewsItemThumbnails = view.findViewById(R.id.news_item_thumbnails);
        mTransfer = view.findViewById(R.id.transfer);
        mNewsItemTitle = view.findViewById(R.id.news_item_title);
        mNewsItemSummary = view.findViewById(R.id.news_item_summary);
        mNewsItemLabel = view.findViewById(R.id.news_item_label);
        mTop = view.findViewById(R.id.news_top);
        mCommentCount = view.findViewById(R.id.comment_item_count);
        mFeedAuthorTextView = view.findViewById(R.id.news_feed_author);
        mRightBottomLayout = view.findViewById(R.id.right_layout);
        // The divider is shown and the video thumbnail view is hidden only here, so every later
        // bind of this holder keeps them that way.
        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        view.findViewById(R.id.video_item_video_thumbnails).setVisibility(View.GONE);
    }

    public void setData(Context context, NewsGsonModel item) {
        // AppUtils.toUri turns the thumbnail URL into a Uri, and the title goes through
        // AppUtils.safeText before display.
        mNewsItemThumbnails.setImageURI(AppUtils.toUri(item.getThumb()));
        mNewsItemTitle.setText(AppUtils.safeText(item.getTitle()));
    }
}
