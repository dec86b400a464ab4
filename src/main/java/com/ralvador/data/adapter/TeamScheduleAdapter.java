/*
 * Adapts a team's schedule, a list of RoundsUIModel items, to a RecyclerView. An item whose
 * matchType is 1 becomes a round title bound with the title click listener, and any other item
 * becomes a match row built with the given width and refer string. getItemViewType passes
 * matchType straight through, so onCreateViewHolder and onBindViewHolder both branch on the same
 * value. As a CommonDataFragment.DataListener, the adapter can be told to clear its data.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvador.news.fragment.CommonDataFragment;
import com.ralvador.data.viewholder.DataMatchViewHolder;
import com.ralvador.data.viewholder.ScheduleTitleViewHolder;
import com.ralvador.news.model.data.RoundsUIModel;
import com.renvato.core.R;

import java.util.List;

/**
 * 球队---赛程适配器
 */
public class TeamScheduleAdapter extends RecyclerView.Adapter implements CommonDataFragment.DataListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private ScheduleTitleViewHolder.OnScheduleTitleClickListener mListener;
    private List<RoundsUIModel> mData;
    private int mWidth;
    private String mRefer;

    public TeamScheduleAdapter(Context context, ScheduleTitleViewHolder.OnScheduleTitleClickListener listener, List<RoundsUIModel> data, int width,String refer) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
        this.mData = data;
        this.mWidth = width;
        this.mRefer = refer ;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets a match row, so matchType values besides 0 and 1 are
        // also drawn as matches.
        return viewType == 1 ? new ScheduleTitleViewHolder(mInflater.inflate(R.layout.item_schedule_rounds_title, parent, false)) : new DataMatchViewHolder(mInflater.inflate(R.layout.eliminated_item_per, parent, false),mWidth,mRefer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((ScheduleTitleViewHolder) holder).setupView(mData.get(position).rounds, mListener);
        } else {
            ((DataMatchViewHolder) holder).setupView(mContext, mData.get(position));
        }
    }


    /**
     * Replaces the list and width without notifying the adapter, so the caller must trigger a
     * refresh. The new width reaches only holders created afterwards, because it is passed to
     * DataMatchViewHolder only at creation.
     */
    public void setData(List<RoundsUIModel> data,int width){
        this.mData = data;
        this.mWidth = width;
    }

    @Override
    public int getItemViewType(int position) {
        RoundsUIModel model = mData.get(position);
        if (model == null) {
            return 0;
        } else {
            return model.matchType;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Empties the same list object that was handed to the constructor or to setData, and does not
     * notify the adapter.
     */
    @Override
    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
    }
}
