/*
 * Binds ranking rows from one list holding either RelationshipModel fans or UserEntity users, one
 * row layout for both. Each bind reads the place, name, value and avatar from whichever kind the
 * item is, and one click listener is set on every row as it is made. The base adapter adds its
 * load-more row, which gets no ranking data.
 */
package com.ralvador.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.group.R;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

/**
 * The rows of a ranking, best first: the place, the avatar, the name and the row's value, which is
 * the user's title or level for PkRankingListEntity's users, and for a circle's fans (FollowListModel's
 * members) the days in office of a circle boss (liveday) or the member's activity (act_num), at the
 * place the server gives; a row tap goes to the listener given.
 */
public class UserRankingAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Each element must be a RelationshipModel or a UserEntity; any other kind fails the cast in
     * onBindViewHolder.
     */
    private final List<?> mUsers;
    private final View.OnClickListener mRowClick;

    public UserRankingAdapter(Context context, List<?> users, View.OnClickListener rowClick) {
        super(context);
        mUsers = users;
        mRowClick = rowClick;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreItemView(position) ? LOAD_MORE_ITEM_VIEW_TYPE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_ITEM_VIEW_TYPE) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_ranking, parent, false);
        // The same listener is set on every row and gets the tapped row view; finding the item is
        // left to it.
        view.setOnClickListener(mRowClick);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first for every row; only rows of type 0 then get ranking data.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) != 0) {
            return;
        }
        View row = holder.itemView;
        String avatarUrl;
        if (mUsers.get(position) instanceof RelationshipModel) {
            RelationshipModel fan = (RelationshipModel) mUsers.get(position);
            ((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(fan.getRank() > 0 ? fan.getRank() : position + 1));
            ((TextView) row.findViewById(R.id.name)).setText(fan.getUsername());
            ((TextView) row.findViewById(R.id.value)).setText(TextUtils.isEmpty(fan.getLiveday())
                    ? context.getString(R.string.fans_activity, fan.getAct_num()) : fan.getLiveday());
            avatarUrl = fan.getAvatar();
        } else {
            UserEntity user = (UserEntity) mUsers.get(position);
            ((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(position + 1));
            ((TextView) row.findViewById(R.id.name)).setText(user.getUsername());
            ((TextView) row.findViewById(R.id.value)).setText(TextUtils.isEmpty(user.medal_desc) ? user.level : user.medal_desc);
            avatarUrl = user.getAvatar();
        }
        UnifyImageView avatar = row.findViewById(R.id.avatar);
        // A blank avatar clears the image, so a recycled row does not keep the last user's face.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatar.setImageURI(AppUtils.E2(avatarUrl));
        } else {
            avatar.setImageDrawable(null);
        }
    }
}
