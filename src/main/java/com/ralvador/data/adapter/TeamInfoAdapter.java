/*
 * Binds a team's fixture list to a RecyclerView. Entries whose relate_type is "head" become pinned
 * section headers showing their content text, and all other entries become match rows.
 * setChildData fills a match row with the start time or live label, both team names and logos, a
 * score or status label, a follow toggle and a date-plus-competition caption. Tapping the toggle
 * runs MatchAttentionClickListener, which flips the follow state through AppUtils and
 * FavoriteManager. It then rebinds every row with notifyDataSetChanged so each toggle's selected
 * state is read again. The list is held by reference and read on every bind.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.data.R;
import com.ralvador.lib.FavoriteManager;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.model.FavModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtils;
import com.alvoro.core.DateFormatUtils;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TeamInfoAdapter extends RecyclerView.Adapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    private Context context;

    private List<MatchEntity> matchList;
    private View.OnClickListener listener;

    /**
     * Shared by every bind. setChildData sets it to UTC before parsing start_play, so the
     * caption's date treats that string, in the pattern above, as UTC wall-clock time.
     */
    private final SimpleDateFormat utcFormater = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public TeamInfoAdapter(Context context, List<MatchEntity> mDataList, View.OnClickListener listener ) {
        this.context = context;
        this.matchList = mDataList;
        this.listener = listener;
    }

    public List<MatchEntity> getMatchList(){
        return this.matchList;
    }

    /**
     * Returns null instead of throwing for an index outside the list, so getItemViewType treats
     * such a position as an ordinary match row.
     */
    public MatchEntity getItem(int position){
        if(position >= 0 && position < matchList.size()){
            return matchList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 1 marks a pinned header, meaning relate_type equals "head". A null entry or any other
     * relate_type gives type 0, a match row. isPinnedViewType and onCreateViewHolder rely on
     * exactly these two values.
     */
    @Override
    public int getItemViewType(int position) {
        if(getItem(position) == null){
            return 0;
        }else{
            if(getItem(position).relate_type != null && getItem(position).relate_type.equals("head")){
                return 1;
            }else{
                return 0;
            }
        }
    }

    /**
     * Holders are recycled, so every branch below sets each view's text, colour and visibility
     * again rather than keeping values from a previously bound match.
     */
    private void setChildData(final ViewHolder holder,  MatchEntity data, int position) {

        // The listener captures the adapter position at bind time and reads matchList at that
        // index when clicked.
        holder.mAttention.setOnClickListener(new MatchAttentionClickListener(position));
        if (AppUtils.isMatchFollowed((long) data.getMatch_id())) {
            holder.mAttention.setSelected(true);
        } else {
            holder.mAttention.setSelected(false);
        }

        String status = data.getStatus();
        boolean isPlaying = "Playing".equals(status);// 正在比赛
        boolean isPlayed = "Played".equals(status);// 比赛已完成
        boolean isPostponed = "Postponed".equals(status); //推迟
        boolean isCancelled = "Cancelled".equals(status); //取消
        boolean isSuspended = "Suspended".equals(status); //中断

        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Scores stay 0 unless parsed. Any exception in the block below resets both to 0. For
        // example, if fs_B is "x", Integer.parseInt throws and the row shows 0-0 even when fs_A is
        // "2".
        int scoreA = 0;
        int scoreB = 0;
        try {
            // A suretime of "0" shows only the formatted day followed by the uncertain suffix.
            // Otherwise, a playing match that has a playing_time shows the live label in the
            // primary font colour, and anything else shows its formatted start time.
            if ("0".equals(data.getSuretime())) {
                String time = DateFormatUtils.formatDay(data.getStart_play());
                holder.mStartTime.setText(time + context.getString(R.string.uncertain));
                holder.mStartTime.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
            } else {
                String playingTime = data.getPlaying_time();
                if (isPlaying && playingTime != null) {
                    holder.mStartTime.setText("\u8fdb\u884c\u4e2d");
                    holder.mStartTime.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
                } else {
                    holder.mStartTime.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
                    holder.mStartTime.setText(DateFormatUtils.formatTime(data.getStart_play()));
                }
            }

            String sA = data.getFs_A();
            if (!TextUtils.isEmpty(sA)) {
                scoreA = Lang.parseInt(sA);
            }
            String sB = data.getFs_B();
            if (!TextUtils.isEmpty(sB)) {
                scoreB = Integer.parseInt(sB);
            }
        } catch (Exception e) {
            e.printStackTrace();
            scoreA = 0;
            scoreB = 0;
        }

        holder.mTeamA.setText(data.getTeam_A_name());
        // An empty logo field falls back to an image URL built from the team id followed by
        // ".png"; the same rule is applied to team B on the next lines.
        String logo = TextUtils.isEmpty(data.team_A_logo)?"http://img.app.example/data/pic/"+data.getTeam_A_id()+".png":data.team_A_logo;
        holder.teamAIco.setImageURI(logo);
            logo = TextUtils.isEmpty(data.team_B_logo)?"http://img.app.example/data/pic/"+data.getTeam_B_id()+".png":data.team_B_logo;
        holder.teamBIco.setImageURI(logo);

        // The score background is restored on every bind because the live and status branches
        // below set it to null, and a recycled holder would otherwise keep no background.
        holder.mScore_tv.setBackgroundResource(R.drawable.shape_team_score_bg);
        // Played and live matches show the score and hide the follow toggle. For example, scores 2
        // and 1 produce the text "2-1".
        if (isPlayed || isPlaying) {
            holder.mScore_tv.setVisibility(View.VISIBLE);
            holder.mAttention.setVisibility(View.GONE);
            String result = MessageFormat.format("{0}-{1}", scoreA, scoreB);
            holder.mScore_tv.setText(result);
            if (isPlayed) {
                holder.mScore_tv.setTextColor(context.getResources().getColor(R.color.lib_color_font7));
                // mutate() gives this view its own drawable state. Tinting it with the match's
                // score_color, or with the default colour resource when none is given, then does
                // not recolour other views that loaded the same shape resource.
                GradientDrawable myGrad=(GradientDrawable)holder.mScore_tv.getBackground().mutate();
                if (!TextUtils.isEmpty(data.getScore_color()) && myGrad!=null) {
                    myGrad.setColor(Lang.parseColor(data.getScore_color()));
                } else if(myGrad!=null){
                    myGrad.setColor(context.getResources().getColor(R.color.color_1d9ff9));
                }

            } else {
                holder.mScore_tv.setTextColor(context.getResources().getColor(R.color.lib_color_font1));
                holder.mScore_tv.setBackground(null);
            }
        } else {

            // Cancelled, postponed and suspended matches show a status label where the score goes.
            // Any other status is treated as not yet played: it shows the follow toggle and a
            // hidden, empty score.
            if (isCancelled || isPostponed || isSuspended) {
                holder.mAttention.setVisibility(View.GONE);
                holder.mScore_tv.setVisibility(View.VISIBLE);
                holder.mScore_tv.setBackground(null);
                holder.mScore_tv.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
                String temp = "";
                if (isCancelled) {
                    temp = context.getResources().getString(R.string.match_canceled);
                } else if (isPostponed) {
                    temp = context.getResources().getString(R.string.match_postponed);
                } else {
                    temp = context.getResources().getString(R.string.match_suspended2);
                }
                holder.mScore_tv.setText(temp);

            } else {
                holder.mScore_tv.setVisibility(View.GONE);
                holder.mAttention.setVisibility(View.VISIBLE);
                holder.mScore_tv.setText("");
            }
        }

        // The caption is the formatted start date plus a space, then the match title. When there
        // is no title, it uses the competition name with a round label, and a gameweek that is
        // empty or "0" adds nothing. A start_play that fails to parse only drops the date part.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data.getStart_play())) {
            try {
                String startTime = TextUtils.isEmpty(data.getStart_play())? "": data.getStart_play();
                sb.append(DateFormatUtils.formatDate(utcFormater.parse(startTime)) + " ");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(data.getMatch_title())) {
            sb.append(data.getMatch_title());
        } else {
            if (!TextUtils.isEmpty(data.getGameweek()) && !"0".equals(data.getGameweek())) {
                sb.append(data.getCompetition_name() + context.getString(R.string.at_round,data.getGameweek()));
            }
        }
        holder.mCompetitionName.setText(sb.toString());

        holder.mTeamB.setText(data.getTeam_B_name());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View sectionView = LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
                sectionView.setLayoutParams(lp);
                viewHolder = new SectionViewHolder(sectionView);
                break;
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.team_schedule_item, null);
                view.setOnClickListener(listener);
                view.setLayoutParams(lp);
                viewHolder = new ViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any holder that is not a match ViewHolder is treated as a section header, matching the
        // two types onCreateViewHolder produces.
        MatchEntity entity = matchList.get(position);
        if (entity != null && viewHolder != null) {
            if (viewHolder instanceof ViewHolder) {
                setChildData((ViewHolder) viewHolder, matchList.get(position), position);
            } else {
                ((SectionViewHolder) viewHolder).textView.setText(entity.getContent());
            }
        }
    }


    @Override
    public int getItemCount() {
        return matchList == null ? 0 : matchList.size();
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 1;
    }

    /**
     * Each instance remembers the list index it was bound to, and a tap toggles the follow state
     * of the match at that index.
     */
    @NBSInstrumented
    private class MatchAttentionClickListener implements
            View.OnClickListener {
        int position;

        MatchAttentionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Without a network connection the tap only shows a toast. Every exit path calls
            // onClickEventExit to close the onClickEventEnter call above.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.getString(R.string.please_connect_network));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            MatchEntity item = matchList.get(position);
            // Unfollowing also removes the favorite entry. Following adds a FavModel whose id is
            // the match id as text and whose type is "match".
            if (AppUtils.isMatchFollowed((long) item.getMatch_id())) {
                AppUtils.unfollowMatch(context, (long) item.getMatch_id(), item.relate_type);
                FavoriteManager.removeFavorite(context, (long) item.getMatch_id());
            } else {
                AppUtils.followMatch(context, item.getMatch_id(), item.relate_type);
                FavModel model = new FavModel();
                model.id = item.getMatch_id() + "";
                model.type = "match";

                FavoriteManager.addFavorite(context, model);
            }
            // Rebinds all rows so setChildData reads the new follow state into each toggle's
            // selected flag.
            notifyDataSetChanged();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Caches the match-row views, each looked up once by id when the row layout is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mStartTime;
        TextView mCompetitionName;
        TextView mTeamA;
        SimpleDraweeView teamAIco;
        TextView mScore_tv;
        ImageView mAttention;
        SimpleDraweeView teamBIco;
        TextView mTeamB;

        ViewHolder(View itemView) {
            super(itemView);
            mStartTime = itemView.findViewById(R.id.today_item_starttime);
            mCompetitionName =  itemView.findViewById(R.id.today_item_competitionname);
            mTeamA =  itemView.findViewById(R.id.today_item_team_a);
            teamAIco = itemView.findViewById(R.id.team_a_ico);
            mScore_tv =  itemView.findViewById(R.id.today_item_score_tv);
            mAttention =  itemView.findViewById(R.id.today_item_attention);
            teamBIco =  itemView.findViewById(R.id.team_b_ico);
            mTeamB =  itemView.findViewById(R.id.today_item_team_b);
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        SectionViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
        }
    }

}
