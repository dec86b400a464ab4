/*
 * Binds one evaluation detail row. The two text children are looked up once after inflation, and
 * each setData call fills them from a CommentEntity and replaces the click handler, so a reused
 * row reports the entity it last showed.
 */
package com.ralvador.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.data.R;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.util.AppUtils;

/**
 * The evaluation detail row of a player's evaluation list: the option's name and score in its
 * colour; a tap hands the row to the listener.
 */
public class EvaluateView extends LinearLayout {

    public interface EvaluateClickListener {
        void onEvaluateClick(CommentEntity entity);
    }

    private TextView mName;
    private TextView mScore;

    public EvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children exist only after inflation, so setData must not run before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mName = (TextView) findViewById(R.id.tv_item);
        mScore = (TextView) findViewById(R.id.score);
    }

    public void setData(final CommentEntity entity, final EvaluateClickListener listener) {
        mName.setText(entity.name);
        mScore.setText(entity.score);
        AppUtils.setTextColor(mScore, entity.font_color);
        // Each bind sets a new click listener in place of the previous one; with a null listener
        // the row still takes taps but does nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvaluateClick(entity);
                }
            }
        });
    }
}
