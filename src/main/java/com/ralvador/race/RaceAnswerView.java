/*
 * Inflates one answer-row layout and fills it from an answer entity. In answer mode only the
 * option text shows. In lookup mode a percent label and a progress bar out of 100 also show, with
 * the bar drawable chosen by whether the option is right, is the user's own wrong choice, or is
 * another wrong option.
 */
package com.ralvador.race;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.race.entity.RaceAnswerEntity;
import com.alvoro.core.CoreUtils;

public class RaceAnswerView extends FrameLayout {


    public RaceAnswerView(@NonNull Context context) {
        super(context);
        init();
    }

    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RaceAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The inflated layout is added as the single child; setData looks up its views by id on
        // each call.
        addView(View.inflate(getContext(), R.layout.race_item_answer, null));

        if (isInEditMode()) {

        }
    }

    public void setData(RaceAnswerEntity data, boolean isLookupMode, boolean canAnswer) {
        TextView textView = (TextView) findViewById(com.ralvador.data.R.id.tv);
        TextView textViewPercent = (TextView) findViewById(com.alvoro.core.R.id.tv2);
        ProgressBar progressBar = (ProgressBar) findViewById(com.alvoro.core.R.id.progress_bar);

        // Text is dimmed only when answering is not allowed and results are not being shown; in
        // lookup mode the normal color is kept even if canAnswer is false.
        if(!canAnswer && !isLookupMode) {
            textView.setTextColor(getResources().getColor(com.renrebex.video.R.color.lib_color_font4));
        }else {
            textView.setTextColor(getResources().getColor(com.renrebex.video.R.color.lib_color_font2));
        }

        textView.setText(data.getOption());
        if (isLookupMode) {
            progressBar.setVisibility(View.VISIBLE);
            textViewPercent.setVisibility(View.VISIBLE);

            textViewPercent.setText("" + data.getDisplay());
            // Percent is read against a max of 100, so a percent of 35 fills 35% of the bar.
            progressBar.setMax(100);
            progressBar.setProgress(data.getPercent());
            // Right takes precedence: if the right option is also the user's, it gets the right
            // drawable.
            if (data.isRight()) {
                progressBar.setProgressDrawable(CoreUtils.getDrawable(com.renvato.core.R.drawable.race_answer_progress_right));
            } else if (data.isMyAnswer()) {
                progressBar.setProgressDrawable(CoreUtils.getDrawable(com.renvato.core.R.drawable.race_answer_progress_wrong2));
            } else {
                progressBar.setProgressDrawable(CoreUtils.getDrawable(com.renvato.core.R.drawable.race_answer_progress_wrong));
            }
        } else {
            progressBar.setVisibility(View.GONE);
            textViewPercent.setVisibility(View.GONE);
        }

    }
}
