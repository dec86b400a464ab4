/*
 * Shows a list of RelationshipModel rows on top of LoadMoreRecyclerViewAdapter, which creates and
 * binds every holder that is not a row (the footer). onCreateViewHolder asks the superclass first
 * and builds a RowHolder only when it gets null back; onBindViewHolder hands any other holder back
 * the same way. The list is stored as passed in, so changes the owner makes to it show after a
 * notify. Subclasses decide the unread mark and what a follow tap does.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;

import java.util.List;

/**
 * Followers or followed users, one row each (avatar, name, follow button) above the load-more
 * footer. A row tap goes to the item listener; the follow button to onFollow with the row's
 * position. Subclasses say which rows show as unread.
 */
public abstract class RelationshipAdapter extends LoadMoreRecyclerViewAdapter {
    private final List<RelationshipModel> mData;
    private final View.OnClickListener mItemListener;

    public RelationshipAdapter(Context context, List<RelationshipModel> data, View.OnClickListener itemListener) {
        super(context);
        mData = data;
        mItemListener = itemListener;
    }

    public abstract boolean isUnreadItem(int position);

    public abstract void onFollow(int position);

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    public RelationshipModel getItem(int position) {
        // Returns null for a null list or an out-of-range position instead of throwing.
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A non-null result means the superclass owns this view type.
        RecyclerView.ViewHolder footer = super.onCreateViewHolder(parent, viewType);
        if (footer != null) {
            return footer;
        }
        return new RowHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RowHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        final RowHolder row = (RowHolder) holder;
        RelationshipModel model = getItem(position);
        // No model at this position: the row is left without binding.
        if (model == null) {
            return;
        }
        row.avatar.setImageURI(AppUtils.toImageUri(model.getAvatar()));
        row.name.setText(model.getUsername());
        // The unread mark is the view's activated state, so the row's background drawable decides
        // how it looks.
        row.itemView.setActivated(isUnreadItem(position));
        row.follow.setText(AppUtils.isFollowing(model.getRelation()) ? "Following" : "Follow");
        row.itemView.setOnClickListener(mItemListener);
        row.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it still points at the right row after
                // items are inserted or removed above it.
                onFollow(row.getAdapterPosition());
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView avatar;
        final TextView name;
        final TextView follow;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // 40 dp converted to pixels; for example, density 3 gives 120 px.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            avatar = new SimpleDraweeView(context);
            layout.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            // Width 0 with weight 1 gives the name all the space left over, which pushes the
            // follow text to the right edge.
            layout.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            follow = new TextView(context);
            layout.addView(follow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
