/*
 * Lists news entries from a caller-owned list in a RecyclerView, with the load-more footer of
 * LoadMoreRecyclerViewAdapter appended after them. Each entry chooses its own row type through
 * getViewType: 0 builds a clickable news row and 1 builds a date header. Any position without an
 * entry falls back to the base type, which is the footer for the last row. Binding first lets the
 * base class refresh the footer, then fills news or date rows from the entry at that position.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.module.news.R;
import com.ralvador.news.holder.HistoryNewsViewHolder;
import com.ralvador.news.model.gson.NewsGsonModel;

import java.util.List;

public class HistoryNewsAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Highest entry view type used as is; larger values fall back to the base class type.
     */
    private static final int VIEW_TYPE_COUNT = 6;
    /**
     * Held by reference; clearData and setEntities change what is shown but do not notify.
     */
    private List<NewsGsonModel> mEntities;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private LayoutInflater mInflater;

    public HistoryNewsAdapter(Context context, List<NewsGsonModel> entities, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mEntities = entities;
        mOnClickListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<NewsGsonModel> getEntities() {
        return mEntities;
    }

    public void setEntities(List<NewsGsonModel> entities) {
        mEntities = entities;
    }

    @Override
    public int getCount() {
        // Counts only entries; the base class adds the footer on top.
        return mEntities != null ? mEntities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // With 10 entries and load-more on, position 10 has no entry and becomes the footer type.
        // An entry reporting type 9 exceeds 6 and falls back to the base, which gives 0 for a
        // position that is not last, so it renders as a news row.
        if (null == getItem(position)) {
            viewType = super.getItemViewType(position);
        } else {

            viewType = getItem(position).getViewType();
            if (viewType > VIEW_TYPE_COUNT) {
                viewType = super.getItemViewType(position);
            }
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 0: news item, 1: date header
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Views are inflated without a parent, so full-width, wrap-content params are set here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        View view = null;
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.item_news_base, null);
                view.setLayoutParams(params);
                // The shared click listener goes on news rows only; date headers get none.
                view.setOnClickListener(mOnClickListener);
                viewHolder = new HistoryNewsViewHolder(view);
                break;
            case 1:
                view = mInflater.inflate(R.layout.item_hot_news_date, null);
                view.setLayoutParams(params);
                viewHolder = new HotNewsHolder(view);
                break;
            // The footer and any other type are built by the base class.
            case LOAD_MORE_ITEM_VIEW_TYPE:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
            default:
                viewHolder = super.onCreateViewHolder(viewGroup, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Lets the base class update the footer first; it does nothing for other holders.
        super.onBindViewHolder(viewHolder, position);
        NewsGsonModel newsModel = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                // A position without an entry defers to the base bind and leaves the row as it
                // was.
                if (null == newsModel) {
                    super.onBindViewHolder(viewHolder, position);
                    break;
                }
                ((HistoryNewsViewHolder) viewHolder).setData(mContext, newsModel);
                break;
            case 1:
                if (null == newsModel) {
                    super.onBindViewHolder(viewHolder, position);
                    break;
                }
                ((HotNewsHolder) viewHolder).mTextView.setText(newsModel.getDay());
                break;
            case LOAD_MORE_ITEM_VIEW_TYPE:
                super.onBindViewHolder(viewHolder, position);
                break;
        }
    }

    /**
     * Empties the shared list in place, so the caller's list is cleared too; call a notify method
     * afterwards.
     */
    public void clearData() {
        if (mEntities != null) {
            mEntities.clear();
        }
    }

    public NewsGsonModel getItem(int position) {
        // Positions outside the entries, such as the footer's, give null instead of throwing.
        return position >= 0 && position < mEntities.size() ? mEntities.get(position) : null;
    }


    private static class HotNewsHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public HotNewsHolder(View view) {
            super(view);
            this.mTextView = (TextView) view.findViewById(R.id.hot_date);
        }
    }

}
