/*
 * Draws a bar of equal-width sections separated by gaps, each labelled below with its level name,
 * and fills it from the left up to the fraction mShown. setLevelValues supplies the score at which
 * each section starts. setCurrent turns a score into a fraction through progressOf, then sets it
 * at once or animates to it from the fraction shown now. Sections are equal on screen however many
 * points each spans, so the fill is linear within a section but not across sections.
 */
package com.ralvador.group.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PK league's level bar: one section per level, the levels' names under it, filled up to the
 * user's score. Section i runs from levelValues[i] to levelValues[i + 1] (the last one to the
 * score needed for the next level).
 */
public class SectionProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBackgroundColor = Color.LTGRAY;
    private int mSpaceColor = Color.WHITE;
    private int mForegroundColor = Color.GREEN;
    private long mTransitionDuration = 300;
    private String[] mLevels = new String[0];
    private int[] mLevelValues = new int[0];
    /**
     * The next level's score, which closes the last section in progressOf.
     */
    private int mLevelScore;
    /** The part of the bar shown filled, 0..1. */
    private float mShown;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSectionBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setSectionSpaceColor(int color) {
        mSpaceColor = color;
        invalidate();
    }

    public void setSectionForegroundColor(int color) {
        mForegroundColor = color;
        invalidate();
    }

    /** How long the fill moves to a new score, in milliseconds; 0 shows it at once. */
    public void setTransitionDuration(long duration) {
        mTransitionDuration = duration;
    }

    public void setLevels(String[] levels) {
        mLevels = levels == null ? new String[0] : levels;
        invalidate();
    }

    public void setLevelValues(int[] levelValues) {
        mLevelValues = levelValues == null ? new int[0] : levelValues;
        invalidate();
    }

    /** The user's score and the score of the next level. */
    public void setCurrent(int current, int levelScore) {
        mLevelScore = levelScore;
        float target = progressOf(current);
        if (mTransitionDuration <= 0) {
            mShown = target;
            invalidate();
            return;
        }
        // Animating from the fraction shown now means a new score continues from where the bar is,
        // rather than restarting from zero.
        ValueAnimator animator = ValueAnimator.ofFloat(mShown, target);
        animator.setDuration(mTransitionDuration);
        animator.addUpdateListener(animation -> {
            mShown = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The filled part for a score: whole sections passed plus the part of the section reached. */
    float progressOf(int score) {
        int sections = mLevelValues.length;
        if (sections == 0) {
            return 0;
        }
        for (int i = 0; i < sections; i++) {
            int start = mLevelValues[i];
            // The last section ends at mLevelScore, but never before its own start, so a
            // next-level score at or below that start makes the last section empty.
            int end = i + 1 < sections ? mLevelValues[i + 1] : Math.max(mLevelScore, start);
            // Take levelValues {0,100,300}, levelScore 600 and score 150. Section 0 ends at 100,
            // which 150 is not below; section 1 ends at 300, so part = 50/200 = 0.25 and the
            // result is (1+0.25)/3 ≈ 0.417. A score above 600 stops in the last section with part
            // clamped to 1, giving 1.0.
            if (score < end || i == sections - 1) {
                // A section with no span counts as fully passed, and the clamp keeps a score below
                // the section's start at part 0.
                float part = end > start ? Math.min(1f, Math.max(0f, (score - start) / (float) (end - start))) : 1f;
                return (i + part) / sections;
            }
        }
        return 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no level values, one section is still drawn, so the empty bar's background shows.
        int sections = Math.max(1, mLevelValues.length);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float left = getPaddingLeft();
        float barHeight = Math.max(1, getHeight() / 3f);
        float space = 2 * getResources().getDisplayMetrics().density;
        float sectionWidth = width / sections;
        // On a 300px content width, an mShown of 0.417 fills to 125px past the left padding. Each
        // section is then filled up to its own end or that point, whichever comes first.
        float filledTo = left + width * mShown;
        for (int i = 0; i < sections; i++) {
            float start = left + i * sectionWidth;
            // Each section gives its last 2dp to the gap, which is painted in the space color.
            float end = start + sectionWidth - space;
            mPaint.setColor(mBackgroundColor);
            canvas.drawRect(start, 0, end, barHeight, mPaint);
            if (filledTo > start) {
                mPaint.setColor(mForegroundColor);
                canvas.drawRect(start, 0, Math.min(end, filledTo), barHeight, mPaint);
            }
            mPaint.setColor(mSpaceColor);
            canvas.drawRect(end, 0, end + space, barHeight, mPaint);
            if (i < mLevels.length && mLevels[i] != null) {
                // A label is centred under its section and sits at the bottom of the view, raised
                // by the text's descent so descenders stay inside. Sections beyond the array of
                // names get no label.
                canvas.drawText(mLevels[i], start + sectionWidth / 2, getHeight() - mTextPaint.descent(), mTextPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 32dp, which resolveSize keeps unless the parent's spec limits
        // it; the width follows the spec.
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
