/*
 * Adapts a list to a RecyclerView. onCreateViewHolder inflates the subclass's layout for the view
 * type into the shared ViewHolder, and onBindViewHolder hands that holder the item at its
 * position. The list is held by reference, and setData swaps it and redraws every row.
 */
package com.alvoro.kit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A recycler adapter over a list: the subclass gives the row layout of a view type and binds an item. */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Activity mContext;
    protected List<T> mData;

    public BaseRecyclerAdapter(Activity context, List<T> data) {
        mContext = context;
        mData = data;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void onBind(ViewHolder holder, T item, int position);

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list is not null-checked here; with a null list getItemCount returns 0.
        onBind(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
