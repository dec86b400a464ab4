/*
 * Binds one row of a team ranking list. A row of type 1 writes three column titles and hides the
 * flag while keeping its space. Any other type shows a team's rank, logo and name, with current
 * and previous values. Touches on the row, the name and the flag go to TeamOnTouchListener with
 * the team id and refer. resetLayoutParams computes column widths from a row width and keeps them
 * in public fields.
 */
package com.ralvador.data.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.data.view.TeamOnTouchListener;
import com.ralvador.news.model.data.FifaModel;
import com.ralvador.news.model.data.FifaUIModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.AppConfig;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

public class FifaViewHolder extends RecyclerView.ViewHolder {

    /**
     * Widths from the last resetLayoutParams call. countWidth ends as whatever the other columns
     * leave over, and that value is used for the mGoals column.
     */
    public int assistrank_item_countWidth;
    public int assistrank_item_numberWidth;
    public int assistrank_item_playerWidth;
    public int assistrank_item_teamWidth;
    public int assistrank_item_team_icoWidth;

    private TextView mNumber;
    private TextView mTeam;
    private TextView mPlayer;
    private TextView mGoals;
    private SimpleDraweeView iconNation;
    private View greenline;
    private View greyline;
    private View layout;

    public FifaViewHolder(View itemView) {
        super(itemView);
        mNumber = (TextView) itemView.findViewById(R.id.playerrank_item_number);
        mTeam = (TextView) itemView.findViewById(R.id.playerrank_item_team);
        mPlayer = (TextView) itemView.findViewById(R.id.playerrank_item_player);
        mGoals = (TextView) itemView.findViewById(R.id.playerrank_item_goals);
        iconNation = (SimpleDraweeView) itemView.findViewById(R.id.icon_nation);
        greenline = itemView.findViewById(R.id.greenline_playerrank);
        greyline = itemView.findViewById(R.id.greyline_playerrank);
        iconNation.setVisibility(View.VISIBLE);
        layout = itemView.findViewById(R.id.layout);
    }

    public FifaViewHolder setupView(Context context, FifaUIModel model, String refer) {
        if (model.type == 1) {
            //header
            String[] header = model.header;
            // header must hold at least three entries, written to the player, team and goals
            // columns in that order.
            mPlayer.setText(header[0]);
            mTeam.setText(header[1]);
            mGoals.setText(header[2]);
            // INVISIBLE keeps the flag's layout space, so the header keeps the same column
            // positions as the data rows.
            iconNation.setVisibility(View.INVISIBLE);
            layout.setPadding(0, 0, 0, 0);
            layout.setBackgroundResource(R.color.lib_color_bg6);
        } else {
            //data
            FifaModel fifaModel = model.getModel();
            mNumber.setText(fifaModel.rank);
            // With no logo URL, one is built from a fixed image path with team_id and ".png"
            // appended.
            iconNation.setImageURI(AppUtils.toUri(TextUtils.isEmpty(fifaModel.team_logo) ? "http://img.scores.example/data/pic/" + fifaModel.team_id + ".png" : fifaModel.team_logo));
            mPlayer.setText(TextUtils.isEmpty(fifaModel.team_name) ? "" : fifaModel.team_name);
            // mTeam shows current_data and mGoals shows previous_data.
            mTeam.setText(fifaModel.current_data);
            mGoals.setText(fifaModel.previous_data);
            itemView.setOnTouchListener(new TeamOnTouchListener(fifaModel.team_id, context, refer));
            mPlayer.setOnTouchListener(new TeamOnTouchListener(fifaModel.team_id, context, refer));
            iconNation.setOnTouchListener(new TeamOnTouchListener(fifaModel.team_id, context, refer));
        }
        return this;
    }

    /**
     * 设置 layout params
     */
    public FifaViewHolder resetLayoutParams(int width) {
        // Each share is taken from the full width by integer division, and countWidth keeps what
        // is left. Example with width 1200: number 100, player 360, icon 120, team 300, which
        // leaves 320 for the mGoals column.
        assistrank_item_countWidth = width;
        assistrank_item_numberWidth = assistrank_item_countWidth / 12;
        assistrank_item_countWidth = assistrank_item_countWidth - assistrank_item_numberWidth;
        assistrank_item_playerWidth = width * 3 / 10;
        assistrank_item_countWidth = assistrank_item_countWidth - assistrank_item_playerWidth;
        assistrank_item_team_icoWidth = width / 10;
        assistrank_item_countWidth = assistrank_item_countWidth - assistrank_item_team_icoWidth;
        assistrank_item_teamWidth = width * 3 / 12;
        assistrank_item_countWidth = assistrank_item_countWidth - assistrank_item_teamWidth;


        // New LinearLayout params replace those from the layout file, so any margins or weights
        // set there are dropped for these views.
        mPlayer.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_playerWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        mNumber.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_numberWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        mTeam.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_teamWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        mGoals.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_countWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        iconNation.setLayoutParams(new LinearLayout.LayoutParams(assistrank_item_team_icoWidth, ((AppConfig.LayoutParamsHolder) null).height));
        return this;
    }
}
