/*
 * Shows message notifications, one row per MsgnotifyGsonModel, with the author's name and avatar,
 * the message text and a formatted creation time. Rows are recycled through a holder kept in the
 * view tag. Unread entries are marked through the row view's activated state.
 */
package com.ralvador.mall.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.mall.R;
import com.ralvador.news.model.gson.MsgnotifyGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.core.DateUtil;

import java.util.List;

public class MallUserinfoNotifyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<MsgnotifyGsonModel> data;

    public MallUserinfoNotifyAdapter(Context context, List<MsgnotifyGsonModel> data) {
        this.mContext = context;
        this.data = data;
        // The inflater is created once here and reused for every new row.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MsgnotifyGsonModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MsgnotifyGsonModel model = getItem(position);
        UserinfoNotifyHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mall_msg_notify, null);
            holder = new UserinfoNotifyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserinfoNotifyHolder) convertView.getTag();
        }
        // A missing author or an empty username shows "-", so a recycled row never keeps the
        // previous name.
        if (model.author != null && !TextUtils.isEmpty(model.author.username)) {
            holder.titleView.setText(model.author.username);
        } else {
            holder.titleView.setText("-");
        }

        // Both branches set the image, so a reused row's avatar is assigned on every bind; the
        // fallback passes the result of AppUtils.parseUri(null).
        if (model.author != null && !TextUtils.isEmpty(model.author.avatar)) {
            holder.avatarView.setImageURI(AppUtils.parseUri(model.author.avatar));
        } else {
            holder.avatarView.setImageURI(AppUtils.parseUri(null));
        }


        // is_new equal to 1 marks an unread entry; any other value clears the activated state,
        // which matters because the same view can be rebound to a read entry.
        if (model.is_new == 1) {
            convertView.setActivated(true);
        } else {
            convertView.setActivated(false);
        }

        holder.descView.setText(model.content);
        // A null or empty creation time shows an empty string and skips DateUtil.formatTime.
        holder.timeView.setText(TextUtils.isEmpty(model.getCreated_at()) ? "" : DateUtil.formatTime(model.getCreated_at()));
        return convertView;
    }

    /**
     * Caches the child views looked up once when a row is inflated, so later binds avoid repeated
     * findViewById calls.
     */
    static class UserinfoNotifyHolder {
        UnifyImageView avatarView;
        RelativeLayout topLayout, contentLayout, notifyItemLayout;
        TextView titleView;
        TextView timeView;
        TextView descView;

        UserinfoNotifyHolder(View view) {
            avatarView = (UnifyImageView) view.findViewById(R.id.head);
            titleView = (TextView) view.findViewById(R.id.title);
            timeView = (TextView) view.findViewById(R.id.time);
            descView = (TextView) view.findViewById(R.id.desc);
            topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            notifyItemLayout = (RelativeLayout) view.findViewById(R.id.notify_item);
        }
    }

}
