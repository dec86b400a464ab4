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
import com.ralvador.news.model.RelationshipModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.List;

/**
 * The rows of a circle's fans ranking (FollowListModel's members, best first): the place the server
 * gives (else the row's), the avatar, the name, and the days in office of a circle boss (liveday) or
 * the member's activity (act_num); a row tap goes to the listener given.
 */
public class FansRankingAdapter extends LoadMoreRecyclerViewAdapter {
    private final List<RelationshipModel> mFans;
    private final View.OnClickListener mRowClick;

    public FansRankingAdapter(Context context, List<RelationshipModel> fans, View.OnClickListener rowClick) {
        super(context);
        mFans = fans;
        mRowClick = rowClick;
    }

    @Override
    public int getCount() {
        return mFans.size();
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
        RelationshipModel fan = mFans.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.rank)).setText(String.valueOf(fan.getRank() > 0 ? fan.getRank() : position + 1));
        ((TextView) row.findViewById(R.id.name)).setText(fan.getUsername());
        ((TextView) row.findViewById(R.id.value)).setText(TextUtils.isEmpty(fan.getLiveday())
                ? context.getString(R.string.r13c26arena_fans_activity, fan.getAct_num()) : fan.getLiveday());
        UnifyImageView avatar = row.findViewById(R.id.avatar);
        if (!TextUtils.isEmpty(fan.getAvatar())) {
            avatar.setImageURI(AppUtils.E2(fan.getAvatar()));
        }
    }
}
