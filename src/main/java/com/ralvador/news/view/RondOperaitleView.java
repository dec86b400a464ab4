package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;

/**
 * The round switcher above a schedule: the previous round, the round shown (a tap opens the round
 * picker) and the next round.
 */
public class RondOperaitleView extends LinearLayout {

    public RondOperaitleView(Context context) {
        super(context);
    }

    public RondOperaitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNowRoundText(String text) {
        ((TextView) findViewById(R.id.round_now)).setText(text);
    }

    public void setnowClickListener(View.OnClickListener listener) {
        findViewById(R.id.round_now).setOnClickListener(listener);
    }

    public void setPrefixClickListener(View.OnClickListener listener) {
        findViewById(R.id.round_prefix).setOnClickListener(listener);
    }

    public void setNextClickListener(View.OnClickListener listener) {
        findViewById(R.id.round_next).setOnClickListener(listener);
    }
}
