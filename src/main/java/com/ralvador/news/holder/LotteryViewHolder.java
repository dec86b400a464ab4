package com.ralvador.news.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvoro.core.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.news.R;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.util.AppUtils;

/**
 * A match row of the lottery tab's match list (TournamentNewAdapter, tab type "lottery"): the
 * competition and local start time, both teams with their logos, the score once the match has
 * begun and the number of expert plans; a divider above every row but the first of its section.
 */
public class LotteryViewHolder {
    private final Context context;
    private final View line;
    private final TextView competitionName;
    private final TextView startTime;
    private final TextView teamA;
    private final TextView teamB;
    private final SimpleDraweeView teamALogo;
    private final SimpleDraweeView teamBLogo;
    private final TextView scoreA;
    private final TextView scoreB;
    private final TextView planNum;

    public LotteryViewHolder(View item, Context context) {
        this.context = context;
        line = item.findViewById(R.id.lottery_item_line);
        competitionName = item.findViewById(R.id.today_item_competitionname);
        startTime = item.findViewById(R.id.today_item_starttime);
        teamA = item.findViewById(R.id.today_item_team_a);
        teamB = item.findViewById(R.id.today_item_team_b);
        teamALogo = item.findViewById(R.id.team_a_ico);
        teamBLogo = item.findViewById(R.id.team_b_ico);
        scoreA = item.findViewById(R.id.today_item_score_tv1);
        scoreB = item.findViewById(R.id.today_item_score_tv2);
        planNum = item.findViewById(R.id.plan_num);
    }

    /** Binds the match to the holder's views; showLine false leaves out the divider (a section's first row). */
    public void bindData(LotteryViewHolder holder, MatchEntity entity, boolean showLine) {
        holder.line.setVisibility(showLine ? View.VISIBLE : View.GONE);
        if (entity == null) {
            return;
        }
        holder.competitionName.setText(entity.getCompetition_name());
        holder.startTime.setText(TextUtils.isEmpty(entity.getStart_play()) ? "" : DateUtil.toLocalTime(entity.getStart_play()));
        holder.teamA.setText(entity.getTeam_A_name());
        holder.teamB.setText(entity.getTeam_B_name());
        holder.teamALogo.setImageURI(AppUtils.toImageUri("" + entity.team_A_logo));
        holder.teamBLogo.setImageURI(AppUtils.toImageUri("" + entity.team_B_logo));
        boolean started = !TextUtils.isEmpty(entity.getStatus()) && !"Fixture".equals(entity.getStatus());
        holder.scoreA.setText(started ? entity.getFs_A() : "");
        holder.scoreB.setText(started ? entity.getFs_B() : "");
        String plans = entity.getMatch_plan_num();
        holder.planNum.setVisibility(TextUtils.isEmpty(plans) || "0".equals(plans) ? View.GONE : View.VISIBLE);
        holder.planNum.setText(plans);
    }
}
