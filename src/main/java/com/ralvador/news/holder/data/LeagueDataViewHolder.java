/*
 * Binds one row of a league standings list, which is either a header row of column titles or a
 * player row with rank, avatar, name, level, win rate and score. setupView picks the branch by the
 * model's view type and resets state that a recycled row may carry over from its last use.
 * resetLayoutParams splits the row width into six column widths, stores them in static fields
 * shared by every holder, and applies them to this row's views.
 */
package com.ralvador.news.holder.data;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.model.gson.LeagueDataModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.view.FixDrawableTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

public class LeagueDataViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout line;
    public View rootView;
    public TextView numberView;
    public SimpleDraweeView usernameIcon;     //用户头像
    public FixDrawableTextView usernameView;  //用户名称
    public TextView levelView;                //用户等级
    public TextView winView;                  //胜率
    public TextView pointView;                //积分
    public View greylineStand;
    public View greenlineStand;

    /**
     * Last width passed to resetLayoutParams; it starts at 0, so the first call with a nonzero
     * width lays out the columns, and repeated calls with the same width do nothing.
     */
    private int width;

    /**
     * Column widths in pixels, written by resetLayoutParams and shared by all holders, so they
     * hold whichever width was computed last; each stays 0 until then.
     */
    public static int standings_item_number = 0;
    public static int standings_item_ico = 0;
    public static int standing_item_team = 0;
    public static int standing_item_top_toolbar_round = 0;
    public static int standing_item_top_toolbar_win = 0;
    public static int standing_item_top_toolbar_point = 0;

    public static final int MAX_LENGTH = 16;//用户名称最大字节长度

    public LeagueDataViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        numberView = (TextView) itemView.findViewById(R.id.standings_item_number);
        usernameIcon = (SimpleDraweeView) itemView.findViewById(R.id.standings_item_ico);
        usernameView = (FixDrawableTextView) itemView.findViewById(R.id.standings_item_team);
        levelView = (TextView) itemView.findViewById(R.id.standings_item_round);
        winView = (TextView) itemView.findViewById(R.id.standings_item_win);
        pointView = (TextView) itemView.findViewById(R.id.standings_item_point);
        line = (LinearLayout) itemView.findViewById(R.id.line);
        greylineStand = itemView.findViewById(R.id.greyline_stand);
        greenlineStand = itemView.findViewById(R.id.greenline_stand);
    }

    /**
     * Does nothing when data is null; the type argument is not read.
     */
    public void setupView(Context context, LeagueDataModel data, String type) {
        if (data != null) {
            // Clears any rank medal left on a recycled row before either branch fills the cell
            // again.
            numberView.setBackgroundResource(0);
            if (data.getViewType() == 0) {//如果是表头
                // The title array needs at least five entries, one per column in the order number,
                // name, level, win rate, score.
                String[] header = context.getResources().getStringArray(R.array.league_data_params_title);
                setTitleSize(context, numberView, header[0]);
                setTitleSize(context, usernameView, header[1]);
                setTitleSize(context, levelView, header[2]);
                setTitleSize(context, winView, header[3]);
                setTitleSize(context, pointView, header[4]);
                // INVISIBLE rather than GONE keeps the avatar column's space, so header titles
                // line up with player rows.
                usernameIcon.setVisibility(View.INVISIBLE);
                line.setBackgroundResource(R.color.lib_color_bg2);
                line.setPadding(0, 0, 0, 0);
                winView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
                // Removes any medal drawable that a recycled player row put beside the name.
                usernameView.setCompoundDrawables(null, null, null, null);
            } else {
                // Ranks 1 to 3 show a medal image with empty text; any other value shows the raw
                // rank string.
                if (NumberUtils.toInt(data.getRank()) == 1) {
                    numberView.setBackgroundResource(R.drawable.icon_first_bitmap);
                    numberView.setText("");
                } else if (NumberUtils.toInt(data.getRank()) == 2) {
                    numberView.setBackgroundResource(R.drawable.icon_second_bitmap);
                    numberView.setText("");
                } else if (NumberUtils.toInt(data.getRank()) == 3) {
                    numberView.setBackgroundResource(R.drawable.icon_third_bitmap);
                    numberView.setText("");
                } else {
                    numberView.setText(data.getRank() + "");
                }

                if (data.isMy()) {
                    line.setBackgroundResource(R.color.lib_color_bg_my_level);
                    winView.setTextColor(context.getResources().getColor(R.color.lib_color_font2));
                    // For the current user's row a rank of 1000 or more is capped to 999+,
                    // overriding the text set just above.
                    if(NumberUtils.toInt(data.getRank())>=1000){
                        numberView.setText("999+");
                    }
                } else {
                    line.setBackgroundResource(R.color.lib_color_bg9);
                    winView.setTextColor(context.getResources().getColor(R.color.lib_color_font_level));
                }

                // Made visible again because the holder may have shown the header row before.
                usernameIcon.setVisibility(View.VISIBLE);
                String url = !TextUtils.isEmpty(data.getAvatar()) ? data.getAvatar() : "";
                usernameIcon.setImageURI(AppUtils.toImageUri(url));
                String username = "";
                if(TextUtils.isEmpty(data.getUsername())){
                    usernameView.setText(username);
                }else{
                    username = data.getUsername();
                    // Length is counted in bytes of the platform default charset, so a 20-letter
                    // ASCII name (20 bytes) is cut to about 16 bytes plus an ellipsis, while
                    // multi-byte names hit the limit with fewer characters.
                    if (username.getBytes().length > MAX_LENGTH) {
                        try {
                            usernameView.setText(NumberUtils.truncateBytes(username, MAX_LENGTH) + "...");
                        } catch (Exception e) {
                            // If byte truncation throws, falls back to the first 8 characters plus
                            // an ellipsis, or the whole name when it has 8 characters or fewer.
                            if (username.length() > 8)
                                usernameView.setText(username.substring(0, 8) + "...");
                            else
                                usernameView.setText(username);
                            e.printStackTrace();
                        }
                    }else{
                        usernameView.setText(username);
                    }
                }
                AppUtils.showMedal(context, usernameView, 0, data.getMedal_id(), false);
                levelView.setText(TextUtils.isEmpty(data.getLevel()) ? "" : data.getLevel());
                // Missing win rate and score show 0% and 0 instead of blank cells.
                winView.setText(TextUtils.isEmpty(data.getOdds()) ? "0%" : data.getOdds());
                pointView.setText(TextUtils.isEmpty(data.getScore()) ? "0" : data.getScore());
            }

        }


    }

    /**
     * getDimension already returns pixels scaled for the screen, so the size is set in PX units to
     * avoid scaling it twice.
     */
    private void setTitleSize(Context context, TextView textView, String title) {
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.lib_font_size6));
    }

    public void resetLayoutParams(int width) {

        if (this.width != width) {
            this.width = width;
            // each column is a fraction of the full width; the team column takes what is left
            standings_item_number = width / 8;
            int remaining = width - standings_item_number;

            standings_item_ico = width / 8;
            remaining -= standings_item_ico;

            standing_item_top_toolbar_round = width / 7;
            remaining -= standing_item_top_toolbar_round;

            standing_item_top_toolbar_win = width / 8;
            remaining -= standing_item_top_toolbar_win;

            standing_item_top_toolbar_point = width / 8;
            remaining -= standing_item_top_toolbar_point;

            // Worked example with width 1080: number, icon, win and point each get 1080/8 = 135,
            // level gets 1080/7 = 154, and the name column gets 1080 − 4×135 − 154 = 386. Any
            // remainder from integer division lands here, so the six widths always sum to width.
            standing_item_team = remaining;

            numberView.setLayoutParams(new LinearLayout.LayoutParams(standings_item_number, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The avatar is the only column with a fixed height, taken from AppConfig; the others
            // wrap their content.
            usernameIcon.setLayoutParams(new LinearLayout.LayoutParams(standings_item_ico, AppConfig.LayoutParamsHolder.height));
            usernameView.setLayoutParams(new LinearLayout.LayoutParams(standing_item_team, ViewGroup.LayoutParams.WRAP_CONTENT));
            levelView.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_round, ViewGroup.LayoutParams.WRAP_CONTENT));
            winView.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_win, ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setLayoutParams(new LinearLayout.LayoutParams(standing_item_top_toolbar_point, ViewGroup.LayoutParams.WRAP_CONTENT));

        }
    }

}
