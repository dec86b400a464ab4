package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

/**
 * A list of circles (coteries): picture, title and member and post counts per row, then the
 * load-more footer. A tap on a row goes to the listener given, which finds the circle by its
 * adapter position (getItem).
 */
public class CoterieAdapter extends LoadMoreRecyclerViewAdapter {
    private List<CoterieModel> data;
    private final View.OnClickListener onItemClick;

    public CoterieAdapter(Context context, List<CoterieModel> data, View.OnClickListener onItemClick) {
        super(context);
        this.data = data;
        this.onItemClick = onItemClick;
    }

    /** Shows this list; the caller notifies. */
    public void setData(List<CoterieModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /** The circle at a position; null for the footer or a position outside the list. */
    public CoterieModel getItem(int position) {
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_ITEM_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_coterie_adapter, parent, false);
        view.setOnClickListener(onItemClick);
        return new CoterieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof CoterieViewHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        CoterieModel item = data.get(position);
        CoterieViewHolder coterieHolder = (CoterieViewHolder) holder;
        coterieHolder.image.setImageURI(AppUtils.parseUri(item.thumb));
        coterieHolder.title.setText(item.title);
        coterieHolder.count.setText(context.getString(R.string.coterie_member_topic_count, item.join_user_total, item.topic_total));
    }

    static class CoterieViewHolder extends RecyclerView.ViewHolder {
        final UnifyImageView image;
        final TextView title;
        final TextView count;

        CoterieViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
        }
    }
}
