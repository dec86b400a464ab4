/*
 * Adapts a raw List to a ListView or GridView. getView inflates the subclass's layout for the
 * row's view type once, stores a ViewHolder in the row's tag, and reuses both for recycled rows
 * before calling onBind with the item. notifyDataSetChanged(List) swaps the list and redraws.
 */
package com.alvoro.kit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A ListView/GridView adapter over a list: the subclass gives the row layout and binds an item. */
public abstract class SimpleAbsAdapter extends BaseAdapter {

    protected Activity mActivity;
    protected List mData;

    public SimpleAbsAdapter(Activity activity, List data) {
        mActivity = activity;
        mData = data;
    }

    /** Replaces the rows with the given list and redraws. */
    public void notifyDataSetChanged(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    protected abstract int getLayoutId(int type);

    protected abstract void onBind(ViewHolder vh, Object data, int position);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view whose tag is not a ViewHolder is inflated again rather than cast.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mActivity).inflate(getLayoutId(getItemViewType(position)), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBind(holder, getItem(position), position);
        return convertView;
    }
}
