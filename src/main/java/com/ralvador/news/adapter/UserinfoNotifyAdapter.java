/*
 * Backs a ListView of message notifications, turning each MsgnotifyGsonModel into a row with the
 * author's name and avatar, the content and a formatted time. getView reuses convertView when the
 * list offers one. The looked-up child views are kept in a NotifyHolder stored as the row's tag.
 * Unread rows are marked through the view's activated state.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UserinfoNotifyAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<MsgnotifyGsonModel> data;

    public UserinfoNotifyAdapter(Context context, List<MsgnotifyGsonModel> data1) {
        this.mContext = context;
        this.data = data1;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MsgnotifyGsonModel getItem(int position) {
        // Indexes the list directly, so a position outside it throws IndexOutOfBoundsException;
        // with a null list getCount reports 0, so no positions are asked for.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        NotifyHolder holder = null;
        MsgnotifyGsonModel model = getItem(position);
        // The holder is stored as the tag only when a row is first inflated; reused rows read it
        // back and skip the findViewById lookups.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.item_msg_notify, null);
            holder = new NotifyHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NotifyHolder) view.getTag();
        }
        // A missing author or an empty username shows "-" instead, so a recycled row never keeps
        // the previous author's name.
        if (model.author != null && !TextUtils.isEmpty(model.author.username)) {
            holder.title.setText(model.author.username);
        } else {
            holder.title.setText("-");
        }
        if (model.author != null && !TextUtils.isEmpty(model.author.avatar)) {
            holder.avatar.setImageURI(AppUtils.toImageUri(model.author.avatar));
        } else {
            // The null case still calls setImageURI, so a recycled row's avatar is always replaced
            // rather than left over from an earlier item.
            holder.avatar.setImageURI(AppUtils.toImageUri(null));
        }
        // Only is_new equal to 1 sets the activated state; every other value clears it, which also
        // resets recycled rows.
        if (model.is_new == 1) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }
        holder.desc.setText(model.content);
        // An empty or null creation time shows blank text instead of being passed to
        // DateFormatUtils.formatTime.
        holder.time.setText(TextUtils.isEmpty(model.getCreated_at()) ? "" : DateFormatUtils.formatTime(model.getCreated_at()));
        return view;
    }

    static class NotifyHolder {

        SimpleDraweeView avatar;
        TextView title, time, desc;
        RelativeLayout topLayout, contentLayout, notifyItem;

        NotifyHolder(View v) {
            avatar = (SimpleDraweeView) v.findViewById(R.id.head);
            title = (TextView) v.findViewById(R.id.title);
            time = (TextView) v.findViewById(R.id.time);
            desc = (TextView) v.findViewById(R.id.desc);
            topLayout = (RelativeLayout) v.findViewById(R.id.top_layout);
            contentLayout = (RelativeLayout) v.findViewById(R.id.content_layout);
            notifyItem = (RelativeLayout) v.findViewById(R.id.notify_item);
        }

    }

}
