/*
 * Builds a standings and knockout list where each RoundsUIModel.type picks the layout and view
 * holder. Type 0 is a division title with an optional toggle, 1 a knockout match, 2 and 4 regular
 * standings rows, 3 a description, 5 a tree bracket and 6 a header. The width and refer string
 * given at construction or through setData are passed into the match and standings holders. Toggle
 * taps and the type 6 header report to the OnChangeBtClickListener set by
 * setOnChangeClickListener. clearData serves CommonDataFragment as its DataListener.
 */
package com.ralvador.news.adapter.data;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.fragment.CommonDataFragment;
import com.ralvador.data.adapter.ChangeDataViewHolder;
import com.ralvador.data.viewholder.DataMatchViewHolder;
import com.ralvador.data.viewholder.DataTreeMatchViewHolder;
import com.ralvador.data.viewholder.RegularViewHolder;
import com.ralvador.news.model.data.RoundsUIModel;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter implements CommonDataFragment.DataListener {

    /**
     * Receives a change request. The title toggle always passes index 1, and the type 6 header
     * gets this listener to call itself.
     */
    public interface OnChangeBtClickListener {
        void onChangeClickListener(int index);
    }
    private LayoutInflater mInflater;
    private List<RoundsUIModel> mData;
    private Context mContext;
    /**
     * Passed to the match and tree holders and to RegularViewHolder.resetLayoutParams when
     * binding.
     */
    private int width;
    private RankingAdapter.OnChangeBtClickListener listener;

    /**
     * Forwarded to the holders for types 1, 2, 4 and 5.
     */
    private String mRefer;
    public RankingAdapter(Context mContext, List<RoundsUIModel> data, int width, String refer) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        this.width = width;
        mRefer = refer;
    }

    /**
     * Does not notify the RecyclerView, so the caller must call a notify method for the new list
     * and width to show.
     */
    public void setData(List<RoundsUIModel> data, int width) {
        mData = data;
        this.width = width;
    }

    public List<RoundsUIModel> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.ranking_division_title, parent, false);
                // Types 0 and 3 share TitleViewHolder with different layouts. Type 3 binding
                // touches only mTextView.
                holder = new TitleViewHolder(view);
                break;
            case 1:
                //淘汰赛模块
                view = mInflater.inflate(R.layout.eliminated_item_per, parent, false);
                holder = new DataMatchViewHolder(view, width, mRefer);
                break;
            case 2:
            case 4:
                view = mInflater.inflate(R.layout.standings_common_item_layout, parent, false);
                holder = new RegularViewHolder(view);
                break;
            case 3:
                view = mInflater.inflate(R.layout.view_data_ranking_description, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case 5:
                // Inflated without a parent, so the root view's layout parameters from XML are not
                // applied.
                view = mInflater.inflate(R.layout.layout_tree_view_new, null, false);
                holder = new DataTreeMatchViewHolder(view, width, mRefer);
                break;
            case 6:
                view = mInflater.inflate(R.layout.item_tree_view_top, parent, false);
                holder = new ChangeDataViewHolder(view);
                break;

        }

        return holder;
    }

    @Override
    public void clearData() {
        if (mData != null) {
            // Empties the list in place, which is the same list object given to the constructor or
            // setData and returned by getData. No notify is sent.
            mData.clear();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoundsUIModel roundsUIModel = mData.get(position);
        // Becomes true only when titleType is 0 and knockOutShow is non-zero, and decides whether
        // the toggle text is visible.
        boolean bol = false;
        switch (roundsUIModel.type) {
            case 0:
                // titleType 0 gets the bg6 colour and any other value gets bg8.
                holder.itemView.setBackgroundResource(roundsUIModel.titleType == 0 ? R.color.lib_color_bg6 : R.color.lib_color_bg8);
                ((TitleViewHolder) holder).mTextView.setText(roundsUIModel.title);
                if (roundsUIModel.titleType == 0) {
                    if (roundsUIModel.knockOutShow != 0) {
                        bol = true;
                    }
                }
                ((TitleViewHolder) holder).mChangeView.setVisibility(bol ? View.VISIBLE : View.GONE);
                if (bol) {
                    String text = "";
                    // knockOutShow 1 shows the "show bracket" label and 2 shows the "hide bracket"
                    // label. A value such as 3 leaves the toggle visible with empty text.
                    if (roundsUIModel.knockOutShow == 1) {
                        text = "显示淘汰赛对阵表";
                    } else if (roundsUIModel.knockOutShow == 2) {
                        text = "隐藏淘汰赛对阵表";
                    }
                    ((TitleViewHolder) holder).mChangeView.setText(text);
                    ((TitleViewHolder) holder).mChangeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                // The index is always 1 whatever the title row's position.
                                listener.onChangeClickListener(1);
                            }
                        }
                    });
                } else {
                    ((TitleViewHolder) holder).mChangeView.setText("");
                }
                break;
            case 1:
                ((DataMatchViewHolder) holder).setupView(mContext, roundsUIModel);
                break;
            case 3:
                ((TitleViewHolder) holder).mTextView.setText(roundsUIModel.title);
                break;
            case 2:
            case 4:
                ((RegularViewHolder) holder).resetLayoutParams(width);
                ((RegularViewHolder) holder).setupView(mContext, roundsUIModel, mRefer);
                break;
            case 5:
                ((DataTreeMatchViewHolder) holder).setupView(mContext, mData);
                break;
            case 6:
                ((ChangeDataViewHolder) holder).setupView(listener);
                break;

        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        TextView mChangeView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.view_division_title);
            mChangeView = (TextView) itemView.findViewById(R.id.view_division_title2);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 (the title type) for a null or empty list, an out-of-range position or a null
        // entry. For example, position 5 in a three-item list gives 0.
        return mData != null && !mData.isEmpty() && mData.size() > position && mData.get(position) != null ? mData.get(position).type : 0;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData == null ? 0 : mData.size();
    }

    public void setOnChangeClickListener(RankingAdapter.OnChangeBtClickListener listener) {
        this.listener = listener;
    }
}
