package com.ralvador.news.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.entity.PersonEntity;

import java.util.List;

/**
 * The events of one team under a match row (goals, cards ... as the server words them, in their
 * colour); team "A" lines up against the score from the right, team "B" from the left.
 */
public class TeamEventAdapter extends RecyclerView.Adapter<TeamEventAdapter.EventHolder> {
    private final Context context;
    private final List<PersonEntity> events;
    private final String team;

    public TeamEventAdapter(Context context, List<PersonEntity> events, String team, String status) {
        this.context = context;
        this.events = events;
        this.team = team;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setTextSize(11);
        text.setGravity("A".equals(team) ? Gravity.RIGHT : Gravity.LEFT);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EventHolder(text);
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        PersonEntity event = events.get(position);
        holder.text.setText(event == null ? "" : event.getTitle());
        holder.text.setTextColor(holder.defaultColors);
        if (event != null && !TextUtils.isEmpty(event.getColor())) {
            try {
                holder.text.setTextColor(Color.parseColor(event.getColor()));
            } catch (IllegalArgumentException e) {
                // A colour the platform can't read keeps the default text colour.
            }
        }
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        final TextView text;
        final ColorStateList defaultColors;

        EventHolder(TextView text) {
            super(text);
            this.text = text;
            this.defaultColors = text.getTextColors();
        }
    }
}
