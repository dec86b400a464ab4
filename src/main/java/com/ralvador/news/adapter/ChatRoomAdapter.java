/*
 * Turns a list of chat studio messages into three kinds of list rows, chosen per position by
 * getItemViewType, and getView inflates or reuses a row of that kind. Message rows are bound by
 * the row view itself, begin rows carry no data, and the header row is filled by bindHeader from
 * the model's banner url and live flag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvador.news.model.ChatStudioMessageModel;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.view.chat.ChatStudioGraphicView;
import com.renvato.core.R;

import java.util.List;

/**
 * Rows of a live chat studio, by ChatStudioMessageModel.type: 0 a message, 1 the start of the
 * room (no older messages), 2 the header with the banner and whether the room is live.
 */
public class ChatRoomAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ChatStudioMessageModel> mList;
    private final LayoutInflater mInflater;

    public ChatRoomAdapter(Context context, List<ChatStudioMessageModel> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ChatStudioMessageModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the three kinds getItemViewType returns, so ListView only hands getView a
     * recycled view of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ChatStudioMessageModel model = getItem(position);
        // Null models and types outside 0 to 2 fall back to 0; for example, a type of 5 is drawn
        // as a plain message row.
        return model == null || model.type < 0 || model.type > 2 ? 0 : model.type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatStudioMessageModel model = getItem(position);
        switch (getItemViewType(position)) {
            case 1:
                // The begin row shows only its layout, so a recycled one is returned unchanged.
                return convertView != null ? convertView : mInflater.inflate(R.layout.item_chat_room_begin, parent, false);
            case 2:
                View header = convertView != null ? convertView : mInflater.inflate(R.layout.item_chat_room_living, parent, false);
                bindHeader(header, model);
                return header;
            default:
                View row = convertView != null ? convertView : mInflater.inflate(R.layout.item_chat_room, parent, false);
                // The root of item_chat_room must be a ChatStudioGraphicView for this cast; a null
                // model leaves the row as inflated or recycled.
                if (model != null) {
                    ((ChatStudioGraphicView) row).setupView(model);
                }
                return row;
        }
    }

    private void bindHeader(View view, ChatStudioMessageModel model) {
        // The room counts as live only when a model exists and its state is true; a null model
        // gives the ended text with no dot and no banner.
        boolean living = model != null && model.state;
        UnifyImageView head = (UnifyImageView) view.findViewById(R.id.head);
        if (model != null && !TextUtils.isEmpty(model.url)) {
            head.setVisibility(View.VISIBLE);
            head.setImageURI(model.url);
        } else {
            head.setVisibility(View.GONE);
        }
        view.findViewById(R.id.point).setVisibility(living ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.text)).setText(mContext.getString(living ? R.string.chat_room_living : R.string.chat_room_ended));
    }
}
