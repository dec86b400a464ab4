/*
 * Keeps one flat list in which day headers and picked threads are interleaved, each entry carrying
 * its own type. getItemViewType returns the footer type for the load-more position and the entry's
 * own type otherwise. onCreateViewHolder builds a TextHolder for either entry type and leaves
 * every other type to the load-more base class. onBindViewHolder fills that holder's single text
 * view with the date or the thread title.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.EverydayBestListEntity;

import java.util.List;

/**
 * The daily picks: a day header (type 0) above the threads picked that day (type 1), with the
 * load-more footer after them. A thread row is clicked through the given listener.
 */
public class EverydayBestListAdapter extends LoadMoreRecyclerViewAdapter {
    private final View.OnClickListener mOnItemClickListener;
    /**
     * Owned by the caller and changed in place by setData, which does not notify, so the caller
     * must refresh the adapter afterwards.
     */
    private final List<EverydayBestListEntity> mList;

    public EverydayBestListAdapter(Context context, View.OnClickListener onItemClickListener, List<EverydayBestListEntity> list) {
        super(context);
        mOnItemClickListener = onItemClickListener;
        mList = list;
    }

    /** A refresh replaces the rows, a further page is added after them. */
    public void setData(List<EverydayBestListEntity> data, boolean isRefresh) {
        if (isRefresh) {
            // Clearing first keeps a refresh from leaving the previous rows in front of the new
            // ones; without a refresh, the new page is appended after the current rows.
            mList.clear();
        }
        mList.addAll(data);
    }

    public EverydayBestListEntity getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the footer has no entry in mList to read a type
        // from.
        if (isLoadMoreItemView(position)) {
            return LOAD_MORE_ITEM_VIEW_TYPE;
        }
        return mList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EverydayBestListEntity.TYPE_TIME) {
            return new TextHolder(LayoutInflater.from(context).inflate(R.layout.item_everyday_best_time, parent, false), R.id.time);
        }
        if (viewType == EverydayBestListEntity.TYPE_NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_everyday_best_thread, parent, false);
            // Only thread rows get the click listener; day headers are not clickable.
            view.setOnClickListener(mOnItemClickListener);
            // Both entry kinds share TextHolder and differ only in the id of the text view it
            // binds.
            return new TextHolder(view, R.id.title);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that are not a TextHolder came from the base class, so the base class binds
        // them.
        if (!(holder instanceof TextHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        EverydayBestListEntity item = mList.get(position);
        // A thread entry with no thread object shows an empty title rather than failing.
        if (item.getType() == EverydayBestListEntity.TYPE_TIME) {
            ((TextHolder) holder).text.setText(item.getTime());
        } else {
            ((TextHolder) holder).text.setText(item.getEntity() == null ? "" : item.getEntity().getTitle());
        }
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView text;

        TextHolder(View itemView, int textId) {
            super(itemView);
            text = itemView.findViewById(textId);
        }
    }
}
