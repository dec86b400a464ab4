/*
 * Shows a row of worth or price tabs from TeamAndPlayerListModel.WorthEntity names and marks one
 * as selected, much like the player tab strip. Besides the selected index in mPosition it keeps
 * mIsClickTeam, a layout mode that switches each tab between a fixed width and its text width.
 * setData and notifyCheck both overwrite that mode and rebind every tab, so callers pass the
 * current mode on each call. The single price click listener is set on every tab and receives only
 * the clicked view.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.model.TeamAndPlayerListModel;
import com.ralvador.news.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BattlePkPlayerTitlePriceAdapter extends RecyclerView.Adapter {

    private List<TeamAndPlayerListModel.WorthEntity> mData = new ArrayList<>();
    private Context mContext;
    /**
     * True gives each tab a fixed 50dp width; false lets it wrap its text.
     */
    private boolean mIsClickTeam;
    private View.OnClickListener mOnPriceClickListener;
    private int mPosition;
    private LayoutInflater mInflater;

    public BattlePkPlayerTitlePriceAdapter(Context context, View.OnClickListener onPriceClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mOnPriceClickListener = onPriceClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PriceViewHolder(mInflater.inflate(R.layout.item_pk_title_price, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        TeamAndPlayerListModel.WorthEntity entity = mData.get(position);
        if (entity == null) {
            return;
        }
        ((PriceViewHolder) holder).mTitleTv.setText(TextUtils.isEmpty(entity.getTab_name()) ? "" : entity.getTab_name());
        // The width is reset on every bind because holders are recycled between the two modes;
        // height always matches the parent.
        if (mIsClickTeam) {
            ((PriceViewHolder) holder).mTitleTv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 50.0F), ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            ((PriceViewHolder) holder).mTitleTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // As in the player tabs, the selected tab is drawn with activated false and a visible
        // underline, and all the others are activated with the underline hidden.
        if (mPosition == position) {
            ((PriceViewHolder) holder).mTitleTv.setActivated(false);
            ((PriceViewHolder) holder).mTabLine.setVisibility(View.VISIBLE);

        } else {
            ((PriceViewHolder) holder).mTitleTv.setActivated(true);
            ((PriceViewHolder) holder).mTabLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the list, stored by reference, and the width mode together, then rebinds everything
     * at once.
     */
    public void setData(List<TeamAndPlayerListModel.WorthEntity> data, boolean isClickTeam) {
        mData = data;
        mIsClickTeam = isClickTeam;
        notifyDataSetChanged();
    }

    /**
     * Also rewrites the width mode, so passing a stale flag here changes every tab's width along
     * with the selection.
     */
    public void notifyCheck(int postion, boolean isClickTeam) {
        mPosition = postion;
        mIsClickTeam = isClickTeam;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class PriceViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitleTv;
        public View mTabLine;

        public PriceViewHolder(View view) {
            super(view);
            mTitleTv = (TextView) view.findViewById(R.id.tv_title);
            mTabLine = view.findViewById(R.id.tab_line);
            view.setOnClickListener(mOnPriceClickListener);
        }
    }

}
