package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.model.EuroScoreModel;

/**
 * Header of the Euro score table: the rule scheme, then the column titles (team, total and the
 * five seasons that the answer's meta names in its years row).
 */
public class StandScoreEuroTitleView extends LinearLayout {

    public StandScoreEuroTitleView(Context context) {
        super(context);
    }

    public StandScoreEuroTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String ruleScheme, String name, String total, EuroScoreModel years) {
        ((TextView) findViewById(R.id.euro_title_rule)).setText(ruleScheme);
        ((TextView) findViewById(R.id.euro_title_name)).setText(name);
        ((TextView) findViewById(R.id.euro_title_all)).setText(total);
        if (years != null) {
            ((TextView) findViewById(R.id.euro_title_1)).setText(years.getCol1());
            ((TextView) findViewById(R.id.euro_title_2)).setText(years.getCol2());
            ((TextView) findViewById(R.id.euro_title_3)).setText(years.getCol3());
            ((TextView) findViewById(R.id.euro_title_4)).setText(years.getCol4());
            ((TextView) findViewById(R.id.euro_title_5)).setText(years.getCol5());
        }
    }
}
