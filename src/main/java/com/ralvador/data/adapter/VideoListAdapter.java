/*
 * Lists video entries in a RecyclerView on top of LoadMoreRecyclerViewAdapter, which handles every
 * view type this class does not. getCount reports the number of entities. getItemViewType keeps an
 * entity's own type when it is at most VIEW_TYPE_COUNT and otherwise defers to the base class.
 * Type 0 rows are built as VideoViewHolder with the click listener passed to the constructor and
 * filled through setData. The entity list is supplied from outside, can be created lazily, and can
 * be emptied.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.data.R;
import com.ralvador.data.viewholder.VideoViewHolder;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends LoadMoreRecyclerViewAdapter {

    private static final int VIEW_TYPE_COUNT = 1;

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private List<NewsVideoEntity> mEntities;
    private LayoutInflater mInflater;

    public VideoListAdapter(Context context, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        mOnClickListener = onClickListener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Creates an empty list on the first call, so callers can add entries to the returned list
     * before any setEntities call.
     */
    public List<NewsVideoEntity> getEntities() {
        if (mEntities == null) {
            mEntities = new ArrayList<>();
        }
        return mEntities;
    }

    public void setEntities(List<NewsVideoEntity> entities) {
        mEntities = entities;
    }

    @Override
    public int getCount() {
        return mEntities != null ? mEntities.size() : 0;
    }

    /**
     * A null entity, or an entity type greater than VIEW_TYPE_COUNT (1), falls back to the base
     * class's type; a type of 1 or less is returned unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            return super.getItemViewType(position);
        }

        int type = getItem(position).getViewType();
        if (type > VIEW_TYPE_COUNT) {
            return super.getItemViewType(position);
        } else {
            return type;
        }
    }

    public NewsVideoEntity getItem(int position) {
        if (position >= 0 && position < mEntities.size()) {
            return mEntities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The base class binds first for every position. Only type 0 rows that have an entity are then
     * filled through VideoViewHolder.setData.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case 0: {
                NewsVideoEntity entity = getItem(position);
                if (entity == null) {
                    super.onBindViewHolder(holder, position);
                    return;
                }
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                videoHolder.setData(mContext, entity);
            }
            break;
            case 100:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Empties the current list in place without notifying the adapter.
     */
    public void clearData(){
        if(mEntities != null) {
            mEntities.clear();
        }
    }

    /**
     * Only type 0 inflates a video row here, with mOnClickListener attached to its root view.
     * Every other type, including 100, is created by the base class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                View videoLayout = mInflater.inflate(R.layout.item_video_info_video, parent, false);
                holder = new VideoViewHolder(videoLayout);
                videoLayout.setOnClickListener(mOnClickListener);
                break;
            case 100:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }
}
