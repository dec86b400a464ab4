/*
 * A BaseAdapter for the share grid whose cells are single centred TextViews carrying the target's
 * icon as a top compound drawable. A convertView is reused when it is a TextView.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.news.model.ShareItemModel;

import java.util.List;

/**
 * The share targets of the share screen's grid: each cell shows the target's icon above its name.
 */
public class ShareAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ShareItemModel> mList;

    public ShareAdapter(Context context, List<ShareItemModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShareItemModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        ShareItemModel item = getItem(position);
        cell.setText(item.getName());
        // A 0 leaves the left, right and bottom without a drawable; only the top gets the item's
        // image resource.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.getImage(), 0, 0);
        return cell;
    }
}
