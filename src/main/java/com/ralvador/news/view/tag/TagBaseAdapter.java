/*
 * Gives TagCloudLayout one TextView per TagEntity in the list passed at construction, each
 * centred, padded, framed by a drawable background and holding the tag's text.
 */
package com.ralvador.news.view.tag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.news.entity.TagEntity;
import com.ralvador.news.util.DensityUtil;

import java.util.List;

/** The tags a TagCloudLayout shows: one small framed label per tag. */
public class TagBaseAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<TagEntity> mList;

    public TagBaseAdapter(Context context, List<TagEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem has no such guard, so it is only safe to call while
        // the count is above zero.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TagEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A passed-in view is reused only when it is a TextView. TagCloudLayout always passes
        // null, so a new TextView is made on each call.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // The 10dp by 4dp padding is converted to pixels for the screen's density.
        int padH = DensityUtil.dip2px(mContext, 10);
        int padV = DensityUtil.dip2px(mContext, 4);
        view.setPadding(padH, padV, padH, padV);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(13);
        view.setBackgroundResource(com.ralvador.module.news.R.drawable.za2_tag_bg);
        TagEntity tag = getItem(position);
        // A null entry or null tag text shows as an empty label instead of failing.
        view.setText(tag == null || tag.getTag() == null ? "" : tag.getTag());
        return view;
    }
}
