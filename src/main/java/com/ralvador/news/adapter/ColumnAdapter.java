/*
 * Shows a list of NewsEntity articles as news rows on top of LoadMoreRecyclerViewAdapter.
 * Positions inside the list get view type 1 and a common news layout filled from the entity.
 * Positions outside the list take their view type, holder and binding from the base class, and the
 * base class also builds holders for view type 100. Every article row sends its clicks to the
 * listener given at construction and carries its holder as the view tag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.NewsEntity;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 栏目Adapter
 */

public class ColumnAdapter extends LoadMoreRecyclerViewAdapter {

    Context context;

    private Resources resources;

    /**
     * Held by reference; setList swaps it and redraws every row.
     */
    List<NewsEntity> list;

    private View.OnClickListener listener;

    public ColumnAdapter(Context context, List<NewsEntity> list, String slug, View.OnClickListener listener) {
        super(context);
        this.context = context;
        resources = context.getResources();
        this.list = list;
        this.listener = listener;
    }

    public List<NewsEntity> getList() {
        return list;
    }

    public void setList(List<NewsEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Its fields are filled by setupChildViews right after creation, not by the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView mThumbnails;

        private TextView mNewsTitle;

        private TextView mNewsSummary;

        private TextView mCommentCount;

        private ImageView mVideoThumbnails;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private void setupChildViews(View viewByLayout_1, ViewHolder viewHolder) {
        viewHolder.mThumbnails = (SimpleDraweeView) viewByLayout_1.findViewById(R.id.news_item_thumbnails);
        viewHolder.mNewsTitle = (TextView) viewByLayout_1.findViewById(R.id.news_item_title);
        viewHolder.mNewsSummary = (TextView) viewByLayout_1.findViewById(R.id.news_item_summary);
        viewHolder.mVideoThumbnails = (ImageView) viewByLayout_1.findViewById(R.id.video_item_video_thumbnails);
        viewHolder.mCommentCount = (TextView) viewByLayout_1.findViewById(R.id.comment_item_count);
    }

    /**
     * Every child is set on every bind, in both branches, because holders are recycled and would
     * otherwise keep the previous article's overlay, title lines or summary.
     */
    private void setChildViewData(ViewHolder viewHolder,int position,NewsEntity aData ){
        String litpic = aData.getLitpic();
        // A relative image path gets the site host put in front of it; a null path stays null, and
        // any path already starting with http, including https, is kept as is.
        if(null != litpic && !litpic.startsWith("http")) {
            litpic = "http://img.sportsnews.example/"+litpic;
        }

        viewHolder.mThumbnails.setImageURI(litpic);

            // Only a nid of exactly "flash" shows the video overlay icon; any other value, empty
            // or null hides it.
            if(!TextUtils.isEmpty(aData.getNid()) && aData.getNid().equals("flash")) {
                viewHolder.mVideoThumbnails.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mVideoThumbnails.setVisibility(View.GONE);
            }

        // The title's selected state follows whether AdsUtils reports the article id as read.
        viewHolder.mNewsTitle.setSelected(AdsUtils.isRead(aData.getAid()));
        if (aData.getTitle() != null) {
            viewHolder.mNewsTitle.setText(aData.getTitle());
        } else {
            viewHolder.mNewsTitle.setText("");
        }
        // With a description, the title is held to one line and the summary goes through AppUtils
        // with a limit of 40; without one, the summary is emptied and the title may take two
        // lines.
        if(!TextUtils.isEmpty(aData.getDescription())){
            viewHolder.mNewsTitle.setSingleLine(true);
            AppUtils.setLimitedText(context, viewHolder.mNewsSummary, aData.getDescription(), 40);
        }else {
            viewHolder.mNewsSummary.setText("");
            viewHolder.mNewsTitle.setSingleLine(false);
            viewHolder.mNewsTitle.setMaxLines(2);
        }
        // The comment total is turned into text and passed to the news_comment_count format
        // string.
        viewHolder.mCommentCount.setText(context.getResources().getString(R.string.news_comment_count,""+aData.getComments_total()));
    }

    /**
     * Returns the article count, or zero for a null or empty list.
     */
    @Override
    public int getCount() {
        if (list == null || list.size() == 0) return 0;
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns null for positions outside the list; getItemViewType and onBindViewHolder use that
     * null to pass the row to the base class.
     */
    public NewsEntity getItem(int position){
        if(position >= 0 && position < list.size()){
            return list.get(position);
        }
        return null;
    }

    /**
     * Article rows are type 1; all other positions take the base class's type.
     */
    @Override
    public int getItemViewType(int position) {

        NewsEntity newsEntity = getItem(position);
        if(newsEntity == null){
            return super.getItemViewType(position);
        }

        return 1;
    }

    /**
     * Type 1 inflates the common news layout with a null parent, so layout params are set
     * explicitly, then caches the child views in the holder and attaches the shared click
     * listener. Type 100 is built by the base class, and any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh = null;
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        switch (i) {
            case 1: {
                View viewByLayout_1 = LayoutInflater.from(context).inflate(R.layout.item_news_common_layout, null);
                vh = new ViewHolder(viewByLayout_1);
                viewByLayout_1.setTag(vh);
                viewByLayout_1.setLayoutParams(layoutParams);
                this.setupChildViews(viewByLayout_1,(ViewHolder)vh);
                viewByLayout_1.setOnClickListener(listener);
            }
            break;
            case 100: {
                vh = super.onCreateViewHolder(viewGroup, i);
            }
            break;
        }

        return vh;
    }

    /**
     * Rows with no entity are bound by the base class and return early; entity rows of type 1 are
     * filled by setChildViewData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NewsEntity itemEntity = getItem(position);
        if(itemEntity == null){
            super.onBindViewHolder(viewHolder, position);
            return;
        }

        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case 1:
                this.setChildViewData((ViewHolder)viewHolder, position, itemEntity);
                break;

            case 100:
                super.onBindViewHolder(viewHolder, position);
                break;
        }
    }
}
