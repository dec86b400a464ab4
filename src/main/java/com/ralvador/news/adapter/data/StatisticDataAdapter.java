package com.ralvador.news.adapter.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.data.viewholder.DataStatisticViewHolder;
import com.ralvador.news.R;
import com.ralvador.news.fragment.CommonDataFragment;
import com.ralvador.news.model.data.StatisticUIModel;

import java.util.List;

/**
 * The data page's person ranking (type 2) and team statistics (type 7) tables: a title row of
 * column names, then one row per player or team, sized to the width the page gives (narrower
 * beside the sidebar).
 */
public class StatisticDataAdapter extends RecyclerView.Adapter<DataStatisticViewHolder> implements CommonDataFragment.DataListener {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final boolean mIsMulti;
    private final String mRefer;
    private List<StatisticUIModel> mData;
    private int mWidth;
    private int mType;

    public StatisticDataAdapter(Context context, List<StatisticUIModel> data, int width, boolean isMulti, int type, String refer) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mWidth = width;
        mIsMulti = isMulti;
        mType = type;
        mRefer = refer;
    }

    /** Does not notify; rows made afterwards take the new width and type. */
    public void setData(List<StatisticUIModel> data, int width, int type) {
        mData = data;
        mWidth = width;
        mType = type;
    }

    @Override
    public DataStatisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataStatisticViewHolder(mInflater.inflate(R.layout.item_data_statistic, parent, false), mWidth, mIsMulti, mType);
    }

    @Override
    public void onBindViewHolder(DataStatisticViewHolder holder, int position) {
        holder.bindModel(mContext, mData.get(position), mRefer);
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
    }
}
