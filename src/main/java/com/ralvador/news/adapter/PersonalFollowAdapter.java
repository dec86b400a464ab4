/*
 * Lists followed users, with a follow button on each row, and leaves subclasses to decide which
 * rows are unread and what a follow tap does. View type 100 marks the last position while load
 * more is enabled, and LoadMoreRecyclerViewAdapter builds and binds that row. Other rows use the
 * read layout (0) or the unread layout (1). Each follow button is tagged with its row position, so
 * one shared listener can report it through onFollow.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.news.R;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.FollowButton;
import com.ralvador.news.view.MarkTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public abstract class PersonalFollowAdapter extends LoadMoreRecyclerViewAdapter {

    /**
     * Picks type 1, the unread layout, over type 0 for a row; it is not consulted for the
     * load-more position.
     */
    public abstract boolean isUnreadItem(int position);

    private List<RelationshipModel> data;
    private Context context;

    public PersonalFollowAdapter(Context context, List<RelationshipModel> data, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.data = data;
        // Click handler for whole rows, set on every created row view; taps on the follow button
        // go to onClickListener instead.
        this.itemListener = onClickListener;
    }

    public RelationshipModel getItem(int position) {
        // Out-of-range positions return null.
        return position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with getItemCount() of 6 and loadMoreEnable true, position 5 gets type 100
        // even if it holds data.
        return (position == getItemCount() - 1) && loadMoreEnable ?
                100 :
                isUnreadItem(position) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            return super.onCreateViewHolder(parent, viewType);
        } else {
            int resId = viewType == 0 ? R.layout.item_personal_follow : R.layout.item_personal_follow_unread;
            View v = LayoutInflater.from(context).inflate(resId, null);
            // Inflating with a null parent drops the root's layout params, so MATCH_PARENT width
            // and WRAP_CONTENT height are set here.
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            v.setOnClickListener(itemListener);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final RelationshipModel item = getItem(position);

        // Load-more holders and positions without data get only the base bind.
        if (holder instanceof LoadMoreViewHolder || item == null) {
            super.onBindViewHolder(holder, position);
            return;
        }

        ViewHolder relationHolder = (ViewHolder) holder;
        relationHolder.mHead.setController(FrescoUtils.buildController(item.avatar));
        relationHolder.mUsername.setUsername(item.username, item.getMedal_url());
        // A missing relation is shown as "follow".
        String relation = TextUtils.isEmpty(item.relation) ? "follow" : item.relation;
        AppUtils.setFollowStatus(context, relationHolder.mFollowBtn, relation);
        // The tag is the position at bind time; onClickListener reads it back.
        relationHolder.mFollowBtn.setTag(position);
        relationHolder.mFollowBtn.setOnClickListener(onClickListener);

        // The location falls back to the location_unknow string. Either way the followed text and
        // followers_total are appended, so a phrase with 12 followers reads phrase, then followed,
        // then 12.
        if (item.region != null && !TextUtils.isEmpty(item.region.phrase)){

            relationHolder.mLocation.setText(item.region.phrase + context.getString(R.string.followed)
                    + item.followers_total);
        }else{
            relationHolder.mLocation.setText(context.getString(R.string.location_unknow) + context.getString(R.string.followed)
                    + item.followers_total);
        }

        AppUtils.setGender(context, relationHolder.mGender, item.gender);
    }

    private View.OnClickListener itemListener;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without an Integer tag are ignored.
            if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                onFollow((Integer) v.getTag());
            }
        }
    };

    public abstract void onFollow(int position);

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mHead;
        MarkTextView mUsername;
        TextView mLocation;
        TextView mGender;
        FollowButton mFollowBtn;

        ViewHolder(View itemView) {
            super(itemView);
            mHead = (SimpleDraweeView) itemView.findViewById(R.id.head);
            mUsername = (MarkTextView) itemView.findViewById(R.id.username);
            mLocation = (TextView) itemView.findViewById(R.id.location);
            mGender = (TextView) itemView.findViewById(R.id.gender);
            mFollowBtn = (FollowButton) itemView.findViewById(R.id.follow_btn);
        }

    }
}
