/*
 * Binds each PlayerMatchDataModel to a row of item_player_match_data. The adapter keeps the
 * caller's list itself, so any change to that list shows only after the caller notifies the
 * adapter. Empty figures are shown as "0", and season and competition share one cell.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.data.R;
import com.ralvador.news.model.PlayerMatchDataModel;

import java.util.List;

/**
 * A player's statistics, one row a season's competition (PlayerMatchDataFragment): the season and
 * competition, the team, then appearances (starts), goals (penalties), assists and cards.
 */
public class PlayerMatchDataAdapter extends RecyclerView.Adapter<PlayerMatchDataAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * This may be null, which counts as no rows.
     */
    private final List<PlayerMatchDataModel> mData;

    public PlayerMatchDataAdapter(Context context, List<PlayerMatchDataModel> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_player_match_data, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayerMatchDataModel model = mData.get(position);
        holder.competition.setText(join(model.getSeason_name(), model.getCompetition_name()));
        holder.team.setText(or(model.getTeam_name()));
        // For example, 12 appearances with empty lineups shows "12(0)".
        holder.appearances.setText(or(model.getAppearances()) + "(" + or(model.getLineups()) + ")");
        holder.goals.setText(or(model.getGoals()) + "(" + or(model.getPenalty_goals()) + ")");
        holder.assists.setText(or(model.getAssists()));
        // For example, yellow "3" and red null shows "3/0".
        holder.cards.setText(or(model.getYellow_cards()) + "/" + or(model.getRed_cards()));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Null or empty becomes "0". Any other text passes through unchanged, even if it is not a
     * number.
     */
    private static String or(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    private static String join(String season, String competition) {
        // Season "A" with competition "B" gives "A B". "A" with null gives "A". Null with "B"
        // gives "B". Both empty gives "".
        if (TextUtils.isEmpty(season)) {
            return competition == null ? "" : competition;
        }
        return TextUtils.isEmpty(competition) ? season : season + " " + competition;
    }

    /**
     * The six views are looked up once per row view and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView competition, team, appearances, goals, assists, cards;

        ViewHolder(View itemView) {
            super(itemView);
            competition = itemView.findViewById(R.id.competition_name);
            team = itemView.findViewById(R.id.team_name);
            appearances = itemView.findViewById(R.id.appearances);
            goals = itemView.findViewById(R.id.goals);
            assists = itemView.findViewById(R.id.assists);
            cards = itemView.findViewById(R.id.cards);
        }
    }
}
