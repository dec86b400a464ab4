/*
 * Shows a row of player position tabs from TeamAndPlayerListModel.PlayersEntity titles and marks
 * one as selected. The selected index lives in mPosition, and notifyCheck changes it and rebinds
 * every tab, so selection is drawn only during binding. Every tab shares the one click listener
 * from the constructor, which gets the clicked view but no position, so the caller must work out
 * the tab and then call notifyCheck.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.model.TeamAndPlayerListModel;

import java.util.ArrayList;
import java.util.List;

public class BattlePkPlayerTitleAdapter extends RecyclerView.Adapter {

    private List<TeamAndPlayerListModel.PlayersEntity> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Index of the selected tab; starts at 0, so the first tab is highlighted until notifyCheck is
     * called.
     */
    private int mPosition;
    private View.OnClickListener mOnTypeClickListener;

    public BattlePkPlayerTitleAdapter(Context context, View.OnClickListener onTypeClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnTypeClickListener = onTypeClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(mInflater.inflate(R.layout.item_pk_title_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        final TeamAndPlayerListModel.PlayersEntity entity = mData.get(position);
        if (entity == null) {
            return;
        }
        ((TypeViewHolder) holder).mTitleTv.setText(TextUtils.isEmpty(entity.getLocation_title()) ? "" : entity.getLocation_title());
        // Selection is drawn with activated set to false plus a visible underline; every other tab
        // is activated with its underline hidden, so a selector drawable must treat the states in
        // that inverted way.
        if (mPosition == position) {
            ((TypeViewHolder) holder).mTitleTv.setActivated(false);
            ((TypeViewHolder) holder).mTabLine.setVisibility(View.VISIBLE);
        } else {
            ((TypeViewHolder) holder).mTitleTv.setActivated(true);
            ((TypeViewHolder) holder).mTabLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the given list itself, not a copy; null is allowed and reads as zero tabs in
     * getItemCount.
     */
    public void setData(List<TeamAndPlayerListModel.PlayersEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * No range check: an index outside the list leaves no tab highlighted.
     */
    public void notifyCheck(int postion) {
        mPosition = postion;
        notifyDataSetChanged();
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleTv;
        public View mTabLine;

        public TypeViewHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.tv_title);
            mTabLine = view.findViewById(R.id.tab_line);
            view.setOnClickListener(mOnTypeClickListener);
        }
    }
}
