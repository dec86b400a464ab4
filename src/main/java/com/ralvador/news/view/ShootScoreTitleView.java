package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;

/**
 * Header of the scorer, assist and FIFA ranking lists. Like StandScoreTitleView it fixes the
 * column widths as fractions of the screen width, once per process, in public static fields that
 * the list adapters give their rows.
 */
public class ShootScoreTitleView extends LinearLayout {

    private static int width = 0;
    public static int assistrank_item_numberWidth = 0;
    public static int assistrank_item_team_icoWidth = 0;
    public static int assistrank_item_teamWidth = 0;
    public static int assistrank_item_playerWidth = 0;
    public static int assistrank_item_countWidth = 0;

    public ShootScoreTitleView(Context context) {
        super(context);
    }

    public ShootScoreTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShootScoreTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Number and icon take a tenth each, the count a sixth; team and player share the rest.
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
            assistrank_item_numberWidth = width / 10;
            assistrank_item_team_icoWidth = width / 10;
            assistrank_item_countWidth = width / 6;
            int rest = width - assistrank_item_numberWidth - assistrank_item_team_icoWidth - assistrank_item_countWidth;
            assistrank_item_teamWidth = rest / 2;
            assistrank_item_playerWidth = rest - assistrank_item_teamWidth;
        }
        super.onFinishInflate();
    }

    /** The titles of the second, third and count columns (the FIFA tabs name them differently). */
    public void setSecondTitle(String second, String third, String count) {
        ((TextView) findViewById(R.id.shoot_score_second)).setText(second);
        ((TextView) findViewById(R.id.shoot_score_third)).setText(third);
        setCountTextView(count);
    }

    /** The title of the count column: goals or assists. */
    public void setCountTextView(String count) {
        ((TextView) findViewById(R.id.shoot_score_count)).setText(count);
    }
}
