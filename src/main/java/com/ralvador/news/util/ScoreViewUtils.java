package com.ralvador.news.util;

import android.widget.TextView;

/**
 * Helpers for the score views of a match title.
 */
public class ScoreViewUtils {

    /** The goal animation is over: the score stops any effect and returns to its normal size. */
    public static void finishGoalAnim(TextView scoreView) {
        if (scoreView == null) {
            return;
        }
        scoreView.clearAnimation();
        scoreView.setScaleX(1f);
        scoreView.setScaleY(1f);
    }
}
