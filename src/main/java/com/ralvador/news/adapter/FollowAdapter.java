/*
 * Holds its own copy of the subscriptions and shows each one as a padded, full-width text row.
 * setData replaces the copy and redraws the list. A tap posts a FocusFansEvent carrying the row's
 * adapter position on the default EventBus.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.fragment.FocusFansFragment;
import com.ralvador.news.model.gson.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The followed channels of a follow list (type 1: the teams and players the user follows): a row
 * shows the channel's name; tapping it asks to unfollow (FocusFansEvent with its index).
 */
public class FollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final int mType;
    /**
     * Typed as Object but filled only with SubscriptionModel entries, which onBindViewHolder casts
     * back.
     */
    private final List<Object> mList = new ArrayList<>();

    public FollowAdapter(Context context, int type) {
        mContext = context;
        mType = type;
    }

    public List<Object> getList() {
        return mList;
    }

    public void setData(List<SubscriptionModel> data) {
        mList.clear();
        // A null list just empties the rows.
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        // The padding is in raw pixels and is not scaled by screen density.
        view.setPadding(32, 24, 32, 24);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(((SubscriptionModel) mList.get(position)).name);
        // The position is read at tap time, so the event carries the row's current index even
        // after rows above it were removed.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new FocusFansFragment.FocusFansEvent(holder.getAdapterPosition())));
    }
}
