/*
 * Binds a caller-owned list of matches to rows showing a title and the two team names. The footer
 * and any other view type are handled by the load-more base class. Matches are read through
 * getItem, which returns null for positions outside the list, and every match row sends its taps
 * to the one listener given.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.entity.MatchEntity;

import java.util.List;

/**
 * The live matches of the living tab, two to a row: the competition and the two teams of each
 * match; a tap goes to the click listener with the row view. The footer row is the base class's.
 */
public class MatchAdapter extends LoadMoreRecyclerViewAdapter {
    private static final int TYPE_MATCH = 0;
    /**
     * Shared with the caller: getList and clear act on this same list, and neither one notifies
     * the adapter.
     */
    private final List<MatchEntity> mList;
    private final String mTabId;
    private final View.OnClickListener mOnClickListener;

    public MatchAdapter(Context context, List<MatchEntity> list, String tabId, View.OnClickListener onClickListener) {
        super(context);
        this.mList = list;
        this.mTabId = tabId;
        this.mOnClickListener = onClickListener;
    }

    public List<MatchEntity> getList() {
        return mList;
    }

    public MatchEntity getItem(int position) {
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 0 is a match row; every other type is built by the base class.
        if (viewType != TYPE_MATCH) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.living_match_item, parent, false);
        view.setOnClickListener(mOnClickListener);
        return new MatchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MatchViewHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        MatchEntity match = getItem(position);
        MatchViewHolder matchHolder = (MatchViewHolder) holder;
        // The match's own title takes priority; when it is null or empty, the competition name is
        // shown in its place.
        String title = TextUtils.isEmpty(match.getMatch_title()) ? match.getCompetition_name() : match.getMatch_title();
        matchHolder.titleView.setText(title);
        // Both team names are formatted into the teams string resource, team A first and then team
        // B.
        matchHolder.teamsView.setText(context.getString(R.string.teams, match.getTeam_A_name(), match.getTeam_B_name()));
    }

    static class MatchViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView teamsView;

        MatchViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.match_title);
            teamsView = (TextView) itemView.findViewById(R.id.match_teams);
        }
    }
}
