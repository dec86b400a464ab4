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
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

/**
 * The rows of a ranking (PkRankingListEntity's users, best first): the place, the avatar, the name
 * and the user's title or level; a row tap goes to the listener given.
 */
public class UserRankingAdapter extends LoadMoreRecyclerViewAdapter {
    private final List<UserEntity> mUsers;
    private final View.OnClickListener mRowClick;

    public UserRankingAdapter(Context context, List<UserEntity> users, View.OnClickListener rowClick) {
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
        view.setOnClickListener(mRowClick);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) != 0) {
            return;
        }
        UserEntity user = mUsers.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.name)).setText(user.getUsername());
        ((TextView) row.findViewById(R.id.value)).setText(TextUtils.isEmpty(user.medal_desc) ? user.level : user.medal_desc);
        UnifyImageView avatar = row.findViewById(R.id.avatar);
        if (!TextUtils.isEmpty(user.getAvatar())) {
            avatar.setImageURI(AppUtils.E2(user.getAvatar()));
        }
    }
}
