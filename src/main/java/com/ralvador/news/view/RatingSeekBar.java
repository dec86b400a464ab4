/*
 * Draws a thin bar whose coloured fill covers a share of a fixed 60 dp by 4 dp track. setProgress
 * sets the fill at once from a 0–100 value. startRatingAnima grows it from zero to an option's
 * stat over one second, with WidthEvaluator writing each frame's width into the fill's layout
 * params.
 */
package com.ralvador.news.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralvador.news.model.VoteOptionsModel;
import com.ralvador.news.util.DensityUtil;
import com.renvato.core.R;

public class RatingSeekBar extends RelativeLayout {
    public RatingSeekBar(Context context) {
        super(context);
        init();
    }

    public RatingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private static final int MAX = 100;
    private static final int DEFAULT_HEIGHT_DP = 4;
    private static final int DEFAULT_WIDTH_DP = 60;
    private static final int DEFAULT_PROGRESS_COLOR = 0xfffeac2d;
    ImageView seekbar;

    View defaultView;

    /**
     * Full track width in pixels; both fill calculations scale against it.
     */
    int mWidth;

    int mHeight;
    private void init() {
        inflate(getContext(), R.layout.view_rating_seekbar, this);
        mHeight = DensityUtil.dip2px(getContext(), DEFAULT_HEIGHT_DP);
        mWidth = DensityUtil.dip2px(getContext(), DEFAULT_WIDTH_DP);
        seekbar = findViewById(R.id.seekbar);
        defaultView = findViewById(R.id.default_view);
        seekbar.setBackgroundColor(DEFAULT_PROGRESS_COLOR);
        defaultView.setBackgroundColor(DEFAULT_PROGRESS_COLOR);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mWidth , mHeight);
        seekbar.setLayoutParams(layoutParams);
        setProgress(0);
    }

    /**
     * Clamps to 0–MAX and multiplies before dividing so integer math keeps precision: a 180 px
     * track at progress 40 gives 180 * 40 / 100 = 72 px.
     */
    public void setProgress(int progress) {
        if(progress < 0)
            progress = 0;
        if(progress > MAX)
            progress = MAX;
         int currentWidth = mWidth * progress / MAX;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(currentWidth, mHeight);
        seekbar.setLayoutParams(layoutParams);
    }
    /**
     * Sets each interpolated width on the view as a side effect, keeping the rest of its layout
     * params.
     */
    private class  WidthEvaluator extends IntEvaluator {
        private View view;

        public WidthEvaluator(View view) {
            this.view = view;
        }

        @Override
        public Integer evaluate(float progress, Integer startInt, Integer endInt) {
            int width = super.evaluate(progress, startInt, endInt);
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            layoutParams.width = width;
            this.view.setLayoutParams(layoutParams);
            return width;
        }
    }
    public void startRatingAnima(VoteOptionsModel optionModel) {
        int startWidth = 0;
        // The stat is read as a percent of the track: stat 50 on a 180 px track ends at 90 px.
        int endWidth = (int) (mWidth * optionModel.getStat() / 100.0F);
        ValueAnimator.ofObject(new WidthEvaluator(seekbar), startWidth, endWidth).setDuration(1000).start();
    }
}
