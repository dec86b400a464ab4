/*
 * Lays out competitions four to a row in a hot section and an other section, each with a title row
 * only when both sections are present. Row type 0 is a title and type 1 a row of four
 * FilterItemView slots; position math maps a row to a start index in the right list. Tapping a
 * slot flips that competition's check flag between 1 and 0 and reports it to the listener, and
 * notifyCheckAllState sets every flag at once. Lists come from bindData and are kept by reference,
 * so flag changes land in the caller's model.
 */
package com.ralvador.lottery.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.lottery.R;
import com.ralvador.lottery.view.FilterItemView;
import com.ralvador.news.model.lottery.ScoreDetailModel;
import com.ralvador.news.model.lottery.ScoreListModel;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * Start empty so counting and type lookup work before bindData.
     */
    private List<ScoreDetailModel.CompetitionEntity> mHot = new ArrayList<>();
    private List<ScoreDetailModel.CompetitionEntity> mOther = new ArrayList<>();
    private int mIndexTab;
    private OnCheckListener mListener;

    public FilterAdapter(int indexTab) {
        mIndexTab = indexTab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
                holder = new ItemViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (!mHot.isEmpty() && !mOther.isEmpty()) {
            // With both lists non-empty, position 0 is the hot title and hot rows follow. The
            // other title sits at (hot+3)/4+1, then other rows. E.g. 9 hot: rows 1..3, other title at
            // 4.
            if (position == 0 || position == (mHot.size() + 3) / 4 + 1)
                return 0;

            // Any other position is an item row in the hot or the other section.
            if ((position > 0 && position < (mHot.size() + 3) / 4 + 1) || position > (mHot.size() + 3) / 4 + 1)
                return 1;
        } else if ((!mHot.isEmpty() || !mOther.isEmpty())) {
            // With just one list there are no titles, so every row is an item row.
            return 1;
        }

        // Reached only when both lists are empty, where the item count is 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                // Position 0 is the hot title; the only other title position is the other
                // section's.
                if (position == 0) {
                    titleViewHolder.tvTitle.setText(R.string.hot_match);
                } else {
                    titleViewHolder.tvTitle.setText(R.string.other_match);
                }
                break;
            case 1:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                if (!mHot.isEmpty() && !mOther.isEmpty()) {
                    if (position > 0 && position < (mHot.size() + 3) / 4 + 1) {
                        int i = (position - 1) * 4;
                        bindItemView(mHot, itemViewHolder, i);
                    } else if (position > (mHot.size() + 3) / 4 + 1) {
                        // Skips the hot title, the hot rows and the other title. With 9 hot,
                        // position 5 gives (5-2-3)*4 = 0.
                        int i = (position - 2 - (mHot.size() + 3) / 4) * 4;
                        bindItemView(mOther, itemViewHolder, i);
                    }
                } else if (!mHot.isEmpty()) {
                    // With one list there are no title rows, so row n starts at index n*4; e.g.
                    // row 2 starts at 8.
                    int i = position * 4;
                    bindItemView(mHot, itemViewHolder, i);
                } else if (!mOther.isEmpty()) {
                    int i = position * 4;
                    bindItemView(mOther, itemViewHolder, i);
                }
                break;
        }
    }

    /**
     * Fills up to four slots from index i, showing each and binding a click that toggles its check
     * flag; slots past the list end are hidden. E.g. 9 items with i 8 show one slot and hide
     * three. Visibility is set again on every bind because a recycled row may carry hidden slots.
     */
    public void bindItemView(List<ScoreDetailModel.CompetitionEntity> list, ItemViewHolder itemViewHolder, int i) {
        int j = 0;
        for (; j + i < list.size() && j < 4; j++) {
            final FilterItemView itemView = itemViewHolder.viewList.get(j);
            final ScoreDetailModel.CompetitionEntity entity = list.get(j + i);
            itemView.update(entity);
            itemView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check 1 means selected; the listener gets the new state after the slot
                    // redraws.
                    entity.setCheck(entity.getCheck() == 1 ? 0 : 1);
                    itemView.update(entity);
                    if (mListener != null) {
                        mListener.onCheckStatusChange(entity, entity.getCheck() == 1);
                    }
                }
            });
        }

        while (j < 4) {
            itemViewHolder.viewList.get(j).setVisibility(View.GONE);
            j++;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // E.g. 9 hot and 5 other give 3 + 2 + 2 = 7 rows.
        if (!mHot.isEmpty() && !mOther.isEmpty()) {
            // Each list takes (size+3)/4 rows, plus 2 title rows when both are present.
            count += (mHot.size() + 3) / 4;
            count += (mOther.size() + 3) / 4;
            count += 2;
        } else if (!mHot.isEmpty()) {
            count += (mHot.size() + 3) / 4;
        } else if (!mOther.isEmpty()) {
            count += (mOther.size() + 3) / 4;
        }
        return count;
    }

    /**
     * Sets every flag in both sections to 1 or 0 without calling the check listener, then redraws
     * all rows.
     */
    public void notifyCheckAllState(boolean check) {
        for (ScoreDetailModel.CompetitionEntity hot : mHot) {
            if (check) {
                hot.setCheck(1);
            } else {
                hot.setCheck(0);
            }
        }

        for (ScoreDetailModel.CompetitionEntity other : mOther) {
            if (check) {
                other.setCheck(1);
            } else {
                other.setCheck(0);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Both lists must be non-null, since the other methods call isEmpty on them.
     */
    public void bindData(ScoreListModel.CompetitionsEntity competition) {
        mHot = competition.hot;
        mOther = competition.other;
        notifyDataSetChanged();
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mListener = listener;
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title layout's root view is the TextView itself.
            tvTitle = (TextView) itemView;
        }
    }

    /**
     * Holds the four item slots in order, so slot j shows list entry i + j.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private List<FilterItemView> viewList = new ArrayList<>();

        public ItemViewHolder(View itemView) {
            super(itemView);
            viewList.add((FilterItemView) itemView.findViewById(R.id.fiv_filter_item_1));
            viewList.add((FilterItemView) itemView.findViewById(R.id.fiv_filter_item_2));
            viewList.add((FilterItemView) itemView.findViewById(R.id.fiv_filter_item_3));
            viewList.add((FilterItemView) itemView.findViewById(R.id.fiv_filter_item_4));
        }
    }

    public interface OnCheckListener {
        void onCheckStatusChange(ScoreDetailModel.CompetitionEntity entity, boolean checked);
    }
}
