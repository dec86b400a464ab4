/*
 * A standings header row whose column widths are fractions of the screen width rather than XML
 * weights. onFinishInflate computes the widths once per screen width into static fields, so every
 * instance, and any class reading the public fields, shares one set. It then gives each named
 * child a fixed-width layout.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvador.news.R;

/**
 * The inflated layout must contain children with every standings id used below; a null lookup
 * would throw when its layout params are set.
 */
public class StandScoreTitleView extends LinearLayout {

    public StandScoreTitleView(Context context) {
        super(context);
    }
    public StandScoreTitleView(Context context,AttributeSet attrs){
        super(context,attrs);
    }
    public StandScoreTitleView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * These widths are static, recomputed when the screen width changes and shared through the public fields. A
     * width of 0 means they are not computed yet.
     */
    private static int width = 0;
    public static int standings_item_number = 0;
    public static int standings_item_ico = 0;
    public static int standing_item_team = 0;
    public static int standing_item_top_toolbar_round = 0;
    public static int standing_item_top_toolbar_win = 0;
    public static int standing_item_top_toolbar_draw = 0;
    public static int standing_item_top_toolbar_lose = 0;
    public static int standing_item_top_toolbar_goal_conceded = 0;
    public static int standing_item_top_toolbar_point = 0;

    @Override
    protected void onFinishInflate() {
        // Recomputing only when the pixel width changes, such as after a rotation, lets later
        // inflations reuse the cached values.
        if(width != getResources().getDisplayMetrics().widthPixels){
            width = getResources().getDisplayMetrics().widthPixels;
            // w tracks the width not yet assigned, so the team column absorbs the remainder,
            // including integer-division rounding. At 1080px the columns are 77, 108, four of 77,
            // 154 and 154, which leaves 279 for the team and sums to exactly 1080.
            int w = width;
            standings_item_number = width/14;
            w-=standings_item_number;
            standings_item_ico = width/10;
            w-=standings_item_ico;
            standing_item_top_toolbar_round = width/14;
            w-= standing_item_top_toolbar_round;
            standing_item_top_toolbar_win = width/14;
            w-= standing_item_top_toolbar_win;
            standing_item_top_toolbar_draw = width/14;
            w-= standing_item_top_toolbar_draw;
            standing_item_top_toolbar_lose = width/14;
            w-= standing_item_top_toolbar_lose;
            standing_item_top_toolbar_goal_conceded = width/7;
            w-= standing_item_top_toolbar_goal_conceded;
            standing_item_top_toolbar_point = width/7;
            standing_item_team = w - standing_item_top_toolbar_point;
        }

        // Each new LayoutParams replaces the child's XML params, so any margin or weight set there
        // is dropped; the height stays wrap_content.
        LayoutParams params1 = new LayoutParams(standings_item_number,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standings_item_number).setLayoutParams(params1);

        LayoutParams params2 = new LayoutParams(standings_item_ico,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standings_item_ico).setLayoutParams(params2);

        LayoutParams params3 = new LayoutParams(standing_item_team,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standing_item_team).setLayoutParams(params3);

        LayoutParams params4 = new LayoutParams(standing_item_top_toolbar_round,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standing_item_top_toolbar_round).setLayoutParams(params4);

        LayoutParams params5 = new LayoutParams(standing_item_top_toolbar_win,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standing_item_top_toolbar_win).setLayoutParams(params5);

        LayoutParams params6 = new LayoutParams(standing_item_top_toolbar_draw,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standing_item_top_toolbar_draw).setLayoutParams(params6);

        LayoutParams params7 = new LayoutParams(standing_item_top_toolbar_lose,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standing_item_top_toolbar_lose).setLayoutParams(params7);

        LayoutParams params8 = new LayoutParams(standing_item_top_toolbar_goal_conceded,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standing_item_top_toolbar_goal_conceded).setLayoutParams(params8);

        LayoutParams params9 = new LayoutParams(standing_item_top_toolbar_point,LayoutParams.WRAP_CONTENT);
        findViewById(R.id.standing_item_top_toolbar_point).setLayoutParams(params9);

        super.onFinishInflate();
    }


}
