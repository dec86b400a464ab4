package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.FeedGsonModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

/**
 * A feed list (a game's news): one row per FeedGsonModel with its picture, title and time, and the
 * load-more footer after the last row. A tap on a row goes to the listener given, which finds the
 * row by its adapter position (getItem). refer names the page the list is on; the rows don't use it.
 */
public class FeedListAdapter extends LoadMoreRecyclerViewAdapter {
    private final List<FeedGsonModel> data;
    private final View.OnClickListener listener;

    public FeedListAdapter(Context context, List<FeedGsonModel> data, View.OnClickListener listener, String refer) {
        super(context);
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /** The feed at a position; null for the footer or a position outside the list. */
    public FeedGsonModel getItem(int position) {
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_ITEM_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_list_adapter, parent, false);
        view.setOnClickListener(listener);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FeedViewHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        FeedGsonModel item = data.get(position);
        FeedViewHolder feedHolder = (FeedViewHolder) holder;
        feedHolder.title.setText(item.title);
        feedHolder.time.setText(item.created_at);
        if (TextUtils.isEmpty(item.thumb)) {
            feedHolder.image.setVisibility(View.GONE);
        } else {
            feedHolder.image.setVisibility(View.VISIBLE);
            feedHolder.image.setImageURI(AppUtils.parseUri(item.thumb));
        }
    }

    static class FeedViewHolder extends RecyclerView.ViewHolder {
        final UnifyImageView image;
        final TextView title;
        final TextView time;

        FeedViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
        }
    }
}
