/*
 * Keeps the strip's list, never null, and binds each model to a LogoViewHolder that shows its
 * avatar or a placeholder and dims it unless selected. The selection lives in each model's
 * isSelect flag. A tap on an unselected item clears every flag, sets the tapped one and redraws
 * the strip before telling the listener. clear, add and addAll each change the list and redraw the
 * whole strip.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.R;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of followed items (favourite team first). One item is marked selected;
 * picking another moves the mark and tells the listener its position.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.LogoViewHolder> {

    public interface OnItemViewClickListener {
        void onItemViewClick(int pos);
    }

    private Context context;
    private OnItemViewClickListener listener;
    private List<SubscriptionModel> mList;

    public SubscriptionAdapter(Context context, OnItemViewClickListener listener, List<SubscriptionModel> list) {
        this.context = context;
        this.listener = listener;
        // A null list becomes an empty one; otherwise the caller's list is shared, and getItems
        // returns that same list.
        mList = list == null ? new ArrayList<SubscriptionModel>() : list;
    }

    @Override
    public LogoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_feed_subscription, parent, false));
    }

    @Override
    public void onBindViewHolder(final LogoViewHolder holder, int position) {
        final SubscriptionModel model = mList.get(position);
        holder.setLogo(model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A tap on the already selected item, or on a holder no longer in the list, does
                // nothing and tells no one.
                if (model == null || model.isSelect || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is moved before the listener runs, so the listener already sees
                // the new flags.
                changeSelection(pos);
                if (listener != null) {
                    listener.onItemViewClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public SubscriptionModel getItem(int pos) {
        // Returns null for an out-of-range position instead of throwing.
        return pos >= 0 && pos < mList.size() ? mList.get(pos) : null;
    }

    public List<SubscriptionModel> getItems() {
        return mList;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void add(SubscriptionModel model) {
        mList.add(model);
        notifyDataSetChanged();
    }

    public void addAll(List<SubscriptionModel> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null id gives false. Null entries are skipped, and the scan stops at the first match.
     */
    public boolean containsObjectId(String objectId) {
        if (objectId == null) {
            return false;
        }
        for (SubscriptionModel item : mList) {
            if (item != null && objectId.equals(item.getObject_id())) {
                return true;
            }
        }
        return false;
    }

    private void changeSelection(int pos) {
        for (SubscriptionModel item : mList) {
            if (item != null) {
                item.isSelect = false;
            }
        }
        // Redraws every item because the previously selected one may be anywhere in the list.
        mList.get(pos).isSelect = true;
        notifyDataSetChanged();
    }

    static class LogoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView logo;

        LogoViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo);
        }

        void setLogo(SubscriptionModel model) {
            // The id-0 placeholder has no avatar to load.
            if (model.getId() != 0) {
                logo.setImageURI(AppUtils.getImageUri(model.getAvatar()));
            } else {
                logo.setImageResource(R.drawable.icon_no_favourite);
            }
            // The selected item is fully opaque and every other one is half transparent.
            logo.setAlpha(model.isSelect ? 1f : 0.5f);
            itemView.setBackgroundResource(model.isSelect ? R.color.lib_color_bg2 : R.color.lib_color_bg9);
        }
    }
}
