package com.ralvador.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.gson.SubscriptionModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the followed-channels editor, by the model's view type: 2 the favourite-all row,
 * 0 the row that opens the follow settings, 1 a followed channel with its unfollow button, 3 the
 * closing row. The favourite-all and unfollow buttons carry their row's position as tag.
 */
public class SubscriptionEditAdapter extends RecyclerView.Adapter<SubscriptionEditAdapter.Holder> {
    private final Context mContext;
    private final View.OnClickListener mModifyListener;
    private final View.OnClickListener mUnfollowListener;
    private final View.OnClickListener mFavAllListener;
    private final List<SubscriptionModel> mData = new ArrayList<>();

    public SubscriptionEditAdapter(Context context, View.OnClickListener modifyListener,
                                   View.OnClickListener unfollowListener, View.OnClickListener favAllListener) {
        mContext = context;
        mModifyListener = modifyListener;
        mUnfollowListener = unfollowListener;
        mFavAllListener = favAllListener;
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

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_subscription_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SubscriptionModel model = mData.get(position);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.GONE);
        holder.action.setVisibility(View.VISIBLE);
        holder.action.setTag(position);
        holder.itemView.setOnClickListener(null);
        switch (model.getViewType()) {
            case 0:
                holder.name.setText(R.string.r7topic_modify_follows);
                holder.action.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(mModifyListener);
                break;
            case 1:
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageURI(AppUtils.toImageUri(model.getAvatar()));
                holder.name.setText(model.getName());
                holder.action.setText(R.string.r7topic_unfollow);
                holder.action.setOnClickListener(mUnfollowListener);
                break;
            case 2:
                holder.name.setText(R.string.r7topic_fav_all);
                holder.action.setText(model.is_favourite() ? R.string.r7topic_fav_all_done : R.string.r7topic_fav_all);
                holder.action.setOnClickListener(mFavAllListener);
                break;
            default:
                holder.name.setText(null);
                holder.action.setVisibility(View.GONE);
                break;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final UnifyImageView icon;
        final TextView name;
        final TextView action;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.sub_edit_icon);
            name = view.findViewById(R.id.sub_edit_name);
            action = view.findViewById(R.id.sub_edit_action);
        }
    }
}
