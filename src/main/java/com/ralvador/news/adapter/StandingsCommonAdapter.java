/*
 * getItemViewType maps each entity's type to one of four layouts, and getView inflates or reuses
 * the view for that type. A team line keeps its views in a StandHolder stored as the view's tag. A
 * team's place and its table's size come from the row's position, by scanning the neighbouring
 * rows, not from the rank text. Every team icon loads through the shared ImageLoader with one set
 * of options, and mScrollListener pauses that loader during drags. setRankingList swaps the list
 * without notifying, so the caller must call notifyDataSetChanged.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.ralvador.news.entity.EliminatedTotalEntity;
import com.ralvador.news.listener.TeamOnTouchListener;
import com.ralvador.news.util.Constants;
import com.ralvador.news.view.DivisionDoubleTitleView;
import com.ralvador.news.view.StandScoreTitleView;

import java.util.List;

/**
 * The league table of CommonStandingsFragment, on the rows its parser builds from
 * /data/team_ranking/<competition>: a type 2 tag opens a table (its name, when there are several
 * tables, above the column titles), a type 1 tag names a knockout round whose type 3 rows are its
 * matches, and every other row is a team's line. The first {@code top} places of a table are
 * marked green and its last {@code end} places red.
 */
public class StandingsCommonAdapter extends BaseAdapter implements AbsListView.RecyclerListener {
    private List<EliminatedTotalEntity> rankingList;
    private final Context context;
    private int columnDistinguish;
    private final int top;
    private final int end;
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions options;

    /** Attached by the fragment as the list's scroll listener: images wait while a finger drags the list. */
    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                // A fling always follows a drag, so images stay paused through the fling until the
                // list settles to idle.
                mImageLoader.resume();
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                mImageLoader.pause();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    public StandingsCommonAdapter(Context context, List<EliminatedTotalEntity> rankingList, int columnDistinguish, int top, int end) {
        this.context = context;
        this.rankingList = rankingList;
        this.columnDistinguish = columnDistinguish;
        this.top = top;
        this.end = end;
        mImageLoader = BaseApplication.getImageLoader(context);
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888. A stub shows while an icon
        // loads, team_icon_null shows for an empty or failed address, and results are cached in
        // memory and on disc.
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.empty_ico_small)
                .showImageForEmptyUri(R.drawable.team_icon_null).showImageOnFail(R.drawable.team_icon_null)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    public List<EliminatedTotalEntity> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<EliminatedTotalEntity> rankingList) {
        // Does not notify the list; the caller must call notifyDataSetChanged.
        this.rankingList = rankingList;
    }

    /** The competition the rows belong to. */
    public void setColumnDistinguish(int columnDistinguish) {
        this.columnDistinguish = columnDistinguish;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return rankingList == null ? 0 : rankingList.size();
    }

    @Override
    public EliminatedTotalEntity getItem(int position) {
        return rankingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 3), or ListView
        // recycling breaks.
        return 4;
    }

    /** 0 a table's titles, 1 a round's name, 2 a match, 3 a team's line. */
    @Override
    public int getItemViewType(int position) {
        // Any type other than 1, 2 or 3, including 0, is treated as a team line.
        switch (getItem(position).getType()) {
            case 2:
                return 0;
            case 1:
                return 1;
            case 3:
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EliminatedTotalEntity entity = getItem(position);
        // ListView only hands back a convertView made for the same view type, so each case reuses
        // it without checking its class.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_standings_table_title, parent, false);
                }
                ((DivisionDoubleTitleView) convertView).setTitle(entity.getName());
                // A table without a name hides its division title and shows only the column
                // titles.
                convertView.findViewById(R.id.division_title).setVisibility(entity.getName() == null ? View.GONE : View.VISIBLE);
                return convertView;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_division_title, parent, false);
                }
                ((TextView) convertView).setText(entity.getName());
                return convertView;
            case 2:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.eliminated_item_per, parent, false);
                }
                fillMatch(convertView, entity);
                return convertView;
            default:
                StandHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.standings_common_item_layout, parent, false);
                    // The holder is stored as the tag, so findViewById and the column widths run
                    // once per inflated view.
                    holder = new StandHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (StandHolder) convertView.getTag();
                }
                fillStand(holder, entity, position);
                return convertView;
        }
    }

    private void fillMatch(View view, EliminatedTotalEntity entity) {
        ((TextView) view.findViewById(R.id.fs_a_name)).setText(entity.getTeam_A_name());
        ((TextView) view.findViewById(R.id.fs_b_name)).setText(entity.getTeam_B_name());
        // A match counts as played when team A's score is non-empty; for example, "2" and "1" show
        // "2:1", and anything else shows "VS".
        boolean played = entity.getFs_A() != null && !entity.getFs_A().isEmpty();
        ((TextView) view.findViewById(R.id.fs)).setText(played ? entity.getFs_A() + ":" + entity.getFs_B() : "VS");
        ((TextView) view.findViewById(R.id.time)).setText(entity.getStart_play());
        mImageLoader.displayImage(teamIcon(entity.getTeam_A_id()), (ImageView) view.findViewById(R.id.fs_a_ico), options, null);
        mImageLoader.displayImage(teamIcon(entity.getTeam_B_id()), (ImageView) view.findViewById(R.id.fs_b_ico), options, null);
    }

    private void fillStand(StandHolder holder, EliminatedTotalEntity entity, int position) {
        // Example: a table title at position 0 followed by 20 team lines. For position 5,
        // tableStart is 1, so place is 5; tableEnd is 21, so size is 20.
        int place = position - tableStart(position) + 1;
        int size = tableEnd(position) - tableStart(position);
        boolean promoted = place <= top;
        // With end 3 and size 20, places 18 to 20 are relegated; an end of 0 turns the red mark
        // off.
        boolean relegated = end > 0 && place > size - end;
        holder.green.setVisibility(promoted ? View.VISIBLE : View.INVISIBLE);
        // The green and grey bars show one at a time: green for a promoted place, grey for every
        // other.
        holder.grey.setVisibility(promoted ? View.INVISIBLE : View.VISIBLE);
        // Promotion wins over relegation when a short table puts one place in both ranges.
        holder.line.setBackgroundColor(context.getResources().getColor(
                promoted ? R.color.title : relegated ? R.color.relegation : R.color.user_info_message));
        holder.number.setText(entity.getRank());
        holder.team.setText(entity.getClub_name());
        holder.round.setText(entity.getMatches_total());
        holder.win.setText(entity.getMatches_won());
        holder.draw.setText(entity.getMatches_draw());
        holder.lose.setText(entity.getMatches_lost());
        holder.goals.setText(entity.getGoals_pro() + "/" + entity.getGoals_against());
        holder.point.setText(entity.getPoints());
        // New listeners on each bind replace the old ones, so a recycled row opens the team it now
        // shows.
        holder.team.setOnTouchListener(new TeamOnTouchListener(entity.getTeam_id(), context));
        holder.ico.setOnTouchListener(new TeamOnTouchListener(entity.getTeam_id(), context));
        mImageLoader.displayImage(teamIcon(entity.getTeam_id()), holder.ico, options, null);
    }

    private String teamIcon(String teamId) {
        // The icon address ends with the team id plus ".png".
        return "http://img.sportsapp.example/data/pic/" + teamId + ".png";
    }

    /** The first team line of the table that holds position. */
    private int tableStart(int position) {
        int i = position;
        // Walks back while the row before is a team line, and stops after a title, round or match
        // row or at the top of the list. This costs one step per team above, and fillStand calls
        // it twice.
        while (i > 0 && getItemViewType(i - 1) == 3) {
            i--;
        }
        return i;
    }

    /** One past the last team line of the table that holds position. */
    private int tableEnd(int position) {
        int i = position;
        // Walks forward past the last team line, so the result is exclusive and end minus start
        // gives the table's size.
        while (i < getCount() && getItemViewType(i) == 3) {
            i++;
        }
        return i;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
    }

    private static final class StandHolder {
        final LinearLayout line;
        final TextView number, team, round, win, draw, lose, goals, point;
        final ImageView ico, green, grey;

        StandHolder(View view) {
            line = (LinearLayout) view.findViewById(R.id.line);
            number = width(view, R.id.standings_item_number, StandScoreTitleView.standings_item_number);
            team = width(view, R.id.standings_item_team, StandScoreTitleView.standing_item_team);
            round = width(view, R.id.standings_item_round, StandScoreTitleView.standing_item_top_toolbar_round);
            win = width(view, R.id.standings_item_win, StandScoreTitleView.standing_item_top_toolbar_win);
            draw = width(view, R.id.standings_item_draw, StandScoreTitleView.standing_item_top_toolbar_draw);
            lose = width(view, R.id.standings_item_lose, StandScoreTitleView.standing_item_top_toolbar_lose);
            goals = width(view, R.id.standings_item_goal_conceded, StandScoreTitleView.standing_item_top_toolbar_goal_conceded);
            point = width(view, R.id.standings_item_point, StandScoreTitleView.standing_item_top_toolbar_point);
            ico = (ImageView) view.findViewById(R.id.standings_item_ico);
            // The icon takes the width the title view measured and a fixed height from Constants.
            ico.setLayoutParams(new LinearLayout.LayoutParams(StandScoreTitleView.standings_item_ico, Constants.DATA_ICON_LIMIT_HEIGHT));
            green = (ImageView) view.findViewById(R.id.greenline_stand);
            grey = (ImageView) view.findViewById(R.id.greyline_stand);
        }

        /** Columns take the widths the table titles measured (wrap_content before any title was shown). */
        private static TextView width(View view, int id, int width) {
            TextView text = (TextView) view.findViewById(id);
            text.setLayoutParams(new LinearLayout.LayoutParams(width > 0 ? width : LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return text;
        }
    }
}
