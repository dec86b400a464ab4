package com.ralvador.news.adapter.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.R;
import com.ralvador.news.fragment.CommonDataFragment;
import com.ralvador.news.model.data.RankingTypeModel;

import java.util.List;

/**
 * The data page's sidebar ("ranking_types"): one row per ranking type by its name. A tap selects
 * the row and hands its url to the listener, which loads that table beside the sidebar.
 */
public class RankingTypeAdapter extends RecyclerView.Adapter<RankingTypeAdapter.TypeViewHolder> implements CommonDataFragment.DataListener {

    public interface OnRankingTypeClickListener {
        void onClick(View view, String url);
    }

    private final LayoutInflater mInflater;
    private final OnRankingTypeClickListener mListener;
    private List<RankingTypeModel> mData;
    private int mSelected;

    public RankingTypeAdapter(Context context, List<RankingTypeModel> data, OnRankingTypeClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mListener = listener;
    }

    /** A list whose first type differs starts selected at its first row again (the page loads that one). */
    public void setData(List<RankingTypeModel> data) {
        if (!isFirstDateTheSame(data)) {
            mSelected = 0;
        }
        mData = data;
    }

    /** Whether the list holds the same types, in the same order, as the one shown. */
    public boolean isDateTheSame(List<RankingTypeModel> data) {
        return mData != null && data != null && mData.equals(data);
    }

    /** Whether the list's first type is the first one shown. */
    public boolean isFirstDateTheSame(List<RankingTypeModel> data) {
        return mData != null && !mData.isEmpty() && data != null && !data.isEmpty()
                && mData.get(0) != null && mData.get(0).equals(data.get(0));
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(mInflater.inflate(R.layout.item_ranking_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        final RankingTypeModel model = mData.get(position);
        holder.mName.setText(model == null ? "" : model.getName());
        holder.itemView.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION || model == null) {
                    return;
                }
                mSelected = index;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(v, model.url);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /** Empties the list in place and does not notify. */
    @Override
    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
        mSelected = 0;
    }

    static class TypeViewHolder extends RecyclerView.ViewHolder {
        final TextView mName;

        TypeViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.ranking_type_name);
        }
    }
}
