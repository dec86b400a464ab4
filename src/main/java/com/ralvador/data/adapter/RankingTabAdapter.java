package com.ralvador.data.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.model.gson.RankingGsonModel;

import java.util.List;

/**
 * The rankings of CustomRankingsView as tabs of its grid, one cell each ({@link #TYPE_TAB}); a cell
 * carries its position as tag and is clicked through to the given listener.
 */
public class RankingTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TAB = 1002;

    private final Context mContext;
    private final View.OnClickListener mListener;
    private List<RankingGsonModel> mData;

    public RankingTabAdapter(Context context, View.OnClickListener listener, List<RankingGsonModel> data) {
        mContext = context;
        mListener = listener;
        mData = data;
    }

    public void setData(List<RankingGsonModel> data) {
        mData = data;
    }

    /** The id of the ranking at this position; 0 when it has no numeric id. */
    public int getRankingId(int position) {
        try {
            return Integer.parseInt(mData.get(position).id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_TAB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tab = new TextView(mContext);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 16, 0, 16);
        tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tab) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tab = (TextView) holder.itemView;
        tab.setText(mData.get(position).label);
        tab.setTag(position);
        tab.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
