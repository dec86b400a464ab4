/*
 * Renders match events as rows of minute, two team names, two scores and an event name. Each bind
 * picks which side to highlight from the event's target team and enlarges and recolors that side's
 * name and score, while score highlighting is dropped for "RC" events. Entities are held by
 * reference and the setters do not notify the RecyclerView, so callers refresh it themselves.
 */
package com.ralvador.lottery.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.lottery.R;
import com.ralvador.news.model.lottery.MatchPlayingEntity;
import com.ralvador.news.util.AppUtils;
import com.alvoro.core.Lang;
import com.alvoro.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class BottomScoreAdapter extends RecyclerView.Adapter {

    private static final String TAG = "BottomScoreAdapter";
    private Context mContext;
    private List<MatchPlayingEntity> mEntities;

    public BottomScoreAdapter(Context context, List<MatchPlayingEntity> entities) {
        mEntities = entities;
        mContext = context;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up after the next refresh.
     */
    public List<MatchPlayingEntity> getEntities() {
        return mEntities;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged afterwards.
     */
    public void setEntities(List<MatchPlayingEntity> entities) {
        mEntities = entities;
    }

    public void addEntities(List<MatchPlayingEntity> entities) {
        mEntities.addAll(entities);
    }

    /**
     * Creates the list on first use, so this works before any list has been set.
     */
    public void addEntity(MatchPlayingEntity entity) {
        if (mEntities == null) {
            mEntities = new ArrayList<>();
        }
        mEntities.add(entity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_score_event_layout, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        MatchPlayingEntity eventModel = mEntities.get(position);
        // No minute gives a blank time; an extra that is empty or "0" uses the plain minute
        // format, otherwise the minute-plus-extra format, e.g. minute "45" with extra "2" takes
        // the second format.
        if (TextUtils.isEmpty(eventModel.getMinute())) {
            itemHolder.timeView.setText("");
        } else {
            if (TextUtils.isEmpty(eventModel.getMinute_extra()) || "0".equals(eventModel.getMinute_extra())) {
                itemHolder.timeView.setText(mContext.getString(R.string.lottery_add_minute, eventModel.getMinute()));
            } else {
                itemHolder.timeView.setText(mContext.getString(R.string.lottery_add_minute_extra, eventModel.getMinute(), eventModel.getMinute_extra()));
            }
        }

        // Target team 1 highlights team A; any other value highlights team B.
        boolean isTeamALight = eventModel.getTarget_team() == 1;
        Logger2.log(TAG, "isTeamALight = " + isTeamALight);

        itemHolder.teamAView.setText(AppUtils.safeText(eventModel.getTeam_A_name()));
        itemHolder.teamBView.setText(AppUtils.safeText(eventModel.getTeam_B_name()));
        setTextViewViewLightForTeamName(itemHolder.teamAView, isTeamALight);
        setTextViewViewLightForTeamName(itemHolder.teamBView, !isTeamALight);
        // For "RC" both scores stay normal while the team names are still highlighted.
        if (!"RC".equals(eventModel.getType())) {
            setTextViewViewLightForScore(itemHolder.scoreAView, isTeamALight);
            setTextViewViewLightForScore(itemHolder.scoreBView, !isTeamALight);
        } else {
            setTextViewViewLightForScore(itemHolder.scoreAView, false);
            setTextViewViewLightForScore(itemHolder.scoreBView, false);
        }
        itemHolder.eventView.setText(AppUtils.safeText(eventModel.getTypeName()));
        // Missing scores show as "0".
        itemHolder.scoreAView.setText(AppUtils.textOrDefault(eventModel.getFs_A(), "0"));
        itemHolder.scoreBView.setText(AppUtils.textOrDefault(eventModel.getFs_B(), "0"));
    }

    /**
     * Highlighted names are 17sp in the highlight color, others 12sp white.
     */
    private void setTextViewViewLightForTeamName(TextView textView, boolean isLight) {
        if (isLight) {
            textView.setTextSize(17.0f);
            textView.setTextColor(Color.parseColor("#fff600"));
        } else {
            textView.setTextSize(12.0f);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Scores use 24sp versus 17sp, with the same two colors as the names.
     */
    private void setTextViewViewLightForScore(TextView textView, boolean isLight) {
        if (isLight) {
            textView.setTextSize(24.0f);
            textView.setTextColor(Color.parseColor("#fff600"));
        } else {
            textView.setTextSize(17.0f);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null or empty.
        int size = 0;
        try {
            if (!Lang.isEmpty(mEntities)) {
                size = mEntities.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Caches the six text views of one row so binding skips repeated lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView teamAView;
        TextView teamBView;
        TextView scoreAView;
        TextView scoreBView;
        TextView eventView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            teamAView = itemView.findViewById(R.id.team_a);
            teamBView = itemView.findViewById(R.id.team_b);
            scoreAView = itemView.findViewById(R.id.score_a);
            scoreBView = itemView.findViewById(R.id.score_b);
            eventView = itemView.findViewById(R.id.event);
        }
    }
}
