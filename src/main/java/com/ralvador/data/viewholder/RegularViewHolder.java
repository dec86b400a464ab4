/*
 * Binds one row of a league standings table. setupView fills the columns either with header titles
 * or with one team's rank, name, logo, match counts, goals and points, and it styles the row's
 * background and side markers from flags on the model. resetLayoutParams splits a given row width
 * into column widths, stores them in static fields shared by every instance, and applies them to
 * this holder's views. Both methods use the views the constructor looks up, and a tap on a team
 * row goes to a TeamOnTouchListener built from the team id, the context and the from value.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

public class RegularViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public TextView standingsItemNumber;
    public SimpleDraweeView standingsItemIco;
    public TextView standingsItemTeam;
    public TextView standingsItemRound;
    public TextView standingsItemWin;
    public TextView standingsItemDraw;
    public TextView standingsItemLose;
    public TextView standingsItemGoalConceded;
    public TextView standingsItemPoint;
    public LinearLayout line;

    /**
     * Marker views and the section label whose visibility setupView switches for each kind of row.
     */
    public View greenlineStand;
    public View greylineStand;
    public TextView label;
    public View split_line;

    public RegularViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;

        standingsItemNumber = (TextView) itemView.findViewById(R.id.standings_item_number);
        standingsItemIco = (SimpleDraweeView) itemView.findViewById(R.id.standings_item_ico);
        standingsItemTeam = (TextView) itemView.findViewById(R.id.standings_item_team);
        standingsItemRound = (TextView) itemView.findViewById(R.id.standings_item_round);
        standingsItemWin = (TextView) itemView.findViewById(R.id.standings_item_win);
        standingsItemDraw = (TextView) itemView.findViewById(R.id.standings_item_draw);
        standingsItemLose = (TextView) itemView.findViewById(R.id.standings_item_lose);
        standingsItemGoalConceded = (TextView) itemView.findViewById(R.id.standings_item_goal_conceded);
        standingsItemPoint = (TextView) itemView.findViewById(R.id.standings_item_point);
        line = (LinearLayout) itemView.findViewById(R.id.line);
        greenlineStand = itemView.findViewById(R.id.greenline_stand);
        greylineStand = itemView.findViewById(R.id.greyline_stand);
        label = (TextView) itemView.findViewById(R.id.label);
        split_line = itemView.findViewById(R.id.split_line);

    }

    /**
     * Styles and fills the row from mRoundsUIModel. mContext supplies resources and the touch
     * listener, and from is passed through to TeamOnTouchListener. Type 4 rows get column titles,
     * and every other row reads mDataModel, which must then be non-null.
     */
    public void setupView(Context mContext, RoundsUIModel mRoundsUIModel, String from) {

        if (mRoundsUIModel.type == 4) {
            String[] arr = null;
            // A header of at least seven entries is used as it is, because indexes 0 to 6 are read
            // below. A null or shorter header falls back to the data_params_title array, which
            // must hold at least seven items.
            if (mRoundsUIModel.header != null && mRoundsUIModel.header.length >= 7) {
                arr = mRoundsUIModel.header;
            } else {
                arr = mContext.getResources().getStringArray(R.array.data_params_title);
            }
            standingsItemTeam.setText(arr[0]);
            standingsItemRound.setText(arr[1]);
            standingsItemWin.setText(arr[2]);
            standingsItemDraw.setText(arr[3]);
            standingsItemLose.setText(arr[4]);
            standingsItemGoalConceded.setText(arr[5]);
            standingsItemPoint.setText(arr[6]);
            // INVISIBLE rather than GONE keeps the icon's width in the layout, so the title row
            // leaves the same space as the team rows.
            standingsItemIco.setVisibility(View.INVISIBLE);
            line.setBackgroundResource(R.color.lib_color_bg6);
            line.setPadding(0, 0, 0, 0);
        } else {

            DataModel mDataModel = mRoundsUIModel.mDataModel;

            // Flagged rows take their colors from model strings instead of resources. The label is
            // shown only on rows with firstParagraph set and is cleared on the rest.
            if (mRoundsUIModel.flag) {
                if (mRoundsUIModel.firstParagraph) {
                    label.setText(mRoundsUIModel.labelText);
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setText("");
                    label.setVisibility(View.GONE);
                }
                line.setBackgroundResource(0);
                // 行背景颜色
                line.setBackgroundColor(Color.parseColor(mRoundsUIModel.backgroundColor));
                greenlineStand.setVisibility(View.GONE);
                greylineStand.setVisibility(View.GONE);
                split_line.setVisibility(View.VISIBLE);
                // 修改的是分割线
                split_line.setBackgroundColor(Color.parseColor(mRoundsUIModel.splitColor));
            } else {
                // Unflagged rows reset the label, row color and split line that an earlier flagged
                // bind may have set, because holders are reused across rows.
                label.setText("");
                label.setVisibility(View.GONE);
                line.setBackgroundColor(0);
                split_line.setBackgroundColor(0);
                split_line.setVisibility(View.GONE);
                // matchLevelType picks the background. A value of -1 gets the match_default_bg
                // color with the green marker. A value of 1, and every other value, gets a
                // selector drawable with the grey marker, and only the selector differs between
                // them.
                if (mRoundsUIModel.matchLevelType == -1) {
                    line.setBackgroundResource(R.color.match_default_bg);
                    greenlineStand.setVisibility(View.VISIBLE);
                    greylineStand.setVisibility(View.GONE);
                } else if (mRoundsUIModel.matchLevelType == 1) {
                    line.setBackgroundResource(R.drawable.lib_selector_item2_bg);
                    greenlineStand.setVisibility(View.GONE);
                    greylineStand.setVisibility(View.VISIBLE);
                } else {
                    line.setBackgroundResource(R.drawable.lib_selector_item3_bg);
                    greenlineStand.setVisibility(View.GONE);
                    greylineStand.setVisibility(View.VISIBLE);
                }
            }
            standingsItemNumber.setText(mDataModel.getRank());
            standingsItemTeam.setText(mDataModel.getTeam_name());

            // A new listener is attached on each bind, so a touch always refers to the team now
            // shown and not to one from an earlier bind of this holder.
            line.setOnTouchListener(new TeamOnTouchListener(mDataModel.getTeam_id(), mContext, from));

            // When the model has no logo, a fallback image address is built from the team id with
            // a .png suffix.
            String teamPic = TextUtils.isEmpty(mDataModel.getTeam_logo()) ? "http://img.cdn.example/data/pic/" + mDataModel.getTeam_id() + ".png" : mDataModel.getTeam_logo();
            standingsItemIco.setImageURI(AppUtils.toUri(teamPic));
            standingsItemRound.setText(mDataModel.getMatches_total());
            standingsItemLose.setText(mDataModel.getMatches_lost());
            standingsItemDraw.setText(mDataModel.getMatches_draw());
            standingsItemWin.setText(mDataModel.getMatches_won());
            standingsItemPoint.setText(mDataModel.getPoints());
            String goalsPro = mDataModel.getGoals_pro();
            String goalsAgainst = mDataModel.getGoals_against();
            // Goals scored and conceded share one column, for example 12/7. Through string
            // concatenation, a null value shows as the text null.
            standingsItemGoalConceded.setText(goalsPro + "/" + goalsAgainst);
        }
    }

    /**
     * Column widths in pixels. They are static, so every holder shares the values last computed by
     * any instance's resetLayoutParams.
     */
    public static int standings_item_number = 0;
    public static int standings_item_ico = 0;
    public static int standing_item_top_toolbar_round = 0;
    public static int standing_item_top_toolbar_win = 0;
    public static int standing_item_top_toolbar_draw = 0;
    public static int standing_item_top_toolbar_lose = 0;
    public static int standing_item_top_toolbar_goal_conceded = 0;
    public static int standing_item_top_toolbar_point = 0;
    /**
     * The team column gets whatever width the fixed columns leave.
     */
    public static int standing_item_team = 0;//动态计算
    /**
     * Width this instance last laid out for. It starts at 0, so the first call with any nonzero
     * width applies layout params.
     */
    private int width;

    /**
     * The number and icon columns get width/12 each, the four count columns width/14 each, goals
     * and points width/7 each, and the team column the rest. For 1080 that is 90, 90, four of 77,
     * 154, 154 and 284. Integer division rounds each share down, so the rounding remainder goes to
     * the team column.
     */
    public void resetLayoutParams(int width) {
        // A repeat call with the same width skips building new layout params.
        if (this.width != width) {
            this.width = width;
            standings_item_number = width / 12;
            int iWidth = width - standings_item_number;
            standings_item_ico = width / 12;
            iWidth = iWidth - standings_item_ico;
            standing_item_top_toolbar_round = width / 14;
            iWidth = iWidth - standing_item_top_toolbar_round;
            standing_item_top_toolbar_win = width / 14;
            iWidth = iWidth - standing_item_top_toolbar_win;
            standing_item_top_toolbar_draw = width / 14;
            iWidth = iWidth - standing_item_top_toolbar_draw;
            standing_item_top_toolbar_lose = width / 14;
            iWidth = iWidth - standing_item_top_toolbar_lose;
            standing_item_top_toolbar_goal_conceded = width / 7;
            iWidth = iWidth - standing_item_top_toolbar_goal_conceded;
            standing_item_top_toolbar_point = width / 7;
            iWidth = iWidth - standing_item_top_toolbar_point;
            standing_item_team = iWidth;

            // Every column wraps its content in height, except the icon, which uses
            // AppConfig.LayoutParamsHolder.height.
            standingsItemNumber.setLayoutParams(new LinearLayout.LayoutParams(standings_item_number, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemRound.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_round, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemTeam.setLayoutParams(new LinearLayout.LayoutParams(standing_item_team, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemWin.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_win, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemDraw.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_draw, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemLose.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_lose, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemGoalConceded.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_goal_conceded, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemPoint.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_point, ViewGroup.LayoutParams.WRAP_CONTENT));
            standingsItemIco.setLayoutParams(new LinearLayout.LayoutParams(standings_item_ico, AppConfig.LayoutParamsHolder.height));
        }
    }
}
