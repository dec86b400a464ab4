/*
 * Holds its own list, which the owner fills through getData and then notifies; each model's
 * getViewType picks its row kind. Type 1 inflates the entry layout and every other type shares the
 * text layout, so a Holder field whose id a layout lacks stays null, and each case touches only
 * its own fields. The three listeners come from the constructor and find the row through the
 * view's tag.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.SubscriptionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the followed list (SubscriptionEditActivity): view type 2 the favourite-all hint, 0 the
 * modify row (modifyClickListener), 1 a followed entry with its unfollow button (favClickListener) and,
 * for a team, its favourite-all button (allFollowClickListener); 3 the closing row. The buttons carry
 * their row's position as tag.
 */
public class SubscriptionEditAdapter extends RecyclerView.Adapter<SubscriptionEditAdapter.Holder> {
    /**
     * Never replaced, so getData always returns the list the adapter draws from.
     */
    private final List<SubscriptionModel> mData = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final View.OnClickListener mModifyClickListener;
    private final View.OnClickListener mFavClickListener;
    private final View.OnClickListener mAllFollowClickListener;

    public SubscriptionEditAdapter(Context context, View.OnClickListener modifyClickListener,
                                   View.OnClickListener favClickListener, View.OnClickListener allFollowClickListener) {
        mInflater = LayoutInflater.from(context);
        mModifyClickListener = modifyClickListener;
        mFavClickListener = favClickListener;
        mAllFollowClickListener = allFollowClickListener;
    }

    public List<SubscriptionModel> getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the followed-entry type gets the full layout; the hint, modify and closing rows all
        // use the text layout.
        int layout = viewType == 1 ? R.layout.item_subscription_edit : R.layout.item_subscription_edit_text;
        return new Holder(mInflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SubscriptionModel model = mData.get(position);
        switch (model.getViewType()) {
            case 0:
                holder.title.setText(R.string.subscription_edit_modify);
                // RecyclerView only rebinds a holder to rows of its own view type, so this row
                // listener never carries over to the hint or closing rows.
                holder.itemView.setOnClickListener(mModifyClickListener);
                break;
            case 2:
                holder.title.setText(R.string.subscription_edit_fav_hint);
                break;
            case 1:
                holder.name.setText(model.getName());
                // The tag is the position at bind time; the listener reads it back as an Integer.
                holder.unfollow.setTag(position);
                holder.unfollow.setOnClickListener(mFavClickListener);
                // Only a team can be favourited as a whole.
                boolean team = "team".equals(model.getType());
                // GONE removes the button's space for a row that is not a team.
                holder.favAll.setVisibility(team ? View.VISIBLE : View.GONE);
                // The label shows the current favourite state: faved-all when is_favourite is
                // true, fav-all otherwise.
                holder.favAll.setText(model.is_favourite() ? R.string.subscription_edit_faved_all : R.string.subscription_edit_fav_all);
                holder.favAll.setTag(position);
                holder.favAll.setOnClickListener(mAllFollowClickListener);
                break;
            default:
                // The closing row shows no text.
                holder.title.setText(null);
                break;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView name;
        TextView favAll;
        TextView unfollow;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            name = itemView.findViewById(R.id.name);
            favAll = itemView.findViewById(R.id.fav_all);
            unfollow = itemView.findViewById(R.id.unfollow);
        }
    }
}
