package com.ralvador.news.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** The pulse a match row's score plays when a live basketball score goes up. */
public class ScoreAnimHelper {

    private static final long DURATION = 300;

    /** Scales the score up and back twice. */
    public static void playScoreAnim(View score) {
        if (score == null) {
            return;
        }
        ScaleAnimation anim = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(DURATION);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(3);
        score.startAnimation(anim);
    }

    /** Stops the pulse of both scores. */
    public static void stopScoreAnim(View home, View away) {
        if (home != null) {
            home.clearAnimation();
        }
        if (away != null) {
            away.clearAnimation();
        }
    }
}
